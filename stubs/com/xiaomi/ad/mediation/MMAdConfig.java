package com.xiaomi.ad.mediation;

/**
 * Stand-in for the mediation ad SDK's load request: the image size wanted and how many ads.
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount;
}
