/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): outcome of MCSDK.init. */
package com.mcsdk.core.api;

import java.util.List;
import java.util.Map;

/**
 * Outcome that MCSDK.init posts: an error message, the succeeded mediation ids, and the failed ids
 * with their reasons.
 */
public class MCInitResult {
    private final String errorMsg;
    private final List<String> successMediationIdList;
    private final Map<String, String> failedMediationIdMap;

    MCInitResult(String errorMsg, List<String> successMediationIdList, Map<String, String> failedMediationIdMap) {
        this.errorMsg = errorMsg;
        this.successMediationIdList = successMediationIdList;
        this.failedMediationIdMap = failedMediationIdMap;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<String> getSuccessMediationIdList() {
        return successMediationIdList;
    }

    public Map<String, String> getFailedMediationIdMap() {
        return failedMediationIdMap;
    }
}
