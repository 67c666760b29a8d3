package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/**
 * The SDK server's answer to the app's init: whether it knows the app id, and a crash notice to
 * show, if any.
 */
public class SdkInitResult {
    private final boolean appIdValid;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        appIdValid = json.optInt("code", -1) == 0;
        JSONObject notice = json.optJSONObject("crashNotice");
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
