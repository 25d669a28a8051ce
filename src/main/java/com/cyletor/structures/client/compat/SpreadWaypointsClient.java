/*
 * Builds waypoint label translation keys from a reason key, for example rejectedKey("x") gives
 * "waypoint.cyletor_structures.rejected.x".
 */
package com.cyletor.structures.client.compat;

/** The labels of spread waypoints. Loads no client class, so data generation may call it. */
public final class SpreadWaypointsClient {
    private SpreadWaypointsClient() {}

    /** {@return the translation key of the label of a spot rejected for the reason with this key} */
    public static String rejectedKey(String reasonKey) {
        return "waypoint.cyletor_structures.rejected." + reasonKey;
    }
}
