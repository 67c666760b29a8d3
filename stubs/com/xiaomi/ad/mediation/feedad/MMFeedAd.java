package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for one mediation SDK feed ad: its texts come from its ad id and place in the result;
 * its image and logo are plain placeholder PNGs in stubs/. Once registered it reports shown when
 * the container is on screen and clicked when a clickable view is clicked, until destroyed.
 */
public class MMFeedAd {
    private final String adId;
    private final int index;
    private final List<View> registered = new ArrayList<>();
    private boolean destroyed;

    MMFeedAd(String adId, int index) {
        this.adId = adId;
        this.index = index;
    }

    /**
     * customView, logoParams and mediaView are taken as the SDK takes them; the stand-in draws no
     * logo or video of its own.
     */
    public void registerView(Context context, final ViewGroup container, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, View mediaView) {
        // Runs once the container is attached, on the main looper.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && container.isShown()) {
                    listener.onAdShown(MMFeedAd.this);
                }
            }
        });
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            }
        };
        List<View> views = new ArrayList<>(clickViews == null ? Collections.<View>emptyList() : clickViews);
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(click);
            registered.add(view);
        }
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(placeholder("feed_ad_image.png")));
    }

    public String getAdLogo() {
        return placeholder("feed_ad_logo.png");
    }

    public String getTitle() {
        return "Ad " + adId + " #" + index;
    }

    public String getDescription() {
        return "Placeholder ad " + index + " of ad id " + adId;
    }

    /**
     * 1: the button opens a page.
     */
    public int getInteractionType() {
        return 1;
    }

    public String getCTAText() {
        return "Open " + adId;
    }

    public void destroy() {
        destroyed = true;
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    private static String placeholder(String name) {
        return new File("stubs", name).getAbsolutePath();
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdClicked(MMFeedAd ad);
    }
}
