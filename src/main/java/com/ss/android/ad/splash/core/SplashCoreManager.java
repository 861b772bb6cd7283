/*
 * Singleton that fetches the splash ad list on the config's network executor, caches each ad's
 * image or video files, and later picks and shows one ad in a host container. start drives load
 * with retries and moves status from IDLE through LOADING to READY or FAILED; load swaps models,
 * interactive ads and the rotation index under the instance lock together. The setters only record
 * options. show picks a model, clamps its duration by the strategy, builds an image, video or
 * interactive view and routes each timeout, skip or click through finish, while cancel stops the
 * current display without finish.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.SplashAction;
import com.ss.android.ad.splash.SplashConfig;
import com.ss.android.ad.splash.SplashController;
import com.ss.android.ad.splash.SplashDisplayHandler;
import com.ss.android.ad.splash.SplashDisplayOptions;
import com.ss.android.ad.splash.SplashEventListener;
import com.ss.android.ad.splash.SplashLayoutStyle;
import com.ss.android.ad.splash.SplashModel;
import com.ss.android.ad.splash.SplashOptions;
import com.ss.android.ad.splash.SplashPriorityResolver;
import com.ss.android.ad.splash.SplashRenderer;
import com.ss.android.ad.splash.SplashRequestOptions;
import com.ss.android.ad.splash.SplashSourceProvider;
import com.ss.android.ad.splash.SplashStrategy;
import com.ss.android.ad.splash.SplashStrategyOptions;
import com.ss.android.ad.splash.SplashValidator;
import com.ss.android.ad.splash.core.interact.BDASplashInteractAdapter;
import com.ss.android.ad.splash.core.interact.BDASplashVerticalViewPager;
import com.ss.android.ad.splash.core.model.SplashActionInfo;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashBannerInfo;
import com.ss.android.ad.splash.core.model.SplashMaterial;
import com.ss.android.ad.splash.core.model.SplashVideoInfo2;
import com.ss.android.ad.splash.core.setting.SplashSetting;
import com.ss.android.ad.splash.core.video.SplashVideoController;
import com.ss.android.ad.splash.core.video.SplashVideoInfo;
import com.ss.android.ad.splash.core.video2.SplashVideoManager;
import com.ss.android.ad.splash.core.video2.SplashVideoPlayer;
import com.ss.android.ad.splash.origin.SplashSource;
import com.ss.android.ad.splash.result.SplashResult;
import com.ss.android.ad.splash.utils.SplashAdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开屏核心：拉取并缓存广告素材，按策略挑选并展示开屏。
 */
public final class SplashCoreManager implements SplashOptions, SplashDisplayOptions, SplashStrategyOptions, SplashRequestOptions {
    /**
     * Values of status: IDLE until start runs, LOADING while the fetch task works, READY after a
     * load succeeds, FAILED on a refused start or once every attempt has failed.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * Eagerly built single instance; the constructor is private, so getInstance is the one way in.
     */
    private static final SplashCoreManager instance = new SplashCoreManager();

    /**
     * Read by save to locate cache files; being package-private, it is assigned from outside this
     * class, before start.
     */
    Context context;
    /**
     * start refuses to run unless config is set and enabled, and runs its fetch on
     * config.networkExecutor.
     */
    SplashConfig config;
    SplashSetting setting;
    /**
     * Receives track events and end results; setCallback sets its listener.
     */
    public final SplashEventCenter eventCenter = new SplashEventCenter();
    private final SplashStrategy strategy = new SplashStrategy();
    /**
     * A copy-on-write list, so getController can copy it without the lock while load replaces its
     * contents.
     */
    private final List<SplashModel> models = new CopyOnWriteArrayList<>();
    /**
     * Each interactive ad's two-video data by ad id, filled by load and read by pick and
     * showInteractive.
     */
    private final Map<Long, SplashAd> interactAds = new HashMap<>();
    /**
     * Extra boolean query params from setOption, sent as 1 or 0 on each fetch.
     */
    private final Map<String, Boolean> requestOptions = new HashMap<>();

    /**
     * Fallback display time in ms for ads whose JSON has no duration; 3000 unless setDuration
     * changes it before load.
     */
    private long duration = 3000;
    /**
     * Combined with strategy.retryTimes in start, where the larger one wins; 2 and 0 give three
     * attempts.
     */
    private int retryCount;
    private int timeout = 5000;
    private long interval;
    private boolean enabled = true;
    /**
     * When set, finish moves the rotation to the ad after the one just ended.
     */
    private boolean loop;
    private long startTime;
    /**
     * When false, load skips downloading image and video files, and pick then passes over those
     * ads because localFile finds no path; interactive videos are downloaded either way.
     */
    private boolean preload = true;
    /**
     * Adds a skip control to image and interactive displays and is passed on to the video
     * controller.
     */
    private boolean skippable = true;
    /**
     * Adds the ad label in the top-start corner of image displays.
     */
    private boolean showLogo = true;
    /**
     * Built into each video info at load and passed to the video controller at show.
     */
    boolean mute = true;
    /**
     * At show, true hands the video controller FULL_SCREEN instead of layoutStyle.
     */
    private boolean fullScreen;
    /**
     * Off by default, so pick passes over interactive ads until setInteractive(true).
     */
    private boolean interactive;
    /**
     * Its params join every fetch URL and it styles video displays.
     */
    private SplashLayoutStyle layoutStyle = SplashLayoutStyle.WITH_BOTTOM_BAR;
    /**
     * Opened after a click ends a display; when null a click only ends it.
     */
    private SplashAction action;
    /**
     * When set and not valid, pick offers no ad.
     */
    private SplashValidator validator;
    /**
     * Host network used for the ad list and for every media file.
     */
    private SplashSourceProvider source;
    /**
     * Default end handler, used when show is given null.
     */
    private SplashDisplayHandler displayHandler;
    private JSONArray extras;
    /**
     * Base URL; start fails while it is null.
     */
    private String serverUrl;
    private String appId;
    private String deviceId;
    /**
     * Volatile because the fetch thread writes it while other threads read it through getStatus,
     * isFinished and isReady.
     */
    private volatile int status = STATUS_IDLE;
    /**
     * Raw ad array with its fetch time from the latest fetch; volatile for reads from other
     * threads.
     */
    private volatile SplashSource origin;
    /**
     * Where pick starts its scan; load resets it to 0 and finish advances it when loop is on,
     * always under the instance lock.
     */
    private int nextIndex;
    /** 结束正在展示的广告（不回调处理器） */
    private Runnable cancelShowing;

    private SplashCoreManager() {
    }

    public static SplashCoreManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    // ---- SplashOptions ----

    /**
     * 在网络线程拉取广告列表并下载素材，供之后的开屏展示。
     */
    @Override
    public void start() {
        // Any unmet prerequisite sets FAILED at once without touching the network, so isFinished
        // is already true when start returns.
        if (!enabled || serverUrl == null || source == null || config == null || !config.enabled) {
            status = STATUS_FAILED;
            return;
        }
        // Set before the task is queued, so callers see LOADING even before the fetch thread runs.
        status = STATUS_LOADING;
        config.networkExecutor.execute(() -> {
            // Attempts run from 0 up to the larger of retryCount and retryTimes inclusive; a
            // maximum of 2 gives attempts 0, 1 and 2, three fetches in all.
            for (int attempt = 0; attempt <= Math.max(retryCount, strategy.retryTimes); attempt++) {
                try {
                    load();
                    // READY is set only after load has swapped in the new models.
                    status = STATUS_READY;
                    return;
                } catch (Exception e) {
                    // Each failure is tracked with its attempt number before any wait.
                    eventCenter.track("splash_ad", "fetch_fail", attempt, null);
                    // A retryInterval of 0 retries at once; an interrupt during the wait stops
                    // retrying and ends in FAILED.
                    if (strategy.retryInterval > 0) {
                        try {
                            Thread.sleep(strategy.retryInterval);
                        } catch (InterruptedException interrupted) {
                            break;
                        }
                    }
                }
            }
            // Reached when every attempt failed or the wait was interrupted.
            status = STATUS_FAILED;
        });
    }

    private void load() throws Exception {
        // The URL is serverUrl plus the fixed path, with app and device ids and a batch of
        // strategy.batchSize, or 5 when that is 0 or less; appendQueryParameter encodes the
        // values.
        Uri.Builder url = Uri.parse(serverUrl).buildUpon().appendEncodedPath("api/ad/splash/v1/")
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("batch", String.valueOf(strategy.batchSize > 0 ? strategy.batchSize : 5));
        // setOption values go out as 1 or 0; setOption("x", true) adds x=1.
        for (Map.Entry<String, Boolean> option : requestOptions.entrySet()) {
            url.appendQueryParameter(option.getKey(), option.getValue() ? "1" : "0");
        }
        // Layout style params such as layout_style=bottom_bar join the query last.
        for (Map.Entry<String, String> param : layoutStyle.getParams().entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        // The whole response is decoded as UTF-8 and must be a JSON object with a data array, or
        // getJSONArray throws and the attempt counts as failed.
        JSONObject json = new JSONObject(new String(source.fetch(url.build().toString()), "UTF-8"));
        JSONArray ads = json.getJSONArray("data");
        // origin is replaced as soon as the array parses, before any single ad is read, so an
        // error further down still leaves it updated.
        origin = new SplashSource(ads, System.currentTimeMillis());
        // New collections are built apart from the live ones, so a failure midway leaves the
        // models that show reads untouched.
        List<SplashModel> loaded = new ArrayList<>();
        Map<Long, SplashAd> loadedInteract = new HashMap<>();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            SplashMaterial material = new SplashMaterial();
            SplashRenderer renderer;
            // An interact object wins over video and video over image; an ad with none of them
            // needs image_url, or the attempt fails.
            JSONObject interact = ad.optJSONObject("interact");
            JSONObject video = ad.optJSONObject("video");
            if (interact != null) {
                renderer = SplashRenderer.INTERACTIVE;
                SplashAd splashAd = new SplashAd();
                // Interactive ads keep their video data only in interactAds, keyed by id; their
                // material stays empty.
                splashAd.splashId = ad.getLong("id");
                splashAd.logExtra = ad.optString("log_extra");
                // Both videos are downloaded even when preload is false.
                splashAd.firstVideoInfo = download(interact.getJSONObject("first"));
                splashAd.secondVideoInfo = download(interact.getJSONObject("second"));
                loadedInteract.put(splashAd.splashId, splashAd);
            } else if (video != null) {
                renderer = SplashRenderer.VIDEO;
                // A missing video_id or url throws; width and height fall back to 0; the current
                // mute value is built in.
                material.videoInfo = new SplashVideoInfo.Builder().withVideoId(video.getString("video_id"))
                        .withVideoUrl(video.getString("url")).withWidth(video.optInt("width"))
                        .withHeight(video.optInt("height")).withMuted(mute).build();
                // Video files are stored under their video id; without preload the path stays null
                // and pick passes this ad over.
                material.videoPath = preload ? save(material.videoInfo.videoId, material.videoInfo.videoUrl) : null;
            } else {
                renderer = SplashRenderer.IMAGE;
                material.imageUrl = ad.getString("image_url");
                // Images are stored with their URL as the cache key.
                material.imagePath = preload ? save(material.imageUrl, material.imageUrl) : null;
            }
            SplashActionInfo actionInfo = new SplashActionInfo();
            // A null default leaves absent links null instead of empty.
            actionInfo.openUrl = ad.optString("open_url", null);
            actionInfo.webUrl = ad.optString("landing_url", null);
            SplashBannerInfo bannerInfo = new SplashBannerInfo();
            bannerInfo.label = ad.optString("label", null);
            // duration falls back to the duration field in ms, cast to int; only video ads carry a
            // size, so image and interactive ads get 0 by 0.
            SplashModel model = new SplashModel.SplashModelBuilder()
                    .setAdId(ad.getLong("id"))
                    .setTitle(ad.optString("title"))
                    .setClickable(ad.optBoolean("clickable"))
                    .setLandingUrl(actionInfo.webUrl)
                    .setDuration(ad.optInt("duration", (int) duration))
                    .setWidth(video != null ? video.optInt("width") : 0)
                    .setHeight(video != null ? video.optInt("height") : 0)
                    .setMaterial(material)
                    .setActionInfo(actionInfo)
                    .setDisplayInfo(renderer)
                    .setBannerInfo(bannerInfo)
                    .build();
            // expire_time is read in seconds and kept in ms, so 1000 becomes 1000000; 0 or absent
            // never expires in pick.
            model.expireTime = ad.optLong("expire_time") * 1000;
            model.videoInfo = material.videoInfo;
            model.preloaded = preload;
            loaded.add(model);
        }
        // Models, interactive ads and the rotation index change together under the lock pick and
        // finish also take, so pick never sees a model list without its matching interact data.
        synchronized (this) {
            models.clear();
            models.addAll(loaded);
            interactAds.clear();
            interactAds.putAll(loadedInteract);
            nextIndex = 0;
        }
        // Tracks how many ads were parsed.
        eventCenter.track("splash_ad", "fetch", loaded.size(), null);
    }

    /**
     * Downloads one interactive video under its video id; the stored path is not kept, only the id
     * and URL.
     */
    private SplashVideoInfo2 download(JSONObject json) throws Exception {
        SplashVideoInfo2 info = new SplashVideoInfo2();
        info.videoId = json.getString("video_id");
        info.videoUrl = json.getString("url");
        save(info.videoId, info.videoUrl);
        return info;
    }

    /**
     * Writes the download into a .tmp sibling of the key's cache file and renames it into place,
     * so an interrupted download is not left under the final name; a failed rename deletes the
     * temp file and throws.
     */
    private String save(String key, String url) throws Exception {
        File file = SplashAdUtils.getCacheFile(context, key);
        File tmp = new File(file.getPath() + ".tmp");
        // try-with-resources closes the stream even when fetch throws.
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(source.fetch(url));
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("rename failed: " + file.getPath());
        }
        return file.getAbsolutePath();
    }

    /**
     * Each call returns a fresh copy of the models, so callers cannot change the live list.
     */
    @Override
    public SplashController getController() {
        return () -> new ArrayList<>(models);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isFinished() {
        // True for both end states, so it only says loading stopped, not that any ad exists.
        return status == STATUS_READY || status == STATUS_FAILED;
    }

    @Override
    public boolean isReady() {
        return status == STATUS_READY;
    }

    @Override
    public SplashOptions setDuration(long millis) {
        // Read by load as the fallback ad duration, so it has to be set before start.
        duration = millis;
        return this;
    }

    @Override
    public SplashOptions setRetryCount(int count) {
        // Counts only through the max with strategy.retryTimes in start.
        retryCount = count;
        return this;
    }

    @Override
    public SplashOptions setTimeout(int millis) {
        timeout = millis;
        return this;
    }

    @Override
    public SplashOptions setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public SplashOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public SplashOptions setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public SplashOptions setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    @Override
    public SplashOptions setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    @Override
    public SplashOptions setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    @Override
    public SplashOptions setShowLogo(boolean logo) {
        showLogo = logo;
        return this;
    }

    @Override
    public SplashOptions setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    @Override
    public SplashOptions setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    @Override
    public SplashOptions setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    @Override
    public SplashOptions setOption(String key, boolean value) {
        // A repeated key replaces its earlier value.
        requestOptions.put(key, value);
        return this;
    }

    @Override
    public SplashOptions setSettings(SplashSetting setting) {
        this.setting = setting;
        return this;
    }

    @Override
    public SplashOptions setLayoutStyle(SplashLayoutStyle style) {
        // Must not be null: load calls getParams on it.
        layoutStyle = style;
        return this;
    }

    @Override
    public SplashOptions setAction(SplashAction action) {
        this.action = action;
        return this;
    }

    @Override
    public SplashOptions setCallback(SplashEventListener callback) {
        // Replaces the event center's single listener.
        eventCenter.listener = callback;
        return this;
    }

    @Override
    public SplashOptions setValidator(SplashValidator validator) {
        this.validator = validator;
        return this;
    }

    @Override
    public SplashOptions setSource(SplashSourceProvider source) {
        this.source = source;
        return this;
    }

    @Override
    public SplashSource getOrigin() {
        return origin;
    }

    @Override
    public SplashOptions setDisplayHandler(SplashDisplayHandler handler) {
        displayHandler = handler;
        return this;
    }

    @Override
    public SplashOptions setExtras(JSONArray extras, boolean replaced, int limit) {
        // replaced, or a first call, starts a new array; otherwise items append to the one already
        // held.
        if (replaced || this.extras == null) {
            this.extras = new JSONArray();
        }
        // Copies in order until the stored array reaches limit, counting items already there; 3
        // stored, limit 5 and 4 new adds only the first 2. A null extras only resets or keeps the
        // array.
        for (int i = 0; extras != null && i < extras.length() && this.extras.length() < limit; i++) {
            this.extras.put(extras.opt(i));
        }
        return this;
    }

    // ---- SplashRequestOptions ----

    @Override
    public SplashRequestOptions setServerUrl(String url) {
        // Read by start as a gate and by load as the URL base.
        serverUrl = url;
        return this;
    }

    @Override
    public SplashRequestOptions setAppInfo(String appId, String deviceId) {
        this.appId = appId;
        this.deviceId = deviceId;
        return this;
    }

    // ---- SplashStrategyOptions ----

    @Override
    public SplashStrategyOptions setStrategy(SplashPriorityResolver resolver) {
        strategy.priorityResolver = resolver;
        return this;
    }

    @Override
    public SplashStrategyOptions setSplashRange(boolean enabled, int range) {
        strategy.rangeEnabled = enabled;
        strategy.range = range;
        return this;
    }

    @Override
    public SplashStrategyOptions setShowDuration(int duration) {
        // A positive value overrides each ad's own duration in show.
        strategy.showDuration = duration;
        return this;
    }

    @Override
    public SplashStrategyOptions setMinDuration(int duration) {
        // Lower bound applied in show after showDuration; 0 turns it off.
        strategy.minDuration = duration;
        return this;
    }

    @Override
    public SplashStrategyOptions setMaxDuration(int duration) {
        // Upper bound applied after the minimum, so it wins when they conflict; min 5000 and max
        // 3000 give 3000.
        strategy.maxDuration = duration;
        return this;
    }

    @Override
    public SplashStrategyOptions setRetryTimes(int times) {
        // The larger of this and retryCount sets the number of retries.
        strategy.retryTimes = times;
        return this;
    }

    @Override
    public SplashStrategyOptions setRetryInterval(int interval) {
        // Milliseconds slept between failed attempts.
        strategy.retryInterval = interval;
        return this;
    }

    @Override
    public SplashStrategyOptions setBatchSize(int size) {
        // Sent as batch; 0 or less sends 5.
        strategy.batchSize = size;
        return this;
    }

    // ---- SplashDisplayOptions ----

    /**
     * 下一则可展示的广告：未过期、素材已在本地；没有或校验器不允许时为 null。
     */
    private synchronized SplashModel pick() {
        // Synchronized with load and finish, so models, interactAds and nextIndex are read as one
        // state.
        if (!enabled || (validator != null && !validator.isValid()) || models.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < models.size(); i++) {
            // Scans each model once from nextIndex, wrapping around; 4 models and nextIndex 2
            // check 2, 3, 0, 1. pick does not move nextIndex, so without loop the same ad comes
            // first each time.
            SplashModel model = models.get((nextIndex + i) % models.size());
            // Expired models are skipped, not removed.
            if (model.expireTime > 0 && model.expireTime < now) {
                continue;
            }
            // Interactive ads need setInteractive(true) and their interact data; all others need
            // their file on disk.
            if (model.displayInfo == SplashRenderer.INTERACTIVE ? interactive && interactAds.containsKey(model.adId)
                    : localFile(model) != null) {
                return model;
            }
        }
        // Every model expired or without a file: no ad.
        return null;
    }

    private static String localFile(SplashModel model) {
        // Video ads use videoPath, all others imagePath; a path whose file has been deleted counts
        // as absent.
        String path = model.displayInfo == SplashRenderer.VIDEO ? model.material.videoPath : model.material.imagePath;
        return path != null && new File(path).exists() ? path : null;
    }

    @Override
    public boolean hasSplashNow() {
        // Same check show makes, including expiry and file presence, without showing anything.
        return pick() != null;
    }

    @Override
    public boolean show(ViewGroup container, SplashDisplayHandler handler) {
        final SplashModel model = pick();
        if (model == null) {
            return false;
        }
        // A handler passed here takes precedence over setDisplayHandler; both null means no end
        // callback.
        final SplashDisplayHandler end = handler != null ? handler : displayHandler;
        // Duration chain: strategy.showDuration if positive, else the ad's own, then raised to
        // minDuration, then cut to maxDuration; ad 3000, min 4000 and max 3500 give 3500.
        int showDuration = strategy.showDuration > 0 ? strategy.showDuration : model.duration;
        if (strategy.minDuration > 0) {
            showDuration = Math.max(showDuration, strategy.minDuration);
        }
        if (strategy.maxDuration > 0) {
            showDuration = Math.min(showDuration, strategy.maxDuration);
        }
        // Written back into the shared model, so the clamped value stays on it for later shows and
        // for anyone holding the model.
        model.duration = showDuration;
        // show is tracked before the view is built, so a failed display tracks both show and
        // show_fail.
        eventCenter.track("splash_ad", "show", model.adId, null);
        boolean shown;
        if (model.displayInfo == SplashRenderer.INTERACTIVE) {
            shown = showInteractive(container, model, end);
        } else if (model.displayInfo == SplashRenderer.VIDEO) {
            // The video layout is added before the controller starts, so a failed start is undone
            // by removeAllViews below.
            View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.misc_splash_video_ad, container, false);
            container.addView(layout);
            // The controller gets FULL_SCREEN when fullScreen is set, otherwise the configured
            // style; its end callback passes skipped and clicked to finish.
            SplashVideoController controller = new SplashVideoController(container.getContext(), layout, model, mute,
                    skippable, fullScreen ? SplashLayoutStyle.FULL_SCREEN : layoutStyle,
                    (skipped, clicked) -> finish(container, model, skipped, clicked, end));
            // cancel will call this controller's cancel.
            cancelShowing = controller::cancel;
            shown = controller.start();
        } else {
            shown = showImage(container, model, end);
        }
        // On failure every child of the container is removed, including views the host had put
        // there.
        if (!shown) {
            container.removeAllViews();
            eventCenter.track("splash_ad", "show_fail", model.adId, null);
        }
        return shown;
    }

    private boolean showImage(final ViewGroup container, final SplashModel model, final SplashDisplayHandler end) {
        // Decodes the whole file on the calling thread; an absent or undecodable file fails the
        // show before any view is added.
        Bitmap bitmap = BitmapFactory.decodeFile(model.material.imagePath);
        if (bitmap == null) {
            return false;
        }
        Context ctx = container.getContext();
        FrameLayout root = new FrameLayout(ctx);
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One flag shared by timeout, skip, click and cancel, so only the first of them ends the
        // display and finish runs at most once.
        final boolean[] ended = new boolean[1];
        // A main-looper handler, so the timeout runs on the main thread whatever thread called
        // show.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Timeout end: neither skipped nor clicked, tracked as show_over.
        final Runnable timeout = () -> {
            if (!ended[0]) {
                ended[0] = true;
                finish(container, model, false, false, end);
            }
        };
        if (showLogo) {
            TextView label = new TextView(ctx);
            // A non-zero id from SplashSettings replaces the built-in ad label text.
            int labelId = SplashSettings.getAdLabelTextId();
            label.setText(labelId != 0 ? labelId : R.string.tt_splash_ad_logo);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x99000000);
            root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        if (skippable) {
            TextView skip = new TextView(ctx);
            skip.setText(R.string.misc_splash_skip);
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(0x99000000);
            // Padding is in pixels, not dp.
            skip.setPadding(24, 12, 24, 12);
            // Skip also drops the pending timeout so it never fires afterwards.
            skip.setOnClickListener(v -> {
                if (!ended[0]) {
                    ended[0] = true;
                    handler.removeCallbacks(timeout);
                    finish(container, model, true, false, end);
                }
            });
            root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // A click on a non-clickable ad does nothing and the timeout still ends the display.
        image.setOnClickListener(v -> {
            if (model.clickable && !ended[0]) {
                ended[0] = true;
                handler.removeCallbacks(timeout);
                finish(container, model, false, true, end);
            }
        });
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // cancel only marks the display ended and drops the timeout: no finish, no tracking, and
        // the views stay in the container.
        cancelShowing = () -> {
            ended[0] = true;
            handler.removeCallbacks(timeout);
        };
        // The timeout uses the clamped duration in ms.
        handler.postDelayed(timeout, model.duration);
        return true;
    }

    private boolean showInteractive(final ViewGroup container, final SplashModel model, final SplashDisplayHandler end) {
        Context ctx = container.getContext();
        final BDASplashVerticalViewPager pager = new BDASplashVerticalViewPager(ctx);
        // The adapter gets this ad's two videos, which pick has checked are present in
        // interactAds.
        final BDASplashInteractAdapter adapter = new BDASplashInteractAdapter(ctx, interactAds.get(model.adId));
        pager.setAdapter(adapter);
        FrameLayout root = new FrameLayout(ctx);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 只播放当前页的视频：上滑后第一页暂停
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Expects exactly two pages: 1 - position is the other page, so selecting page 0
            // demotes player 1 and promotes player 0; the adapter's players must be
            // SplashVideoPlayer instances or the casts throw.
            @Override
            public void onPageSelected(int position) {
                ((SplashVideoPlayer) adapter.getPlayer(1 - position)).setPrimary(false);
                ((SplashVideoPlayer) adapter.getPlayer(position)).setPrimary(true);
            }
        });
        // Shared flag set by release, so a skip after the timeout or cancel does nothing.
        final boolean[] ended = new boolean[1];
        final Handler handler = new Handler(Looper.getMainLooper());
        // Clears every pending message on this handler, frees the adapter's players and releases
        // all videos through the SplashVideoManager singleton.
        final Runnable release = () -> {
            ended[0] = true;
            handler.removeCallbacksAndMessages(null);
            adapter.releasePlayers();
            SplashVideoManager.getInstance().releaseAll();
        };
        // Timeout end: release first, then finish as neither skipped nor clicked.
        final Runnable done = () -> {
            release.run();
            finish(container, model, false, false, end);
        };
        if (skippable) {
            TextView skip = new TextView(ctx);
            skip.setText(R.string.misc_splash_skip);
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(0x99000000);
            // Skip checks the flag, releases, then finishes as skipped.
            skip.setOnClickListener(v -> {
                if (!ended[0]) {
                    release.run();
                    finish(container, model, true, false, end);
                }
            });
            root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // cancel runs release alone: players freed, no finish. Nothing in this display passes
        // clicked to finish, so action is never opened from an interactive ad.
        cancelShowing = release;
        // done fires after the clamped duration unless release has cleared it first.
        handler.postDelayed(done, model.duration);
        return true;
    }

    @Override
    public void cancel() {
        // The runnable is cleared after use, so a second cancel does nothing.
        if (cancelShowing != null) {
            cancelShowing.run();
            cancelShowing = null;
        }
    }

    /**
     * Common end: tracks skip, click or show_over, posts the result, advances the rotation when
     * loop is on, calls the end handler, then opens the action for a click; the views are left in
     * the container.
     */
    private void finish(ViewGroup container, SplashModel model, boolean skipped, boolean clicked, SplashDisplayHandler end) {
        // skipped is checked before clicked, so the first true flag names the event.
        eventCenter.track("splash_ad", skipped ? "skip" : clicked ? "click" : "show_over", model.adId, null);
        // The result carries the ad id, a constant true and the skip flag.
        eventCenter.result(new SplashResult(model.adId, true, skipped));
        synchronized (this) {
            if (loop && !models.isEmpty()) {
                // The next pick starts after this ad; with 3 models and this one at index 2 it
                // wraps to 0. If load has replaced the list, indexOf gives -1 and the rotation
                // restarts at 0.
                nextIndex = (models.indexOf(model) + 1) % models.size();
            }
        }
        if (end != null) {
            end.onSplashEnd(model.adId, skipped);
        }
        // The action opens only for clicks, after the end handler has run, with the container's
        // context.
        if (clicked && action != null) {
            action.open(container.getContext(), model);
        }
    }
}
