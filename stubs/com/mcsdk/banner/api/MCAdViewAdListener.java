/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): banner callbacks. */
package com.mcsdk.banner.api;

import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCAdListener;

public interface MCAdViewAdListener extends MCAdListener {
    void onAdExpanded(MCAdInfo adInfo);

    void onAdCollapsed(MCAdInfo adInfo);
}
