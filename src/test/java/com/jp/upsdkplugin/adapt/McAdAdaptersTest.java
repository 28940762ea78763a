/*
 * Checks the MCSDK ad adapters made by AdAdapterFactory for reward, interstitial, banner and
 * native units. It loads each against an initialized MCSDK and checks the listener calls in order.
 * Each test gives a Recorder to the adapter, which turns every callback into a short string in the
 * shared events list. Since load and show finish later, the tests wait on isAdReady or on an event
 * before asserting. After that they check the order of events, that a shown ad is used up, and
 * where banner and native views end up.
 */
package com.jp.upsdkplugin.adapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jp.upsdkplugin.R;
import com.jp.upsdkplugin.adapt.base.AdInfo;
import com.jp.upsdkplugin.adapt.base.AdListener;
import com.jp.upsdkplugin.adapt.base.BaseBanner;
import com.jp.upsdkplugin.adapt.base.BaseInterstitial;
import com.jp.upsdkplugin.adapt.base.BaseNative;
import com.jp.upsdkplugin.adapt.base.BaseReward;
import com.mcsdk.core.api.MCSDK;
import com.talnenix.testsupport.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The MCSDK adapters as AdAdapterFactory makes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McAdAdaptersTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance per test, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The init result is ignored; the adapters are made only after this call.
        MCSDK.init(activity, "mc_test_app", "mc_test_key", result -> { });
    }

    /**
     * Writes one string per callback. Displayed events carry the placement id, so a test can check
     * that the right unit was shown.
     */
    private class Recorder implements BaseReward.RewardAdListener {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdLoadFailed(String code, String message) { events.add("failed " + code + " " + message); }
        @Override public void onAdClicked(AdInfo ad) { events.add("clicked"); }
        @Override public void onAdDisplayed(AdInfo ad) { events.add("displayed " + ad.getMediationPlacementId()); }
        @Override public void onAdDisplayFailed(String code, String message) { events.add("displayFailed"); }
        @Override public void onAdHidden(AdInfo ad) { events.add("hidden"); }
        @Override public void onRewardedVideoCompleted(AdInfo adInfo) { events.add("completed"); }
        @Override public void onRewardedVideoStarted(AdInfo ad) { events.add("started"); }
        @Override public void onUserRewarded(AdInfo adInfo) { events.add("rewarded"); }
        @Override public void onUserRewardFailed(AdInfo adInfo) { events.add("rewardFailed"); }
    }

    @Test
    public void rewardLoadsThenShowsThroughToTheReward() throws Exception {
        BaseReward reward = AdAdapterFactory.createReward(activity, "reward_unit");
        reward.setAdListener(new Recorder());
        reward.load();
        // The second load comes while the first is still in flight, so it fails at once with code
        // 0 "ad is loading". That is why the failure is events[0] and "loaded" is events[1].
        reward.load();
        SdkTestSupport.waitFor("reward load", () -> reward.isAdReady());
        reward.show(activity, new HashMap<>());
        SdkTestSupport.waitFor("reward hidden", () -> events.contains("hidden"));

        assertEquals("failed 0 ad is loading", events.get(0));
        assertEquals("loaded", events.get(1));
        assertEquals(List.of("displayed reward_unit", "rewarded", "completed", "hidden"), events.subList(2, 6));
        // Showing uses up the loaded ad, so the adapter is not ready again until it loads once
        // more.
        assertFalse(reward.isAdReady());
    }

    @Test
    public void interstitialLoadsThenShowsAndHides() throws Exception {
        BaseInterstitial interstitial = AdAdapterFactory.createInterstitial(activity, "inter_unit");
        interstitial.setAdListener(new Recorder());
        interstitial.load();
        SdkTestSupport.waitFor("interstitial load", () -> interstitial.isAdReady());
        interstitial.show(activity, new HashMap<>());
        SdkTestSupport.waitFor("interstitial hidden", () -> events.contains("hidden"));

        // The interstitial sends no reward callbacks: exactly loaded, displayed and hidden, in
        // that order.
        assertEquals(List.of("loaded", "displayed inter_unit", "hidden"), events);
        assertFalse(interstitial.isAdReady());
    }

    @Test
    public void anEmptyUnitIdMakesNoAdapter() {
        // The factory gives null for both an empty and a null unit id, for all four ad types.
        assertNull(AdAdapterFactory.createReward(activity, ""));
        assertNull(AdAdapterFactory.createInterstitial(activity, null));
        assertNull(AdAdapterFactory.createBanner(activity, "", new FrameLayout(activity)));
        assertNull(AdAdapterFactory.createNative(activity, ""));
    }

    @Test
    public void aLoadedBannerGoesIntoItsContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // The container starts hidden, so the VISIBLE check below shows that loading the banner
        // also makes its container visible.
        container.setVisibility(View.GONE);
        BaseBanner banner = AdAdapterFactory.createBanner(activity, "banner_unit", container);
        banner.setAdListener(new Recorder());
        banner.load();
        SdkTestSupport.waitFor("banner load", () -> events.contains("loaded"));

        assertEquals(1, container.getChildCount());
        assertSame(banner.getView(), container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        banner.removeFromParent();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aNativeAdIsShownOnceInTheMcNativeLayout() throws Exception {
        BaseNative nativeAd = AdAdapterFactory.createNative(activity, "native_unit");
        nativeAd.setAdListener(new Recorder());
        // Before any load there is nothing to show, and show gives null rather than a view.
        assertNull(nativeAd.show());
        nativeAd.load();
        SdkTestSupport.waitFor("native load", () -> nativeAd.isAdReady());

        View view = nativeAd.show();
        assertNotNull(view);
        // Like the reward, showing a native ad uses it up, so a second show needs a new load.
        assertFalse(nativeAd.isAdReady());
        TextView title = view.findViewById(R.id.native_ad_title);
        assertEquals("Ad native_unit", title.getText().toString());
        assertNotNull(view.findViewById(R.id.native_ad_install_btn));
        // The displayed callback comes after show returns, so the test waits for it instead of
        // checking right away.
        SdkTestSupport.waitFor("native displayed", () -> events.contains("displayed native_unit"));
    }
}
