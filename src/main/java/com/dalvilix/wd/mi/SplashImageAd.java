/*
 * Shows a native feed ad from the Xiaomi mediation SDK as a full-screen splash overlay on top of
 * an activity's decor view. The constructor builds a dimmed mask and a centered ad frame. initAd
 * records the start time, picks the real ad id and creates closeHandler, which showAd later needs.
 * showAd passes blank-time, interval, daily-limit, configuration and random-rate gates, then
 * schedules loadAd after the configured delay; a successful load goes to showSplash, which fills
 * the layout and starts a 2000 ms timer ending in close. A positive interval also makes loopTask
 * call showAd again every interval seconds until destroyAd removes it.
 */
package com.dalvilix.wd.mi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.DensityUtils;
import com.dalvilix.utils.LogUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;
import com.dalvilix.utils.ScreenUtils;
import com.dalvilix.utils.SharedPrefsUtils;
import com.dalvilix.wd.util.WdUtils;
import com.dalvilix.wd.wrapper.InterstitialWrapper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 小米原生开屏广告
 */
public class SplashImageAd extends InterstitialWrapper {

    private static final String TAG = "SplashImageManager";

    /**
     * 上次调用时间
     */
    private long lastShowTime;

    /**
     * 初始化的时间
     */
    public long initTime;

    /**
     * First ad of the latest successful load. close destroys it and sets it to null, which is how
     * handleClick later tells whether an ad was still on screen.
     */
    private MMFeedAd feedAd;

    /**
     * A new instance replaces this one on every loadAd call; the previous loader is simply
     * dropped.
     */
    private MMAdFeed adFeed;

    /**
     * Holds the inflated ad view, centered and sized to the screen width for the orientation seen
     * at construction.
     */
    private FrameLayout adLayout;
    /**
     * Dimmed backdrop behind adLayout, shown together with the ad and hidden again by close.
     */
    private FrameLayout maskLayout;

    /**
     * Created in initAd, so scheduleLoad (via showAd) and showSplash need initAd to have run
     * first; it carries both the delayed load and the delayed skip reveal.
     */
    private Handler closeHandler;

    /**
     * Chosen again on each display in showSplash; while true, touching the skip text does not
     * close the ad.
     */
    private boolean needClose;

    /**
     * Wraps the current ad view; here it is used only to look up a cached copy of the ad image.
     */
    public AQuery query;

    /**
     * Read from the SHOW_LOG manifest meta-data and passed to the log calls that accept a flag.
     */
    private boolean showLog;

    //根据openid获取实际的广告id
    private String realAdId;

    //标识是否启动循环展示广告
    private boolean loopEnabled = false;

    //循环计时器
    private Handler loopHandler = new Handler();

    /**
     * Seconds between automatic showAd calls, copied from the config on every showAd; zero or less
     * stops the loop.
     */
    private int loopInterval;

    /**
     * Each run calls showAd, which itself re-posts this task through startLoopTimer; removing and
     * posting again here still leaves exactly one pending run. Example: with interval 30 the next
     * run is posted 30000 ms later.
     */
    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            //开始展示广告
            showAd();
            //移除之前的任务
            loopHandler.removeCallbacks(loopTask);
            if (loopEnabled) {
                loopHandler.postDelayed(loopTask, loopInterval * 1000);
            }
        }
    };

    /**
     * The ad closes 2000 ms after showSplash starts this timer, unless skip or a click closes it
     * first. Ticks do nothing.
     */
    private CountDownTimer closeTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            LogUtils.e(TAG, "定时开屏广告倒计时结束，关闭广告", showLog);
            // Ends the same way as a skip, so listeners also get onAdClose for an ad that simply
            // timed out.
            close();
        }
    };

    /**
     * 关闭广告
     */
    private void close() {
        // Destroying and nulling the ad here makes any later close or click see no ad.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        // Cancelling keeps a skip or click close from being followed by a second close when the
        // 2000 ms run out; the null check covers calls after destroyAd.
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // Only the content is removed; adLayout stays attached to the decor view and is reused by
        // the next showSplash.
        adLayout.removeAllViews();
        maskLayout.setVisibility(View.GONE);
        LogUtils.e(TAG, "close");
        // onAdClose fires on every close call, whether it came from the timer, the skip text or a
        // click.
        if (mListener != null) {
            mListener.onAdClose(mParam);
        }

    }

    /**
     * 私有构造方法
     *
     * @param builder
     */
    private SplashImageAd(Builder builder) {
        // Delegates to the public constructor; Builder fields never set arrive as null or 0.
        this(builder.activity, builder.adId, builder.openId, builder.adParam, builder.extraParam);
    }

    /**
     * 对外构造方法
     *
     * @param activity
     * @param adId
     * @param openId
     * @param pAdParam
     * @param pExtraParam
     */
    public SplashImageAd(Activity activity, String adId, String openId, int pAdParam, int pExtraParam) {
        //获取是否需要打印日志的标识
        Context context = activity.getApplicationContext();
        // A missing key, or any text other than true ignoring case, gives false through
        // parseBoolean.
        String showLogStr = AppUtils.getApplicationMetaData(context, "SHOW_LOG");
        showLog = Boolean.parseBoolean(showLogStr);
        // isPortrait below reads mActivity, so the layout setup follows init.
        init(activity, adId, openId, pAdParam, pExtraParam);

        //创建遮罩层
        maskLayout = new FrameLayout(activity);
        // Being clickable, the mask consumes touches on the dimmed area so they do not reach the
        // views underneath.
        maskLayout.setClickable(true);
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskLayout.setLayoutParams(contentLp);
        maskLayout.setBackgroundColor(Color.parseColor("#80000000"));
        maskLayout.setVisibility(View.GONE);

        //创建广告布局
        int[] screenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
        // width is the longer screen side and height the shorter, whatever the orientation: a
        // 1080x2340 screen gives width 2340 and height 1080.
        int width = Math.max(screenSize[0], screenSize[1]);
        int height = Math.min(screenSize[0], screenSize[1]);
        LogUtils.e(TAG, "ScreenSize, width:" + screenSize[0] + ", height:" + screenSize[1]);
        LogUtils.e(TAG, "ScreenSize, 1dp=" + DensityUtils.dp2px(activity.getApplicationContext(), 1));
        adLayout = new FrameLayout(activity);

        //设置宽高
        FrameLayout.LayoutParams lp = null;
        // Either way the frame spans the full screen width: portrait uses the shorter side (1080
        // above), landscape the longer (2340). Orientation is read only once here, so a later
        // rotation keeps this width.
        if (isPortrait()) {
            lp = new FrameLayout.LayoutParams(height, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //居中
        lp.gravity = Gravity.CENTER;
        adLayout.setLayoutParams(lp);

        // Adding the mask before adLayout places the ad frame above the mask in the decor view's
        // drawing order.
        ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
        group.addView(maskLayout);
        group.addView(adLayout);
    }

    @Override
    public void initAd() {
        // Without the activity nothing is set up, leaving closeHandler null and initTime at 0.
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，'原生开屏'初始化失败");
            return;
        }
        //初始化计时器
        closeHandler = new Handler();
        // Start of the blank-time window that showAd measures against.
        initTime = System.currentTimeMillis();
        // An id with exactly one underscore keeps the part after it, so "x_123" gives "123"; an id
        // with no underscore or with two or more is used whole.
        String[] split = mAdId.split("_");
        if (split.length == 2) {
            realAdId = split[1];
        } else {
            realAdId = mAdId;
        }
        LogUtils.e(TAG, "initAd 传递的mAdId:" + mAdId);
        LogUtils.e(TAG, "initAd 实际的AdId:" + realAdId);
    }

    @Override
    public void loadAd() {
        LogUtils.e(TAG, "原生开屏 loadAd");
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，'原生开屏'初始化失败");
            return;
        }

        LogUtils.e(TAG, "AdId:" + realAdId);
        adFeed = new MMAdFeed(mActivity.get(), realAdId);
        adFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad with a 960x540 image size; onLoadSuccess only looks at the first
        // item anyway.
        adConfig.imageWidth = 960;
        adConfig.imageHeight = 540;
        adConfig.adCount = 1;
        // Results come back through this listener; a successful one goes straight on to
        // showSplash.
        adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                onLoadError(error);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                onLoadSuccess(ads);
            }
        });
        // isAdReady is cleared here and set true only by onLoadSuccess once an ad is in hand.
        this.isAdReady = false;

    }

    /**
     * Reports the SDK error to onAdFailed as "code,message".
     */
    private void onLoadError(MMAdError error) {
        int code = error.errorCode;
        String msg = error.errorMessage;
        LogUtils.e(TAG, "onAdError, code:" + code + ", msg:" + msg);
        this.isAdReady = false;
        if (mListener != null) {
            mListener.onAdFailed(mParam, code + "," + msg);
        }
    }

    private void onLoadSuccess(List<MMFeedAd> ads) {
        // destroyAd nulls adFeed; a load that answers after it is dropped.
        if (adFeed == null) {
            return;
        }
        // A null list, an empty list or a null first entry all count as no fill and report code
        // 9999992.
        if (ads == null || ads.size() == 0 || ads.get(0) == null) {
            LogUtils.e(TAG, "onLoadSuccess---原生开屏加载成功，但是广告无填充");
            if (mListener != null) {
                mListener.onAdFailed(mParam, "9999992,原生开屏加载成功，但是广告无填充");
            }
            return;
        }

        LogUtils.e(TAG, "onLoadSuccess---onAdReady");
        feedAd = ads.get(0);
        this.isAdReady = true;
        if (mListener != null) {
            mListener.onAdReady(mParam);
        }
        // The ad is displayed as soon as it loads; there is no separate show step after onAdReady.
        showSplash();

    }

    /**
     * Read on each call, so showSplash uses the orientation at display time, while the constructor
     * fixed the frame width once.
     */
    private boolean isPortrait() {
        return mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Builds the ad view from the pld_mi_splash_image layout, binds it to feedAd and arms the skip
     * control and close timer; it returns quietly when the activity, the ad or the layout is
     * missing.
     */
    private void showSplash() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "show()  activity对象为空，'原生开屏'无法展示");
            return;
        }

        //无论是否实际展示都算一次
        String shownCountKey = WdUtils.getCurrentDay() + "_native_splash_" + mParam;
        // This per-day counter is separate from the one showAd limits on, and it is raised before
        // the layout check, so a missing layout still counts as a display.
        int shownCount = (int) SharedPrefsUtils.get(mActivity.get(), "wd_share", shownCountKey, 0);
        if (feedAd != null) {
            LogUtils.e(TAG, "show---展示'原生开屏'");
            SharedPrefsUtils.put(mActivity.get(), "wd_share", shownCountKey, shownCount + 1);

            Context context = mActivity.get().getApplicationContext();
            int layoutId = ResourceUtils.getLayoutId(context, "pld_mi_splash_image");
            if (layoutId == 0) {
                LogUtils.e(TAG, "没有找到对应的布局文件，请导入正确的布局文件");
                return;
            }
            final View adView = LayoutInflater.from(mActivity.get()).inflate(layoutId, null, false);
            query = new AQuery(adView);
            // Clearing first means a later display replaces the earlier view instead of stacking
            // on it.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);

            // Every view is found by resource name through ResourceUtils, so the layout must
            // define each of these ids.
            ViewGroup containerLayout = adView.findViewById(ResourceUtils.getViewId(context, "ad_container"));
            final ImageView splashImage = adView.findViewById(ResourceUtils.getViewId(context, "splash_image"));
            final ImageView logoImage = adView.findViewById(ResourceUtils.getViewId(context, "logo_image"));
            final TextView skipText = adView.findViewById(ResourceUtils.getViewId(context, "skip_text"));
            final TextView titleText = adView.findViewById(ResourceUtils.getViewId(context, "tv_ad_title"));
            final TextView descText = adView.findViewById(ResourceUtils.getViewId(context, "tv_ad_desc"));
            final TextView ctaButton = adView.findViewById(ResourceUtils.getViewId(context, "tv_ad_button"));
            final LinearLayout bottomLayout = adView.findViewById(ResourceUtils.getViewId(context, "bottom_layout"));

            //取出金手指相关属性
            boolean goldFingerOpen = mAdBean.isGoldFingerOpen();
            float goldFingerRate = mAdBean.getGoldFingerRate();
            boolean goldFingerOn = WdUtils.rate(goldFingerRate);
            LogUtils.e(TAG, "gfo:" + goldFingerOpen + ",gfr:" + goldFingerRate + ",gfon:" + goldFingerOn, showLog);

            //设置广告有效点击区域,非预览模式
            ArrayList<View> clickableComponents = new ArrayList<>();
            // Both branches register the same container, so the gold-finger outcome only shows up
            // in the log.
            if (goldFingerOpen && goldFingerOn) {
                clickableComponents.add(containerLayout);
            } else {
                clickableComponents.add(containerLayout);
            }
            List<View> creativeClickableComponents = new ArrayList<>();
            creativeClickableComponents.add(containerLayout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            //注册到广告
            feedAd.registerView(context, containerLayout, containerLayout, clickableComponents, creativeClickableComponents, params, new MMFeedAd.FeedAdInteractionListener() {
                // Each SDK callback forwards to mListener with mParam; onAdError also clears
                // isAdReady.
                @Override
                public void onAdShown(MMFeedAd ad) {
                    LogUtils.d(TAG, "xm callback onAdShown: ");
                    if (mListener != null) {
                        mListener.onAdShow(mParam);
                    }
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError error) {
                    LogUtils.d(TAG, "xm callback onAdError: ");
                    if (mListener != null) {
                        mListener.onAdFailed(mParam, error.errorCode + "," + error.errorMessage);
                    }
                    isAdReady = false;
                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    LogUtils.d(TAG, "xm callback onAdClicked: ");
                    // A click closes the ad first, so onAdClose reaches the listener before
                    // onAdClick.
                    handleClick();
                }
            }, null);

            // The first image with a non-empty URL wins; if none has one, url stays null.
            String url = null;
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                List<MMAdImage> images = feedAd.getImageList();
                for (MMAdImage image : images) {
                    LogUtils.e(TAG, "广告图片地址：" + image.getUrl());
                    if (TextUtils.isEmpty(image.getUrl())) {
                        continue;
                    }
                    url = image.getUrl();
                    break;
                }

                LogUtils.e(TAG, "show---url:" + url);
                // The cached file is only logged; the image itself is fetched through Glide below.
                File file = query.getCachedFile(url);
                if (file != null && file.exists()) {
                    LogUtils.d(TAG, "缓存是存在的!路径为=" + file.getAbsolutePath());
                }


                Glide.with(mActivity.get()).load(url).into(splashImage);
            }

            if (feedAd.getAdLogo() != null) {
                Glide.with(mActivity.get()).load(feedAd.getAdLogo()).into(logoImage);
            }

            // The title, description and button strip appears only in portrait; landscape hides
            // bottomLayout entirely.
            if (isPortrait()) {
                //竖屏展示标题，按钮，文案描述等
                bottomLayout.setVisibility(View.VISIBLE);

                //获取标题和描述文案
                String title = feedAd.getTitle();
                String desc = feedAd.getDescription();

                //广告交互类型
                int interactionType = feedAd.getInteractionType(); //0 广告无交互 1 广告按钮点击后打开应用 2 点击后下载apk
                LogUtils.e(TAG, "interactionType:" + interactionType);
                // Default button text by interaction type: 2 install, 1 open, any other value
                // view. A non-blank CTA text from the SDK then replaces it.
                if (interactionType == 2) {
                    ctaButton.setText("点击安装");
                } else if (interactionType == 1) {
                    ctaButton.setText("打开");
                } else {
                    ctaButton.setText("点击查看");
                }
                //获取按钮文案，可能为空，不为空时替换默认文案
                String ctaText = feedAd.getCTAText();
                LogUtils.e(TAG, "getCTAText:" + feedAd.getCTAText());
                if (ctaText != null && ctaText.trim().length() > 0) {
                    ctaButton.setText(ctaText);
                }

                // 设置标题
                titleText.setText(title == null ? "" : title);
                // Only a null title hides its view; an empty but non-null title stays visible with
                // no text.
                titleText.setVisibility(title == null ? View.GONE : View.VISIBLE);

                // 设置描述
                descText.setText(desc == null ? "" : desc);
                descText.setVisibility(desc == null ? View.GONE : View.VISIBLE);
            } else {
                //横屏不展示广告下方的文案
                bottomLayout.setVisibility(View.GONE);
            }

            //判断是否需要点击关闭
            boolean clickOpen = mAdBean.isClickOpen();
            float clickRate = mAdBean.getClickRate();
            boolean clickOn = WdUtils.rate(clickRate);
            // needClose is true only when click-to-close is enabled in the config and WdUtils.rate
            // returns true for clickRate.
            if (clickOpen && clickOn) {
                needClose = true;
            } else {
                needClose = false;
            }
            LogUtils.e(TAG, "needClose=" + needClose, showLog);

            //取出skip按钮延迟
            long delayCloseTime = mAdBean.getDelayCloseTime();
            //设置延迟关闭
            LogUtils.e(TAG, "delayCLoseTime：" + delayCloseTime, showLog);
            // Delay in milliseconds: a positive value hides skip until closeHandler reveals it,
            // e.g. 1500 shows it 1.5 s after display; zero or less shows it at once. With 2000 or
            // more, closeTimer closes the ad before skip would appear.
            if (delayCloseTime > 0) {
                skipText.setVisibility(View.GONE);
                closeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipText.setVisibility(View.VISIBLE);
                    }
                }, delayCloseTime);
            } else {
                skipText.setVisibility(View.VISIBLE);
            }

            // Acts on ACTION_DOWN, so the ad closes on the first touch without waiting for
            // release. When needClose is set, false is returned, the touch is not consumed and the
            // ad stays open.
            skipText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !needClose) {
                        //强制关闭
                        close();
                        return true;
                    }
                    return false;
                }

            });

            //开启定时器进行
            closeTimer.start();
        }
    }


    /**
     * 构造器
     */
    public static class Builder {
        /**
         * Collected by the with setters and read by the private constructor; build does no
         * validation, and the constructor dereferences activity at once.
         */
        private Activity activity;
        private String adId;
        private int adParam;
        private int extraParam;
        private String openId;

        public Builder withActivity(Activity val) {
            activity = val;
            return this;
        }

        public Builder withOpenId(String val) {
            openId = val;
            return this;
        }

        public Builder withAdId(String val) {
            adId = val;
            return this;
        }

        public Builder withExtraParam(int val) {
            extraParam = val;
            return this;
        }

        public Builder withAdParam(int val) {
            adParam = val;
            return this;
        }


        public SplashImageAd build() {
            return new SplashImageAd(this);
        }
    }

    /**
     * Stops everything pending: the loop, delayed loads and skip reveals, and the close timer. The
     * mask and ad frame stay attached to the decor view.
     */
    @Override
    public void destroyAd() {
        this.isAdReady = false;
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (adFeed != null) {
            adFeed = null;
        }

        if (closeHandler != null) {
            // A load that showAd scheduled, and a pending skip reveal, are dropped with it.
            closeHandler.removeCallbacksAndMessages(null);
            closeHandler = null;
        }

        // close checks closeTimer for null, so a close arriving after this still runs.
        if (loopHandler != null) {
            loopHandler.removeCallbacks(loopTask);
            loopHandler = null;
        }

        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    /**
     * Returns true only when a load has been scheduled; every false return also reports
     * onAdFailed. The ad appears later, after the configured delay plus the load time.
     */
    @Override
    public boolean showAd() {
        //取出配置参数，间隔，最大展示次数
        int interval = mAdBean.getInterval();
        long currentTimeMillis = System.currentTimeMillis();

        // The loop is restarted on every call, before any gate below, so a refused call still
        // keeps the automatic retries going.
        this.loopInterval = interval;
        if (interval > 0) {
            this.loopEnabled = true;
            startLoopTimer();
        } else {
            this.loopEnabled = false;
        }

        //判断是否在空白时间内
        long blankTime = mAdBean.getBlankTime();

        // blankTime is in seconds from initAd: with 5, a call 3000 ms after init is refused
        // because 3000 < 5000.
        if (currentTimeMillis - initTime < blankTime * 1000L) {
            LogUtils.e(TAG, "空白时间内不允许展示广告", showLog);
            if (mListener != null) {
                mListener.onAdFailed(mParam, "9999992,空白时间内不允许展示广告");
            }
            return false;
        }


        //判断调用间隔是否在允许范围内
        if (currentTimeMillis - lastShowTime < interval * 1000) {
            // Example: interval 30 and a call 10 s after the last accepted one gives 10000 <
            // 30000, so it is refused. On the first call lastShowTime is 0, so this check passes.
            LogUtils.e(TAG, "间隔时间不够" + interval + "秒，调用过于频繁，此次不调用", showLog);
            if (mListener != null) {
                mListener.onAdFailed(mParam, "间隔时间不够" + interval + "秒，调用过于频繁，此次不调用");
            }
            return false;
        }
        // Set before the limit, configuration and rate checks, so a call refused by those still
        // opens a new interval window.
        lastShowTime = currentTimeMillis;

        // The count is per day and per mParam. Without the activity it is not read, and the
        // activity check below reports the failure.
        String shownCountKey = WdUtils.getCurrentDay() + "_native_interstitial_" + mParam;
        int shownCount = mActivity.get() == null ? 0 : (int) SharedPrefsUtils.get(mActivity.get(), "wd_share", shownCountKey, 0);


        //取出展示次数上限showLimit
        int showLimit = mAdBean.getShowLimit();
        LogUtils.e(TAG, "showAd---openId:" + mOpenId + ", limit:" + showLimit);
        //判断openId配置是否正确
        if (mAdBean.isFree()) {
            LogUtils.e(TAG, "请检查'openId'是否正确配置");
            if (mListener != null) {
                mListener.onAdFailed(mParam, "9999992,请检查'openId'是否正确配置");
            }
            return false;
        }

        // A showLimit of -1 means no limit; otherwise, with a limit of 3, calls are refused once
        // today's count reaches 3.
        if (shownCount < showLimit || showLimit == -1) {
            //初始化未调用，提示报错
            if (mActivity.get() == null) {
                LogUtils.e(TAG, "activity对象为空，'原生开屏'展示失败");
                if (mListener != null) {
                    mListener.onAdFailed(mParam, "9999992,activity对象为空，'原生开屏'展示失败");
                }
                return false;
            }

            // canShow is inherited; until it becomes true, calls fail with code 9999992.
            if (!canShow) {
                LogUtils.e(TAG, "'openId'数据还未请求到，'原生开屏'展示失败");
                if (mListener != null) {
                    mListener.onAdFailed(mParam, "9999992,'openId'数据还未请求到，'原生开屏'展示失败");
                }
                return false;
            }

            //取出概率参数，rate
            float showRate = mAdBean.getShowRate();

            //根据概率判断此次广告是否展示
            boolean willShow = WdUtils.rate(showRate);

            //判断此次广告是否展示
            if (!willShow) {
                LogUtils.e(TAG, "本次不展示'原生开屏'---展示概率:" + showRate, showLog);
                if (mListener != null) {
                    mListener.onAdFailed(mParam, "9999994,本次不展示'原生开屏'");
                }
                return false;
            }

            //展示次数加一
            SharedPrefsUtils.put(mActivity.get(), "wd_share", shownCountKey, shownCount + 1);

            //开始加载广告
            LogUtils.e(TAG, "showAd方法调用成功");

            // The count was raised above, so a scheduled load that later fails or finds no fill
            // still uses up one of today's shows.
            scheduleLoad();
            return true;
        } else {
            LogUtils.e(TAG, "展示次数已达上限，'原生开屏'展示失败---已展示次数:" + shownCount, showLog);
            if (mListener != null) {
                mListener.onAdFailed(mParam, "9999993,展示次数已达上限，'原生开屏'展示失败");
            }
            return false;
        }

    }

    /**
     * 安排广告加载
     */
    private void scheduleLoad() {
        // delay is in milliseconds and posted on closeHandler, so destroyAd cancels a load that
        // has not started yet.
        int delay = mAdBean.getDelayTime();
        LogUtils.e(TAG, "延迟时间：" + delay + "毫秒", showLog);
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delay);
    }

    /**
     * Reached from the SDK click callback; the ad is always closed, and onAdClick follows only if
     * an ad was still present.
     */
    private void handleClick() {
        LogUtils.e(TAG, "click");
        //关闭前记录广告是否存在，关闭会清空广告对象
        boolean hasAd = feedAd != null;
        close();
        if (hasAd && mListener != null) {
            mListener.onAdClick(mParam);
        }
    }

    /**
     * ====================================循环定时器========================================
     */
    private void startLoopTimer() {
        //移除之前的任务
        loopHandler.removeCallbacks(loopTask);
        // With loopEnabled false any pending run is still removed above, so a showAd with interval
        // 0 or less stops the loop.
        if (loopEnabled) {
            //重新启动定时器
            loopHandler.postDelayed(loopTask, loopInterval * 1000);
        }
        LogUtils.e(TAG, "loadAd---启动定时任务", showLog);
    }
}
