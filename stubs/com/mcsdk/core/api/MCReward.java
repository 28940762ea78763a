/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): reward handed to onUserRewarded (the caller reads nothing from it). */
package com.mcsdk.core.api;

public class MCReward {
}
