/*
 * Implementers must move to the main thread before touching views, as WD.login does with
 * runOnUiThread.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * The end of a login: code MiCommplatform.LOGIN_SUCCESS with the account, or a failure code with
 * no account. Called off the main thread.
 */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
