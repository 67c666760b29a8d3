package com.xiaomi.ad.mediation;

/**
 * Stand-in for an image of a mediation SDK ad: its address (here a file path Glide loads).
 */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
