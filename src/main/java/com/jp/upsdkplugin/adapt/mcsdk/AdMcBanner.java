/*
 * Shows a banner ad from the mcsdk library inside a host FrameLayout and reports its events to the
 * plugin's AdListener. The first load builds one MCAdView sized to the screen width and attaches a
 * listener; every load, first or later, then asks that same view for an ad. When the SDK reports a
 * loaded ad, the listener moves the view into the host layout and forwards the event, and failures
 * and displays are forwarded as well. Callers can also reach the view through getView or detach it
 * with removeFromParent.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jp.upsdkplugin.adapt.base.AdListener;
import com.jp.upsdkplugin.adapt.base.BaseBanner;
import com.mcsdk.banner.api.MCAdView;
import com.mcsdk.banner.api.MCAdViewAdListener;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;

public class AdMcBanner extends BaseAdObj implements BaseBanner {
    private Activity mActivity;
    private String mAdID;
    /**
     * Null until setAdListener is called; every callback checks it, so events that arrive before
     * then are dropped.
     */
    private AdListener mBannerLoadCallBack;
    /**
     * May be null, in which case a loaded banner is attached nowhere and only getView exposes it.
     */
    private FrameLayout layout;
    private MCAdView mBannerView;

    public AdMcBanner(Activity mActivity, String mAdID, FrameLayout layout){
        this.mActivity = mActivity;
        this.mAdID = mAdID;
        this.layout = layout;
    }

    @Override
    public void load() {
        // Only the first call builds the view and its listener; later calls skip straight to
        // loadAd on the same view.
        if (mBannerView == null) {
            mBannerView = new MCAdView(mActivity, mAdID);
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            // For a 1080-pixel-wide screen the height is 1080 / 6.4 = 168.75, which the int cast
            // cuts to 168.
            int deviceWidth = displayMetrics.widthPixels;
            // Banner height follows a 6.4:1 aspect ratio of the screen width
            ViewGroup.LayoutParams bannerSize = new FrameLayout.LayoutParams(deviceWidth, (int) (deviceWidth / 6.4f));
            mBannerView.setLayoutParams(bannerSize);

            mBannerView.setListener(new MCAdViewAdListener() {

                public void onAdLoaded(MCAdInfo adInfo) {

                    if (layout != null) {
                        // Only GONE is undone; an INVISIBLE container stays invisible.
                        if (layout.getVisibility() == View.GONE) {
                            layout.setVisibility(View.VISIBLE);
                        }
                        // Clearing first leaves the banner as the layout's only child.
                        layout.removeAllViews();
                        layout.addView(mBannerView);
                    }
                    if (AdMcBanner.this.mBannerLoadCallBack != null) {
                        AdMcBanner.this.mBannerLoadCallBack.onAdLoaded();
                    }
                }

                public void onAdLoadFailed(MCError adError) {
                    if (AdMcBanner.this.mBannerLoadCallBack != null) {
                        AdMcBanner.this.mBannerLoadCallBack.onAdLoadFailed(String.valueOf(adError.getCode()), adError.getMessage());
                    }
                }

                public void onAdClicked(MCAdInfo entity) {
                }

                public void onAdDisplayed(MCAdInfo entity) {
                    if (AdMcBanner.this.mBannerLoadCallBack != null) {
                        // Only display events carry converted ad info; click, hide and the
                        // remaining events are ignored.
                        AdMcBanner.this.mBannerLoadCallBack.onAdDisplayed(AdMcBanner.this.from(entity));
                    }
                }

                public void onAdHidden(MCAdInfo entity) {
                }

                @Override
                public void onAdDisplayFailed(MCAdInfo mcAdInfo, MCError error) {

                }

                @Override
                public void onAdExpanded(MCAdInfo mcAdInfo) {

                }

                @Override
                public void onAdCollapsed(MCAdInfo mcAdInfo) {

                }
            });
        }
        mBannerView.loadAd();

    }

    @Override
    public void setAdListener(AdListener callBack) {
        this.mBannerLoadCallBack=callBack;
    }

    @Override
    public void destroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    @Override
    public void removeFromParent() {
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
    }

    @Override
    public View getView() {
        return mBannerView;
    }
}
