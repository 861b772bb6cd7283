/*
 * Every lifecycle entry point except bindView's bind step and unbindView wraps its work in a
 * WidgetTask carrying this view's async flag and submits it to WidgetCoreHub. As a result, the
 * work runs on the main thread, either at once or later in submission order. The package-private
 * methods (initAsync, handleWidgetEvent, applyParams, applyFlag, pauseAsync, resumeAsync,
 * stopAsync, releaseAsync) hold that work. The public hooks are no-ops for subclasses to override.
 * Fields such as mAweme and mDataCenter are public and shared between the hooks and the queued
 * tasks.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

import org.json.JSONObject;

import java.util.Map;

/**
 * 视频条目上的一个 widget 视图。宿主依次调用 init（initView + registerObservers）、bindView（bind，再发出
 * "video_params" 事件，经 buildUiState 得到的 ui 状态交给 bindItem），DataCenter 的事件到 onEvent，
 * 暂停/恢复/停止/释放各走一个任务。async 时这些任务排到主线程队列，否则立即执行。
 */
public abstract class AsyncBaseVideoItemView implements Observer<WidgetEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public View mRootView;
    public View mContentView;
    public boolean mContentAdded;
    /**
     * stopAsync removes exactly this object from mDataCenter. It defaults to the view itself,
     * whose onChanged forwards to onEvent.
     */
    protected Observer<WidgetEvent> mWidgetObserver = this;
    public Context mContext;
    public Aweme mAweme;
    public Aweme mPlayingAweme;
    public String mEventType;
    public JSONObject mRequestParams;
    public DataCenter mDataCenter;
    /**
     * Last value given to setFlag. It is written before the task is submitted, so it is already
     * set when a queued task runs later.
     */
    int pendingFlag;
    /**
     * Fixed at construction. It decides, for every task this view submits, whether the task is
     * queued or may run immediately.
     */
    private final boolean async;

    public AsyncBaseVideoItemView(View rootView) {
        this(rootView, false);
    }

    /**
     * mContentView starts as the root view, so applyFlag changes the root's visibility unless a
     * subclass points mContentView elsewhere.
     */
    public AsyncBaseVideoItemView(View rootView, boolean async) {
        this.mRootView = rootView;
        this.mContentView = rootView;
        this.mContext = rootView.getContext();
        this.async = async;
    }

    /** 创建/查找本 widget 的视图 */
    public void initView(View view) {
    }

    /** 订阅 DataCenter 中关心的 key */
    public void registerObservers(DataCenter dataCenter) {
    }

    /** DataCenter 事件 */
    public void onEvent(WidgetEvent event) {
    }

    /** 绑定条目参数 */
    public void bind(VideoItemParams params) {
        // A null params leaves every field from the previous bind unchanged.
        if (params == null) {
            return;
        }
        mAweme = params.aweme;
        mPlayingAweme = params.aweme;
        mEventType = params.mEventType;
        mRequestParams = params.mRequestParams;
        // Keeps the DataCenter given to init when the params carry none.
        if (params.mDataCenter != null) {
            mDataCenter = params.mDataCenter;
        }
    }

    /** 条目解绑时清理参数 */
    public void unbind(VideoItemParams params) {
    }

    /** 由参数事件生成 ui 状态事件；返回 null 表示无需刷新 */
    public WidgetEvent buildUiState(WidgetEvent event) {
        return null;
    }

    /** 绑定 ui 状态 */
    public void bindItem(int position, WidgetEvent event) {
    }

    /** 条目从视图上移除 */
    public void onUnbind() {
    }

    /** 点击是否被拦下（如正在滑动切换）；需要时由子类判断 */
    protected boolean isClickIntercepted() {
        // The default false covers a missing key. Boolean.TRUE.equals treats null and non-Boolean
        // values as not scrolling.
        return mDataCenter != null && Boolean.TRUE.equals(mDataCenter.get("is_scrolling", false));
    }

    /** 释放资源 */
    public void release() {
    }

    public void init(DataCenter dataCenter) {
        // Set synchronously before submitting, so the init work sees this DataCenter even when it
        // is queued.
        mDataCenter = dataCenter;
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemInitTask(this)));
    }

    final void initAsync() {
        initView(mRootView);
        registerObservers(mDataCenter);
    }

    public final void bindView(VideoItemParams params) {
        // bind runs synchronously, so mAweme and the other fields are current as soon as bindView
        // returns, even when the event is still queued.
        bind(params);
        // The whole params object travels under the key "video_params", which buildUiState
        // receives.
        postWidgetEvent(new WidgetEvent("video_params", params));
    }

    public final void unbindView(VideoItemParams params) {
        unbind(params);
        onUnbind();
    }

    public final void postWidgetEvent(WidgetEvent event) {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemDataTask(this, event)));
    }

    final void handleWidgetEvent(WidgetEvent event) {
        // With the default buildUiState (null), bindItem is never called. The ui binding is a
        // second task, so in async mode it runs after anything queued in between, and its position
        // is always 0.
        WidgetEvent uiState = buildUiState(event);
        if (uiState != null) {
            WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemBindTask(this, 0, uiState)));
        }
    }

    @Override
    public void onChanged(WidgetEvent event) {
        onEvent(event);
    }

    /** 额外参数并入请求参数 */
    public final void setParams(Map params) {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemParamsTask(this, params)));
    }

    final void applyParams(Map params) {
        if (params == null) {
            return;
        }
        try {
            if (mRequestParams == null) {
                mRequestParams = new JSONObject();
            }
            // Keys become strings through String.valueOf, so a null key is stored as "null".
            // Android's JSONObject.put with a null value removes that key instead of storing it.
            for (Object key : params.keySet()) {
                mRequestParams.put(String.valueOf(key), params.get(key));
            }
        } catch (org.json.JSONException ignored) {
        }
    }

    /** 标记位（如可见性）在任务中生效 */
    public final void setFlag(int flag) {
        pendingFlag = flag;
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemFlagTask(this)));
    }

    void applyFlag(int flag) {
        if (mContentView != null) {
            // The flag is used directly as a View visibility constant (VISIBLE, INVISIBLE or
            // GONE).
            mContentView.setVisibility(flag);
        }
    }

    public final void pause() {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemPauseTask(this)));
    }

    final void pauseAsync() {
        if (mDataCenter != null) {
            // Only the key is signalled; the value put is null.
            mDataCenter.put("stopPlayAnimation", null);
        }
    }

    public final void resume() {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemResumeTask(this)));
    }

    final void resumeAsync() {
        if (mDataCenter != null) {
            mDataCenter.put("startPlayAnimation", null);
        }
    }

    public final void stop() {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemStopTask(this)));
    }

    final void stopAsync() {
        if (mDataCenter != null) {
            // Only mWidgetObserver is removed. onUnbind then runs without unbind(params), which
            // only unbindView calls.
            mDataCenter.removeObserver(mWidgetObserver);
        }
        onUnbind();
    }

    public final void destroy() {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(async, new ItemReleaseTask(this)));
    }

    final void releaseAsync() {
        // release runs only after the observer has been removed and onUnbind has run.
        stopAsync();
        release();
    }
}
