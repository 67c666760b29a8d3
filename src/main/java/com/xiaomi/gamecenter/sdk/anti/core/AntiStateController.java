/*
 * Gives AntiStateReporter and AntiStateChecker, each built with this controller, one shared
 * handler, tracker, filter, reporter and last check outcome. lastState is volatile because the
 * checker writes it on the handler thread.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import android.os.Handler;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.StateReporter;

/**
 * Holds what the anti-addiction tracking works with; its AntiStateReporter hears the app move.
 */
public class AntiStateController {
    final Handler handler;
    final AntiStateReporter antiStateReporter = new AntiStateReporter(this);
    final AntiStateChecker stateChecker = new AntiStateChecker(this);
    final SessionTracker sessionTracker = new SessionTracker();
    final PackageFilter packageFilter = new PackageFilter();
    final StateReporter stateReporter = new StateReporter();
    volatile AntiCheckState lastState;

    AntiStateController(Handler handler) {
        this.handler = handler;
    }
}
