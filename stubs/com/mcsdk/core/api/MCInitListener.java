/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): init completion callback. */
package com.mcsdk.core.api;

public interface MCInitListener {
    void onMediationInitFinished(MCInitResult result);
}
