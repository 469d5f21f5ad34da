package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's settings, which can't be had here: it keeps what it is given.
 */
public class MoPub {
    public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
