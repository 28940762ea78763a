/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): container a native ad is rendered into. */
package com.mcsdk.core.api;

import android.content.Context;
import android.widget.FrameLayout;

public class MCNativeAdView extends FrameLayout {
    private final MCNativeAdViewBinder binder;

    public MCNativeAdView(MCNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }

    public MCNativeAdViewBinder getBinder() {
        return binder;
    }
}
