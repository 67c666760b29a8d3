/*
 * Activity subclass of EWD that starts WD.login on the UI thread when created and closes the app
 * when the result code is anything but WD.LOGIN_SUCCESS, while back presses go to WD.onQuitGame.
 */
package com.dalvilix.wd.mi.platform;

import android.os.Bundle;

import com.dalvilix.utils.LogUtils;
import com.dalvilix.wd.listener.WAccountListener;
import com.dalvilix.wd.platform.EWD;
import com.dalvilix.wd.platform.WD;

public class EWD4Mi extends EWD {
    public static final String TAG = "EWD4Mi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WD.login(EWD4Mi.this, new WAccountListener.LoginListener() {
                    @Override
                    public void onLogin(int i, String s) {
                        LogUtils.e(TAG, "onLogin: i=" + i + ",s=" + s);//301登录成功
                        // Any non-success code finishes every activity sharing this task affinity
                        // and then calls WD.onQuitGame.
                        if (i != WD.LOGIN_SUCCESS) {
                            finishAffinity(); // 退出该App的所有Activity
                            WD.onQuitGame(EWD4Mi.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is skipped, so only WD.onQuitGame handles the key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WD.onQuitGame(EWD4Mi.this);
            }
        });
    }
}
