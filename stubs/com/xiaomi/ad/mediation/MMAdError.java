package com.xiaomi.ad.mediation;

/**
 * Stand-in for the mediation ad SDK's error report: a code and its message.
 */
public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
