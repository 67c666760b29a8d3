package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's feed-ad loader: no ad network is asked. load answers later
 * on the main looper with adCount ads made from the ad id the loader was created with, or with an
 * error for an empty ad id or a loader whose onCreate was not called.
 */
public class MMAdFeed {
    private final String adId;
    private boolean created;

    public MMAdFeed(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!created) {
                    listener.onFeedAdLoadError(new MMAdError(-2, "onCreate() not called"));
                    return;
                }
                if (TextUtils.isEmpty(adId)) {
                    listener.onFeedAdLoadError(new MMAdError(-1, "empty ad id"));
                    return;
                }
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= config.adCount; i++) {
                    ads.add(new MMFeedAd(adId, i));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
