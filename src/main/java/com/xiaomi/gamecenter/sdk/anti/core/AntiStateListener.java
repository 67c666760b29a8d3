/*
 * The callback through which the controller's AntiStateReporter learns that the foreground moved
 * between packages.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

/**
 * Hears the app move: lastPackage left the foreground (null when none did), currPackage came to
 * it (null when none did).
 */
public interface AntiStateListener {
    void onStateChanged(String lastPackage, String currPackage);
}
