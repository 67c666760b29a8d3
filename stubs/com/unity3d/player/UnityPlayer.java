package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: no engine runs; it logs (tag UnityPlayer) each
 * pause and resume.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        Log.i("UnityPlayer", "paused");
    }

    public void resume() {
        Log.i("UnityPlayer", "resumed");
    }
}
