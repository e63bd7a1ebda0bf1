/*
 * Describes one visit as a type, a date string and a list of geofence names. The same object is
 * the JSON body sent to the visits endpoint and the entry kept in the pending list. Value equality
 * lets a visit be found and removed by an equal copy rather than by the same instance.
 */
package com.renretec.cordova.geofence.api.model;

import java.util.List;
import java.util.Objects;

/**
 * One visit event: its type, its date and the geofences it concerns.
 */
public class PostVisitRequest {

    private final String visitType;
    private final String visitDate;
    private final List<String> geofences;

    public PostVisitRequest(String visitType, String visitDate, List<String> geofences) {
        this.visitType = visitType;
        this.visitDate = visitDate;
        // The list is kept as given, not copied, so a later change to it changes this request and
        // its hash.
        this.geofences = geofences;
    }

    /**
     * Equal when all three fields are equal, so a request read back from JSON matches the one
     * stored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostVisitRequest)) {
            return false;
        }

        PostVisitRequest that = (PostVisitRequest) o;
        // List equality compares elements in order, so geofences [a, b] and [b, a] make two
        // different visits.
        return Objects.equals(visitType, that.visitType)
                && Objects.equals(visitDate, that.visitDate)
                && Objects.equals(geofences, that.geofences);
    }

    @Override
    public int hashCode() {
        return Objects.hash(visitType, visitDate, geofences);
    }
}
