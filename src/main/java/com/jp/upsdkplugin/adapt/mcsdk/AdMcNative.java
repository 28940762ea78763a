/*
 * Loads a native ad through the mcsdk loader and turns it into a View for the host. load builds
 * one MCNativeAdLoader with its listener on first use. A successful load stores the SDK's view and
 * ad info and marks the ad ready. show then consumes that result: it clears the ready flag and
 * returns the SDK's view for template ads. For other ads it inflates mLayoutID through a view
 * binder and renders the ad into it. As a result, each loaded ad is reported ready for only one
 * show.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jp.upsdkplugin.R;
import com.jp.upsdkplugin.adapt.base.AdListener;
import com.jp.upsdkplugin.adapt.base.BaseNative;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;
import com.mcsdk.core.api.MCNativeAd;
import com.mcsdk.core.api.MCNativeAdView;
import com.mcsdk.core.api.MCNativeAdViewBinder;
import com.mcsdk.nativead.api.MCNativeAdListener;
import com.mcsdk.nativead.api.MCNativeAdLoader;

import java.util.Map;

public class AdMcNative extends BaseAdObj implements BaseNative {
    private Activity mActivity;
    private String mAdID;
    private int mLayoutID;
    private AdListener mNativeListener;
    private boolean isAdReady;
    private FrameLayout mFrameLayout;
    private MCNativeAdLoader mNativeAdLoader;
    private MCAdInfo mMcAdInfo;
    private MCNativeAdView mNativeAdView;
    /**
     * Set only by showNativeAd, so destroy releases nothing until an ad has been shown.
     */
    private MCNativeAd mNativeAd;
    private String mPlacementName;

    public AdMcNative(Activity mActivity, String mID, int mLayoutId){
        this.mActivity = mActivity;
        this.mAdID = mID;
        this.mLayoutID = mLayoutId;
    }

    @Override
    public View show() {
        // Any exception while building or rendering, including a show before any load has
        // succeeded, is printed and turned into a null return.
        try {
            return showNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setAdListener(AdListener callBack) {
        this.mNativeListener=callBack;
    }

    @Override
    public boolean isAdReady() {

        return mNativeAdLoader != null && isAdReady;

    }

    @Override
    public void setLocalExtra(Map<String, Object> map) {

        // Extras reach the loader only once load has created it; calls before the first load have
        // no effect.
        if (mNativeAdLoader != null) {
            mNativeAdLoader.setLoadExtraParameter(map);
        }
    }

    @Override
    public void load() {

        if (mNativeAdLoader == null) {
            mNativeAdLoader = new MCNativeAdLoader(mActivity, mAdID);
            // No method of this class assigns mPlacementName, so it is null here.
            mNativeAdLoader.setPlacement(mPlacementName);
            mNativeAdLoader.setNativeAdListener(new MCNativeAdListener() {

                public void onAdLoaded(MCNativeAdView adView, MCAdInfo adInfo) {
                    // A later load overwrites the view and the info, so show always uses the most
                    // recent result.
                    isAdReady = true;
                    mNativeAdView = adView;
                    mMcAdInfo=adInfo;

                    if (AdMcNative.this.mNativeListener != null) {
                        AdMcNative.this.mNativeListener.onAdLoaded();
                    }
                }

                public void onAdLoadFailed(MCError adError) {

                    isAdReady = false;
                    if (AdMcNative.this.mNativeListener != null) {
                        AdMcNative.this.mNativeListener.onAdLoadFailed(String.valueOf(adError.getCode()), adError.getMessage());
                    }
                }

                public void onAdClicked(MCAdInfo entity) {

                    if (AdMcNative.this.mNativeListener != null) {
                        AdMcNative.this.mNativeListener.onAdClicked(AdMcNative.this.from(entity));
                    }
                }

                @Override
                public void onAdDisplayed(MCAdInfo entity) {
                    if (AdMcNative.this.mNativeListener != null) {
                        AdMcNative.this.mNativeListener.onAdDisplayed(AdMcNative.this.from(entity));
                    }
                }

                public void onAdHidden(MCAdInfo entity) {
                    if (AdMcNative.this.mNativeListener != null) {
                        AdMcNative.this.mNativeListener.onAdHidden(AdMcNative.this.from(entity));
                    }
                }
            });
        }
        mNativeAdLoader.loadAd();
    }

    @Override
    public void destroy() {

        if (mNativeAdLoader != null) {
            if (mNativeAd != null) {
                mNativeAdLoader.destroy(mNativeAd);
            }
            mNativeAdLoader.destroy();
        }

    }

    private View showNativeAd() {

        if (mNativeAdLoader == null) {
            return null;
        }

        // Cleared before the ad is read, so the ad counts as used even if later lines throw or
        // find no ad.
        isAdReady = false;

        // mMcAdInfo is null before the first successful load; the call then throws here, and show
        // catches it.
        MCNativeAd nativeAd = mMcAdInfo.getNativeAd();

        if (nativeAd != null) {
            mNativeAd = nativeAd;
            // Template ads come with their own rendered view from the loader
            if (nativeAd.isTemplateNativeAd()) {

                if (mNativeAdView != null) {
                    return mNativeAdView;
                }
            }
            // Non-template ads, and template ads without a view from the loader, get a fresh view
            // that render fills and that replaces the stored one.
            mNativeAdView = createNativeAdView();
            mNativeAdLoader.render(mNativeAdView, mMcAdInfo);
            return mNativeAdView;
        }

        // Reached only when the info carries no native ad.
        return null;
    }


    /**
     * Maps the ad's title, body, star rating, advertiser, icon, media, options and call-to-action
     * parts to view ids in this plugin's resources, within the layout given by mLayoutID.
     */
    private MCNativeAdView createNativeAdView() {
        MCNativeAdViewBinder.Builder builder = new MCNativeAdViewBinder.Builder(mLayoutID);
        builder.setTitleTextViewId(R.id.native_ad_title)
                .setBodyTextViewId(R.id.native_ad_desc)
                .setStarRatingContentViewGroupId(R.id.native_star_rating_view)
                .setAdvertiserTextViewId(R.id.native_ad_from)
                .setIconImageViewId(R.id.native_ad_icon)
                .setMediaContentViewGroupId(R.id.native_ad_content_image_area)
                .setOptionsContentViewGroupId(R.id.native_options_view)
                .setCallToActionButtonId(R.id.native_ad_install_btn);
        return new MCNativeAdView(builder.build(), mActivity);
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    private int dip2px(float dipValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
