/*
 * Three callbacks a verification flow reports to. closeProgress is separate from success and
 * failure.
 */
package com.xiaomi.gamecenter.sdk;

/**
 * The outcome of a real-name verification.
 */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
