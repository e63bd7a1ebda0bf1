// Stand-in for the visit API and its OAuth 2.0 token service, which cannot be had here.
// Run: java stubs/ApiServer.java PORT CLIENT_ID CLIENT_SECRET REFRESH_TOKEN (serves on localhost only)
//   POST /oauth/token  refresh-token grant with the client id and secret and the current refresh
//                      token: answers a new random access and refresh token, which become current.
//   POST /visits       with "Authorization: Bearer <current access token>": 201, and prints the visit.
// Anything else is 401 (no access token is valid before the first refresh), or 405 for another method.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** A string member of a flat JSON object: "name" : "value". */
    private static final Pattern STRING_MEMBER =
            Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static String clientId;
    private static String clientSecret;
    private static String refreshToken;
    private static String accessToken;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        clientId = args[1];
        clientSecret = args[2];
        refreshToken = args[3];

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/token", ApiServer::token);
        server.createContext("/visits", ApiServer::visits);
        server.start();
        System.out.println("ApiServer listening on http://localhost:" + port + "/");
    }

    private static synchronized void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        Map<String, String> grant = parse(readBody(exchange));
        if (!"refresh_token".equals(grant.get("grant_type"))
                || !clientId.equals(grant.get("client_id"))
                || !clientSecret.equals(grant.get("client_secret"))
                || !refreshToken.equals(grant.get("refresh_token"))) {
            System.out.println("POST /oauth/token refused");
            answer(exchange, 401, "{\"error\":\"invalid_grant\"}");
            return;
        }

        accessToken = UUID.randomUUID().toString();
        refreshToken = UUID.randomUUID().toString();
        System.out.println("POST /oauth/token issued new tokens");
        // The answer holds only the two tokens, unlike an OAuth 2.0 token response, which also
        // carries token_type.
        answer(exchange, 200,
                "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"" + refreshToken + "\"}");
    }

    private static synchronized void visits(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        String visit = readBody(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (accessToken == null || !("Bearer " + accessToken).equals(authorization)) {
            System.out.println("POST /visits refused: unknown access token");
            answer(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }

        System.out.println("POST /visits received " + visit);
        answer(exchange, 201, visit);
    }

    private static Map<String, String> parse(String json) {
        Map<String, String> members = new HashMap<>();
        Matcher matcher = STRING_MEMBER.matcher(json);
        while (matcher.find()) {
            members.put(matcher.group(1), matcher.group(2));
        }
        return members;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
