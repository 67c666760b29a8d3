/*
 * Builds a Unity player for the activity and makes it the whole content view. Subclasses reach the
 * player through the protected field.
 */
package com.dalvilix.wd.platform;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The wrapper's base for a Unity game's activity: the Unity player is its content.
 */
public class UWD extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus lets the player take key input at once.
        mUnityPlayer.requestFocus();
    }
}
