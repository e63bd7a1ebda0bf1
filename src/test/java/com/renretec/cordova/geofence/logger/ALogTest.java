/*
 * Checks ALog's static logging. With debuggable set, each message is appended to the file as one
 * formatted line and also sent to android.util.Log, which Robolectric's ShadowLog records. A
 * message logged while ALog has no configuration is dropped. With a background executor, the write
 * waits until that executor runs it.
 */
package com.renretec.cordova.geofence.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ALogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logMessageAppendsFormattedLineAndGoesToConsoleWhenDebuggable() throws Exception {
        // The logs folder does not exist yet, so the assertions below pass only if it gets created
        // on the way.
        File file = new File(folder.getRoot(), "logs/geofence.log");
        ALog.init(new LogConfig.Builder(file).setDebuggable(true).build());

        ALog.logMessage(Log.WARN, "Tag", "first");
        ALog.logMessage(Log.INFO, "Tag", "second");

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // The pattern covers the date, the time, the level name, the tag and the text; the line
        // itself is given as the failure message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d [\\d:.]+ WARN/Tag: first"));
        assertTrue(lines.get(1).endsWith(" INFO/Tag: second"));
        // Two entries for the tag, the first one at WARN priority, show that each message also
        // went down the console path.
        assertEquals(2, ShadowLog.getLogsForTag("Tag").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Tag").get(0).type);
    }

    @Test
    public void messageBeforeInitIsDropped() throws Exception {
        File file = folder.newFile();
        ALog.init(new LogConfig.Builder(file).setDebuggable(true).build());
        // ALog keeps its state in statics; clear them to get back to the state before init.
        for (String name : new String[] {"sLogConfig", "sConsolePrinter", "sFilePrinter"}) {
            // These names must match ALog's private static fields; if one is renamed there,
            // getDeclaredField throws NoSuchFieldException here.
            Field field = ALog.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }

        ALog.logMessage(Log.ERROR, "Dropped", "text");

        // An empty file and no console entry show that the message went nowhere, and the call
        // above threw nothing.
        assertEquals(0, file.length());
        assertTrue(ShadowLog.getLogsForTag("Dropped").isEmpty());
    }

    @Test
    public void backgroundExecutorWritesLater() throws Exception {
        File file = folder.newFile();
        // A single thread, so the blocking job below holds up any write that ALog queues after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CountDownLatch release = new CountDownLatch(1);
        // This first job waits on the latch, which keeps the only thread busy.
        executor.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ALog.init(new LogConfig.Builder(file).backgroundExecutor(executor).build());

        ALog.logMessage(Log.DEBUG, "Tag", "queued");
        // The file is still empty because the write sits in the executor's queue behind the
        // blocked job.
        assertEquals(0, file.length());

        // Releasing the latch lets the queue run; shutdown followed by awaitTermination waits
        // until the queued write has finished, so the file can then be read.
        release.countDown();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).endsWith(" DEBUG/Tag: queued"));
    }
}
