package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * Shows a crash notice of type 1 over the whole screen; Back does not leave it.
 */
public class ForceInterceptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra(MiCommplatform.EXTRA_NOTICE));
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
    }
}
