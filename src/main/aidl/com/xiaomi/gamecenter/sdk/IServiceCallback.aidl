package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

// What the game service may ask of the game.
interface IServiceCallback {
    void startActivity(String pkgName, String clsName, in Bundle bundle);
}
