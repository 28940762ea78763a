/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): which layout a native ad is
 * inflated from and which view ids get its title, body and call-to-action text. The other ids are
 * accepted but not used, since this stand-in has no images, rating or advertiser to show.
 */
package com.mcsdk.core.api;

public class MCNativeAdViewBinder {
    private final int layoutId;
    private final int titleTextViewId;
    private final int bodyTextViewId;
    private final int callToActionButtonId;

    private MCNativeAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        callToActionButtonId = builder.callToActionButtonId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleTextViewId() {
        return titleTextViewId;
    }

    public int getBodyTextViewId() {
        return bodyTextViewId;
    }

    public int getCallToActionButtonId() {
        return callToActionButtonId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int callToActionButtonId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public MCNativeAdViewBinder build() {
            return new MCNativeAdViewBinder(this);
        }
    }
}
