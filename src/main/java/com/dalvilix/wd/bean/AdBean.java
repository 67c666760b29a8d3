/*
 * Holds one openId's ad settings parsed from a JSON object. Each key falls back to the field's
 * initial value when it is missing, and the getters give read-only access for the ad classes.
 */
package com.dalvilix.wd.bean;

import org.json.JSONObject;

/**
 * An openId's ad settings from the wrapper's ad-settings server. The defaults, held until the
 * settings arrive, limit nothing.
 */
public class AdBean {
    /**
     * Seconds between two shows; 0 or less: no loop and no interval.
     */
    private int interval;
    /**
     * Seconds after the ad's init during which it never shows.
     */
    private long blankTime;
    /**
     * Shows per day, -1 for no limit.
     */
    private int showLimit = -1;
    /**
     * Starts at 1, and a parsed bean keeps 1 when the answer has no showRate.
     */
    private float showRate = 1;
    /**
     * Milliseconds from showAd to the load.
     */
    private int delayTime;
    /**
     * Each switch and rate pair stays false and 0 unless the server sends it.
     */
    private boolean goldFingerOpen;
    private float goldFingerRate;
    private boolean clickOpen;
    private float clickRate;
    /**
     * Milliseconds before the skip button shows.
     */
    private long delayCloseTime;
    /**
     * True when the server does not know the openId.
     */
    private boolean free;

    /**
     * Besides the no-limit defaults, free stays false in a bean built this way.
     */
    public AdBean() {
    }

    public AdBean(JSONObject json) {
        // Unlike the no-arg bean, a parsed one counts as free unless the answer says otherwise, so
        // an answer that lacks the key is treated like an unknown openId.
        free = json.optBoolean("free", true);
        // Each opt call falls back to the field's own initial value, so a missing key keeps the
        // default: an answer without showLimit leaves -1. A value that can't be converted to a
        // number also gives the fallback.
        interval = json.optInt("interval", interval);
        blankTime = json.optLong("blankTime", blankTime);
        showLimit = json.optInt("showLimit", showLimit);
        // optDouble yields a double, which the cast narrows to float.
        showRate = (float) json.optDouble("showRate", showRate);
        delayTime = json.optInt("delayTime", delayTime);
        goldFingerOpen = json.optBoolean("goldFingerOpen", goldFingerOpen);
        goldFingerRate = (float) json.optDouble("goldFingerRate", goldFingerRate);
        clickOpen = json.optBoolean("clickOpen", clickOpen);
        clickRate = (float) json.optDouble("clickRate", clickRate);
        delayCloseTime = json.optLong("delayCloseTime", delayCloseTime);
    }

    public int getInterval() {
        return interval;
    }

    public long getBlankTime() {
        return blankTime;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public float getShowRate() {
        return showRate;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public boolean isGoldFingerOpen() {
        return goldFingerOpen;
    }

    public float getGoldFingerRate() {
        return goldFingerRate;
    }

    public boolean isClickOpen() {
        return clickOpen;
    }

    public float getClickRate() {
        return clickRate;
    }

    public long getDelayCloseTime() {
        return delayCloseTime;
    }

    public boolean isFree() {
        return free;
    }
}
