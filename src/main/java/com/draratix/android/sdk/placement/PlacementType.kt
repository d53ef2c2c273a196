/*
 * Lists the placement kinds and parses a string into one of them, matching names regardless of
 * letter case.
 */
package com.draratix.android.sdk.placement

enum class PlacementType {
    REWARDED, INTERSTITIAL, INVALID, NOT_INITIALIZED;

    companion object {

        /**
         * Convenience method to get a placement type from string.
         */
        fun fromString(type: String): PlacementType {
            // Each constant is checked in declaration order, so "rewarded" returns REWARDED, while
            // an empty or unknown string falls through to the exception.
            for (i in values()) {
                if (i.name.equals(type, ignoreCase = true)) {
                    return i
                }
            }
            throw IllegalArgumentException("Invalid PlacementImpl Type.")
        }
    }
}
