package com.talnenix.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jp.coresdk.core.CoreLifeCycleManger;
import com.unity3d.player.UnityPlayer;

/**
 * The game's own activity, as a Unity game has it: the engine knows it as the current activity,
 * and it forwards its lifecycle to the SDK (the back key as the game's exit).
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        UnityPlayer.currentActivity = this;
        CoreLifeCycleManger.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreLifeCycleManger.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreLifeCycleManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreLifeCycleManger.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreLifeCycleManger.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreLifeCycleManger.getInstance().onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        CoreLifeCycleManger.getInstance().onExit(this);
    }
}
