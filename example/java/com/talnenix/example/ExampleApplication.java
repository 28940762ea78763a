package com.talnenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jp.coresdk.core.TalnenixApplication;

/**
 * The example's app: before the SDK starts it grants the manifest's normal permissions, as
 * Android's installer does before an installed app first runs (Robolectric grants none by itself).
 */
public class ExampleApplication extends TalnenixApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
