/*
 * Parses the server's init answer once, in the constructor, into two read-only values: whether the
 * app id was accepted, and an optional crash notice. Only parse sets the fields, so the getters
 * report what the JSON held at construction.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import org.json.JSONObject;

/**
 * The SDK server's answer to the app's init: whether it knows the app id, and a crash notice to
 * show, if any.
 */
public class SdkInitResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only when the answer's code is 0.
     */
    private boolean appIdValid;
    /**
     * Null when the answer has no crashNotice object.
     */
    private CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        // A null json makes parse throw NullPointerException, unless a redirect takes parse.
        parse(json);
    }

    private void parse(JSONObject json) {
        // When a redirect takes parse, it must set the fields itself. Otherwise they stay at false
        // and null.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 640, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        appIdValid = json.optInt("code", -1) == 0;
        JSONObject notice = json.optJSONObject("crashNotice");
        // Missing notice fields fall back to optInt's 0 and optString's empty text. So
        // {"crashNotice":{}} gives type 0 rather than a null notice.
        crashNotice = notice == null ? null : new CrashNotice(notice.optInt("type"), notice.optString("text"));
    }

    public boolean isAppIdValid() {
        return appIdValid;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /**
     * A notice the server has the game show; type 1 takes the whole screen and the game can't go
     * on.
     */
    public static class CrashNotice {
        private final int type;
        private final String text;

        public CrashNotice(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }
}
