/*
 * Pairs a state code with the report result that came with it, in the form AntiStateChecker stores
 * as the controller's lastState. Both fields are set once and never change.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;

/**
 * The outcome of the last state check.
 */
public class AntiCheckState {
    private final int stateCode;
    private final ReportResult result;

    public AntiCheckState(int stateCode, ReportResult result) {
        this.stateCode = stateCode;
        this.result = result;
    }

    public int getStateCode() {
        return stateCode;
    }

    public ReportResult getResult() {
        return result;
    }
}
