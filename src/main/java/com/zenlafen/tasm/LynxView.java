/*
 * A custom Android view that hosts a rendered template page and wires together the engine objects
 * that draw it. Construction builds a context, UI owner and touch dispatcher, then, only when the
 * native library is loaded, a template assembler with its shadow-node owner, operation queue,
 * layout tick and JS module bridge. Templates arrive either as bytes through renderTemplate, or as
 * a URL that the builder's template provider resolves and hands back to renderTemplate on the main
 * thread. Measure specs flow from onMeasure into updateViewport, and the measured size is then
 * read from the root UI. Assembler events return through the inner callbacks and fan out to the
 * client group, with reload, red box and inspector helpers present only in debug.
 */
package com.zenlafen.tasm;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.zenlafen.jsbridge.LynxIntersectionObserverModule;
import com.zenlafen.jsbridge.LynxModuleManager;
import com.zenlafen.jsbridge.AudioRingerState;
import com.zenlafen.jsbridge.RingerModeMonitor;
import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.base.LynxPageLoadListener;
import com.zenlafen.tasm.base.PageReloadHelper;
import com.zenlafen.tasm.behavior.ExceptionHandler;
import com.zenlafen.tasm.behavior.ImageInterceptor;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxIntersectionObserverManager;
import com.zenlafen.tasm.behavior.LynxUIOwner;
import com.zenlafen.tasm.behavior.ShadowNodeOwner;
import com.zenlafen.tasm.behavior.TouchEventDispatcher;
import com.zenlafen.tasm.behavior.operations.UIOperationInvoker;
import com.zenlafen.tasm.behavior.operations.UIOperationQueue;
import com.zenlafen.tasm.behavior.shadow.ChoreographerLayoutTick;
import com.zenlafen.tasm.behavior.shadow.CustomLayoutTick;
import com.zenlafen.tasm.behavior.shadow.LayoutTick;
import com.zenlafen.tasm.behavior.shadow.MeasureMode;
import com.zenlafen.tasm.behavior.shadow.ViewLayoutTick;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.UIBody;
import com.zenlafen.tasm.behavior.ui.UIGroup;
import com.zenlafen.tasm.inspector.LynxInspectorOwner;
import com.zenlafen.tasm.provider.AbsTemplateProvider;
import com.zenlafen.tasm.redbox.RedBoxManager;
import com.zenlafen.tasm.redbox.StackFrame;
import com.zenlafen.tasm.redbox.StackTraceHelper;
import com.zenlafen.tasm.utils.DisplayMetricsHolder;
import com.zenlafen.tasm.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself with the context as the exception handler delegate in init, so exceptions
 * raised inside the engine arrive at handleException.
 */
public class LynxView extends UIBody.UIBodyView implements ExceptionHandler {
  private static final String TAG = "LynxView";
  public String mUrl;

  private LynxGroup mGroup;
  public LynxUIOwner mLynxUIOwner;
  private UIOperationQueue mUiOperationQueue;

  /**
   * Final and created with the view, so it exists before init runs; init also installs it as the
   * context's image interceptor, and each render sets it as the assembler's template load client.
   */
  public final LynxViewClientGroup mClient = new LynxViewClientGroup();
  private ShadowNodeOwner mShadowNodeOwner;

  private LynxContext mLynxContext;
  public TemplateAssembler mTemplateAssembler;

  /**
   * Taken from the builder; createTemplateAssembler uses it to pick the layout tick and operation
   * queue, and it gates the layout safepoint path.
   */
  private ThreadStrategyForRendering mThreadStrategyForRendering;
  private LynxIntersectionObserverManager mIntersectionObserverManager;
  private LynxModuleManager mModuleManager;

  private LynxViewBuilder mBuilder;
  private TouchEventDispatcher mEventDispatcher;
  /**
   * Set by every updateData and renderTemplate call; cleared only in onMeasure, and only when the
   * safepoint path actually runs.
   */
  private boolean mWillContentSizeChange;

  /**
   * Start at 0 and hold the last specs sent to the assembler; updateViewport forwards new specs
   * only when either value differs from these.
   */
  private int mPreWidthMeasureSpec;
  private int mPreHeightMeasureSpec;

  /**
   * Makes onPageStart fire once per load cycle; reloadAndInit resets it so the next render reports
   * a new start.
   */
  private boolean mHasPageStart;
  /**
   * Set by destroyNative; once true, reloadAndInit no longer rebuilds the assembler.
   */
  private boolean mHasDestory;
  private long mPageLoadedTime;
  /**
   * Stays -1 until the first onMeasure finishes, then holds how many milliseconds that first
   * measure took.
   */
  private long mFirstMeasureTime = -1L;

  /**
   * Only set under ALL_ON_UI; onMeasure uses it to run layout synchronously.
   */
  private ViewLayoutTick mViewLayoutTick;

  // if this view offer dev tool
  public LynxInspectorOwner mLynxInspectorOwner;
  private PageReloadHelper mReloadHelper;
  private RedBoxManager mRedBoxManager;
  /**
   * Captured once at construction; when false, nearly every entry point either returns early or
   * reports a load failure.
   */
  private boolean mHasEnvPrepared;
  /**
   * False until the first render; reloadAndInit flips it so that every later render rebuilds the
   * native side.
   */
  private boolean reload;

  /**
   * Given to the ShadowNodeOwner so that first-screen and page-update signals from layout reach
   * the assembler and clients on the UI thread.
   */
  class InnerPageLoadListener implements LynxPageLoadListener {
    private InnerPageLoadListener() {}

    @Override
    public void onFirstScreen() {
      // Marked on the calling thread right away, before the client work is handed to the UI
      // thread.
      mLynxUIOwner.setFirstLayout();
      try {
        // Any Throwable raised while scheduling the runnable is caught and ignored.
        UIThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The assembler may have been destroyed or replaced by the time the runnable runs,
            // hence the null check.
            if (mTemplateAssembler != null) {
              mTemplateAssembler.onFirstScreen();
            }
            if (mClient != null) {
              mClient.onFirstScreen();
            }
          }
        });
      } catch (Throwable t) {
      }
    }

    @Override
    public void onPageUpdate() {
      try {
        UIThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mClient != null) {
              mClient.onPageUpdate();
            }
          }
        });
      } catch (Throwable t) {
      }
    }
  }

  /**
   * One instance is made per loadTemplate call and keeps the assembler it was made for, so
   * onLoaded reads the template size from that instance even if a reload has since replaced the
   * field.
   */
  class TASMCallback implements TemplateAssembler.Callback {
    private TemplateAssembler mTASM;

    public TASMCallback(TemplateAssembler tasm) {
      mTASM = tasm;
    }

    @Override
    public void onLoadFailed(String error) {
      if (mClient != null) {
        // The payload carries url, error, page version and sdk tag; a JSON failure is ignored and
        // whatever was filled in is still sent.
        JSONObject info = new JSONObject();
        try {
          info.put("url", mUrl);
          info.put("error", error);
          info.put("card_version", mTemplateAssembler.getPageVersion());
          info.put("sdk", "1.0.78.1-bugfix");
        } catch (Throwable e) {
        }
        mClient.onLoadFailed(info.toString());
      }
    }

    @Override
    public void onRuntimeReady() {
      if (mClient != null) {
        mClient.onRuntimeReady();
        // The view is moved to the foreground as soon as the runtime is ready, which resumes
        // inspector casting and tells the assembler it is foregrounded.
        onEnterForeground();
      }
    }

    @Override
    public void onRuntimeException(String error) {
      if (mClient != null) {
        JSONObject info = new JSONObject();
        try {
          info.put("url", mUrl);
          info.put("error", error);
          info.put("sdk", "1.0.78.1-bugfix");
        } catch (Throwable e) {
        }
        mClient.onReceivedError(info.toString());
      }
    }

    @Override
    public void onRedBoxException(boolean fatal, String error) {
      // Red Box exception
      Pair<String, StackFrame[]> stackTrace =
          StackTraceHelper.convertStackTrace(error);
      showErrorMessage(fatal, stackTrace.first, stackTrace.second);
    }

    @Override
    public void onLoaded() {
      if (mClient != null) {
        // Clients hear of success first, then the inspector, when present, is told that loading
        // has finished.
        dispatchLoadSuccess(mTASM.getTemplateSize());
      }
      if (mLynxInspectorOwner != null) {
        mLynxInspectorOwner.onLoadFinished();
      }
    }

    @Override
    public void onUpdatePerfReady(LynxPerfMetric perf) {
      if (mClient != null) {
        mClient.onUpdatePerfReady(perf);
      }
    }

    @Override
    public void onFirstLoadPerfReady(LynxPerfMetric perf) {
      if (mClient != null) {
        mClient.onFirstLoadPerfReady(perf);
      }
    }
  }

  /**
   * The env flag is read before init because init and createTemplateAssembler both check it; the
   * preset viewport is applied after init because updateViewport needs the assembler to exist.
   */
  public LynxView(Context context, LynxViewBuilder builder) {
    super(context);
    mGroup = builder.lynxGroup;
    mThreadStrategyForRendering = builder.threadStrategy;
    mBuilder = builder;
    mHasEnvPrepared = LynxEnv.inst().isNativeLibraryLoaded();
    init(context);
    // Does nothing when the env is not ready; otherwise the preset specs differ from the initial 0
    // values unless they are 0 themselves, so they reach the assembler.
    updateViewport(
        builder.presetWidthMeasureSpec, builder.presetHeightMeasureSpec);
    // The env-wide client is added first and the logging client second, after any work in init.
    mClient.addClient(LynxEnv.inst().getLynxViewClient());
    mClient.addClient(new LogLynxViewClient());
    // requestFocus on InputTouch mode.
    setFocusableInTouchMode(true);
  }

  /**
   * Creates a builder for LynxView instances.
   * @return LynxViewBuilder
   */
  public static LynxViewBuilder builder() {
    return new LynxViewBuilder();
  }

  /**
   * Creates a builder for LynxView instances; the context is not used.
   * @param context Context
   * @return LynxViewBuilder
   */
  public static LynxViewBuilder builder(final Context context) {
    return new LynxViewBuilder();
  }

  private boolean checkIfEnvPrepared() {
    return mHasEnvPrepared;
  }

  /**
   * Builds the native pipeline from mLynxUIOwner and mLynxContext, so init must create both first;
   * also called from reloadAndInit after the old assembler has been destroyed.
   */
  private void createTemplateAssembler() {
    if (!checkIfEnvPrepared()) {
      return;
    }
    // create LayoutTick.
    LayoutTick layoutTick;
    // initialize uiops.
    if (mThreadStrategyForRendering == ThreadStrategyForRendering.ALL_ON_UI) {
      mViewLayoutTick = new ViewLayoutTick(this);
      layoutTick = mViewLayoutTick;
      mUiOperationQueue = new UIOperationInvoker(mLynxUIOwner, mLynxContext);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        layoutTick = new ChoreographerLayoutTick();
      } else {
        layoutTick = new CustomLayoutTick();
      }
      mUiOperationQueue = new UIOperationQueue(mLynxUIOwner, mLynxContext);
    }

    // Create ShadowNodeOwner.
    mShadowNodeOwner = new ShadowNodeOwner(mLynxContext, mBuilder.behaviorRegistry,
        mUiOperationQueue, layoutTick, new InnerPageLoadListener());

    // Create TemplateAssembler instance.
    mTemplateAssembler = new TemplateAssembler(mUiOperationQueue, mShadowNodeOwner, mGroup,
        mThreadStrategyForRendering, mBuilder.enableLayoutSafepoint);

    // deliver the event emitter.
    mLynxContext.setEventEmitter(new EventEmitter(mTemplateAssembler));

    if (mLynxInspectorOwner != null) {
      // The inspector only exists in debug; it receives the native pointer of each new assembler,
      // including after a reload.
      mLynxInspectorOwner.setTASM(mTemplateAssembler.getNativePtr());
    }
    // config js bridge.
    mModuleManager = new LynxModuleManager(mLynxContext);
    List<RingerModeMonitor> wrappers = mBuilder.wrappers;
    // Each wrapper is put under its own name before initJsBridge, so the bridge is created with
    // them in place.
    if (wrappers != null && wrappers.size() != 0) {
      for (RingerModeMonitor wrapper : wrappers) {
        mModuleManager.wrapperMap.put(wrapper.name, wrapper);
      }
    }

    mModuleManager.registerModule("IntersectionObserverModule",
                            LynxIntersectionObserverModule.class, null);
    // initJsBridge has to run before getRuntime below, whose result the context and the
    // intersection observer manager both keep.
    mTemplateAssembler.initJsBridge(
        mModuleManager, mBuilder.forceUseLightweightJSEngine);

    mLynxContext.setLynxRuntime(mTemplateAssembler.getRuntime());

    mIntersectionObserverManager =
        new LynxIntersectionObserverManager(mLynxContext, mTemplateAssembler.getRuntime());
    mLynxContext.setIntersectionObserverManager(mIntersectionObserverManager);
    mLynxContext.getEventEmitter().addObserver(mIntersectionObserverManager);
  }

  /**
   * Order matters: context first, then the UI owner that needs it, then the dispatcher that needs
   * the UI owner, then the debug helpers, and the assembler last because it reads all of these.
   */
  private void init(Context context) {
    reload = false;
    mHasPageStart = false;
    mHasDestory = false;
    mLynxContext = new LynxContext(context);
    // Set ImageInterceptor.
    mLynxContext.setImageInterceptor(mClient);
    mLynxContext.setExceptionHandlerDelegate(this);

    // Screen size and density are pushed to native only when the library is loaded and
    // updateOrInitDisplayMetrics returns true.
    if (checkIfEnvPrepared() &&
        DisplayMetricsHolder.updateOrInitDisplayMetrics(
            mLynxContext)) {
      DisplayMetrics dm =
          DisplayMetricsHolder.getScreenDisplayMetrics();
      nativeUpdateDevice(dm.widthPixels, dm.heightPixels, dm.density);
    }

    mLynxUIOwner = new LynxUIOwner(mLynxContext, mBuilder.behaviorRegistry, this);
    mLynxContext.setLynxUIOwner(mLynxUIOwner);

    mEventDispatcher = new TouchEventDispatcher(mLynxUIOwner);
    mLynxContext.setTouchEventDispatcher(mEventDispatcher);

    try {
      LynxEnv env = LynxEnv.inst();
      if (env.isDebug()) {
        // PageReloadHelper keeps a reference to this LynxView.
        mReloadHelper = new PageReloadHelper(this);
        mRedBoxManager = new RedBoxManager(this);
        mRedBoxManager.setReloadHelper(mReloadHelper);
        mLynxContext.setRedBoxManager(mRedBoxManager);

        mLynxInspectorOwner = new LynxInspectorOwner(this);
        mLynxInspectorOwner.setReloadHelper(mReloadHelper);
      } else {
        mReloadHelper = null;
        mRedBoxManager = null;
        mLynxInspectorOwner = null;
      }
    } catch (Throwable t) {
      mLynxInspectorOwner = null;
    }

    createTemplateAssembler();
  }

  /**
   * Null clients are ignored.
   */
  public void addLynxViewClient(LynxViewClient client) {
    if (client == null) {
      return;
    }

    mClient.addClient(client);
  }

  public LynxPerfMetric forceGetPerf() {
    return null;
  }

  @Override
  protected void onAttachedToWindow() {
    // Attach order: super, resume inspector casting, foreground the assembler, then attach the
    // root UI.
    super.onAttachedToWindow();
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.continueCasting();
    }
    if (mTemplateAssembler != null) {
      mTemplateAssembler.onEnterForeground();
    }
    mLynxUIOwner.getRootUI().onAttach();
  }

  @Override
  protected void onDetachedFromWindow() {
    // The root UI hears onDetach before super runs, and dispatchOnDetach only after the assembler
    // has gone to the background.
    mLynxUIOwner.getRootUI().onDetach();
    super.onDetachedFromWindow();
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.pauseCasting();
    }
    if (mTemplateAssembler != null) {
      mTemplateAssembler.onEnterBackground();
    }
    mLynxUIOwner.getRootUI().dispatchOnDetach();
  }

  public void onEnterForeground() {
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.continueCasting();
    }
    if (mTemplateAssembler != null) {
      mTemplateAssembler.onEnterForeground();
    }
  }

  public void onEnterBackground() {
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.pauseCasting();
    }
    if (mTemplateAssembler != null) {
      mTemplateAssembler.onEnterBackground();
    }
  }

  @Override
  protected void onLayout(
      boolean changed, int left, int top, int right, int bottom) {
    // Children are placed by the UI owner from its own layout results rather than from the bounds
    // passed here.
    mLynxUIOwner.performLayout();
  }

  @Override
  protected void onMeasure(int width, int height) {
    // A start time is taken only on the very first measure; later measures skip the timing.
    long startMeasureTime = 0L;
    if (mFirstMeasureTime == -1L) {
      startMeasureTime = System.currentTimeMillis();
    }
    // The viewport goes to the assembler before any layout runs, so layout uses the specs of this
    // pass.
    updateViewport(width, height);
    // Only when safepoint is enabled, a content change is pending, the strategy is PART_ON_LAYOUT
    // and an assembler exists is layout drained here; the pending flag is then cleared.
    if (mBuilder.enableLayoutSafepoint && mWillContentSizeChange &&
        getThreadStrategyForRendering() ==
            ThreadStrategyForRendering.PART_ON_LAYOUT &&
        mTemplateAssembler != null) {
      mTemplateAssembler.tryHandleLayoutOnSafePoint();
      mWillContentSizeChange = false;
    }
    // Non-null only under ALL_ON_UI, where layout runs inside this measure pass.
    if (mViewLayoutTick != null) {
      mViewLayoutTick.triggerLayout();
    }
    mLynxUIOwner.performMeasure();

    int measuredWidth, measuredHeight;
    // AT_MOST and UNSPECIFIED take the content size from the root UI, EXACTLY takes the spec size;
    // for example AT_MOST 1080 with a root width of 720 gives a measured width of 720.
    int expectWidthMode = View.MeasureSpec.getMode(width);
    if (expectWidthMode == View.MeasureSpec.AT_MOST ||
        expectWidthMode == View.MeasureSpec.UNSPECIFIED) {
      measuredWidth = mLynxUIOwner.getRootWidth();
    } else {
      measuredWidth = View.MeasureSpec.getSize(width);
    }

    int expectHeightMode = View.MeasureSpec.getMode(height);
    if (expectHeightMode == View.MeasureSpec.AT_MOST ||
        expectHeightMode == View.MeasureSpec.UNSPECIFIED) {
      measuredHeight = mLynxUIOwner.getRootHeight();
    } else {
      measuredHeight = View.MeasureSpec.getSize(height);
    }
    setMeasuredDimension(measuredWidth, measuredHeight);
    // The duration is stored only once, so mFirstMeasureTime stops being -1 after the first pass.
    if (mFirstMeasureTime == -1L) {
      mFirstMeasureTime = System.currentTimeMillis() - startMeasureTime;
    }
  }

  /**
   * @brief Set url
   */
  private void setUrl(String url) {
    // The URL is mirrored into the context when there is one, so parts that read the template URL
    // from the context match getTemplateUrl.
    mUrl = url;
    if (mLynxContext != null) {
      mLynxContext.setTemplateUrl(mUrl);
    }
  }

  public void pauseRootLayoutAnimation() {
    mLynxUIOwner.pauseRootLayoutAnimation();
  }

  public void resumeRootLayoutAnimation() {
    mLynxUIOwner.resumeRootLayoutAnimation();
  }

  public void removeLynxViewClient(LynxViewClient client) {
    if (client == null) {
      return;
    }

    if (mClient != null) {
      mClient.removeClient(client);
    }
  }

  public void updateData(String data) {
    if (!checkIfEnvPrepared()) {
      return;
    }
    // requestLayoutSafepoint.
    if (mTemplateAssembler == null) {
      return;
    }
    // The pending flag and layout request come before the data is sent, so the next onMeasure can
    // drain the resulting layout at a safepoint.
    mWillContentSizeChange = true;
    requestLayoutWhenSafepointEnable();
    mTemplateAssembler.updateDataByJson(data);
  }

  public void updateData(Map<String, Object> data) {
    if (!checkIfEnvPrepared()) {
      return;
    }
    // requestLayoutSafepoint.
    if (mTemplateAssembler == null) {
      return;
    }
    mWillContentSizeChange = true;
    requestLayoutWhenSafepointEnable();
    mTemplateAssembler.updateData(data);
  }

  public void updateData(TemplateData data) {
    if (!checkIfEnvPrepared()) {
      return;
    }
    // requestLayoutSafepoint.
    if (mTemplateAssembler == null) {
      return;
    }
    mWillContentSizeChange = true;
    requestLayoutWhenSafepointEnable();
    mTemplateAssembler.updateData(data);
  }

  private void requestLayoutWhenSafepointEnable() {
    // Only the safepoint mode with PART_ON_LAYOUT asks for a view layout pass here; other modes
    // rely on their layout tick.
    if (mBuilder.enableLayoutSafepoint && getThreadStrategyForRendering() ==
        ThreadStrategyForRendering.PART_ON_LAYOUT) {
      requestLayout();
    }
  }

  /**
   * Passes the measure specs to the template assembler when they changed.
   */
  public void updateViewport(int widthMeasureSpec, int heightMeasureSpec) {
    if (!checkIfEnvPrepared()) {
      return;
    }
    if (mTemplateAssembler == null) {
      return;
    }
    // Whole spec integers, mode bits included, are compared, so the same size with a new mode, say
    // EXACTLY 500 after AT_MOST 500, is still forwarded.
    if (mPreWidthMeasureSpec != widthMeasureSpec ||
        mPreHeightMeasureSpec != heightMeasureSpec) {
      // MeasureMode.fromMeasureSpec turns the Android mode into the mode value the assembler takes
      // alongside each size.
      int widthMode = MeasureMode.fromMeasureSpec(widthMeasureSpec);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureMode.fromMeasureSpec(heightMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      mTemplateAssembler.updateViewport(width, widthMode, height, heightMode);
      mPreWidthMeasureSpec = widthMeasureSpec;
      mPreHeightMeasureSpec = heightMeasureSpec;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The inspector sees every event first, then the engine's touch dispatcher, and only then
    // normal Android child dispatch.
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.onRootViewTouchEvent(ev);
    }
    mEventDispatcher.onTouchEvent(ev, null);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true consumes the gesture, so this view keeps getting the events that follow
    // ACTION_DOWN.
    super.onTouchEvent(event);
    return true;
  }

  public UIGroup<UIBody.UIBodyView> getLynxUIRoot() {
    return mLynxUIOwner.getRootUI();
  }

  /**
   * @brief find a LynxUI
   * @param idIndex Id from template
   * @return LynxUI
   */
  public LynxBaseUI findUIByIndex(int idIndex) {
    return mLynxUIOwner.findLynxUIByIndex(idIndex);
  }

  public LynxBaseUI findUIByName(String name) {
    return mLynxUIOwner.findLynxUIByName(name);
  }

  public View findViewByName(String name) {
    // Returns null when no UI has that name or when the match is not a view-backed LynxUI.
    LynxBaseUI ui = findUIByName(name);
    if (ui instanceof LynxUI) {
      return ((LynxUI) ui).getView();
    }
    return null;
  }

  public void destroy() {
    // Native teardown runs first; dropping the context afterwards makes sendGlobalEvent log an
    // error and getJSModule return null.
    destroyNative();
    mShadowNodeOwner = null;
    mLynxContext = null;
  }

  private void destroyNative() {
    // Each field is nulled after being destroyed, so a second call, for example from finalize
    // after destroy, only sets the flag again.
    if (mTemplateAssembler != null) {
      mTemplateAssembler.destroy();
      mTemplateAssembler = null;
    }
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.destroy();
      mLynxInspectorOwner = null;
    }
    mHasDestory = true;
  }

  @Override
  protected void finalize() throws Throwable {
    // Native teardown also runs when the view is garbage collected without an explicit destroy.
    super.finalize();
    destroyNative();
  }

  /**
   * Render template file after async request
   */

  class InnerLoadedCallback implements AbsTemplateProvider.Callback {
    /**
     * Each constructor fills exactly one of the three data fields; onSuccess checks TemplateData,
     * then the map, then falls back to the JSON string.
     */
    public TemplateData mTemplateData;
    public String mJsonData;
    public Map<String, Object> mData;
    private String mUrl;

    public InnerLoadedCallback(String url, TemplateData data) {
      mTemplateData = data;
      mUrl = url;
    }

    public InnerLoadedCallback(String url, String jsonData) {
      mJsonData = jsonData;
      mUrl = url;
    }

    public InnerLoadedCallback(String url, Map<String, Object> data) {
      mData = data;
      mUrl = url;
    }

    private void mainThreadChecker(String methodName) {
      // Both callbacks must run on the main looper's thread; any other thread gets an
      // IllegalThreadStateException.
      if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
        throw new IllegalThreadStateException(
            "Callback " + methodName + "must be fired on main thread.");
      }
    }

    @Override
    public void onSuccess(byte[] source) {
      mainThreadChecker("onSuccess");
      // Null or empty bytes are turned into a failure through onFailed, which repeats the thread
      // check.
      if (source == null || source.length == 0) {
        onFailed("Source is null!");
        return;
      } else {
        if (mTemplateData != null) {
          renderTemplate(source, mTemplateData);
        } else if (mData != null) {
          renderTemplate(source, mData);
        } else {
          renderTemplate(source, mJsonData);
        }
      }
    }

    @Override
    public void onFailed(String reason) {
      mainThreadChecker("onFailed");
      dispatchLoadFailed(reason);
    }
  }

  /**
   * @brief Render template from data and save the template url
   * @param templateData TemplateData
   */
  public void renderTemplateWithBaseUrl(
      byte[] data, TemplateData templateData, String url) {
    // In debug the reload helper keeps the bytes, data and URL so the page can be reloaded; the
    // URL is set before rendering because loadTemplate reads it through getTemplateUrl.
    if (mReloadHelper != null) {
      mReloadHelper.loadFromLocalFile(data, templateData, url);
    }
    setUrl(url);
    renderTemplate(data, templateData);
  }

  public void renderTemplateWithBaseUrl(
      byte[] data, String jsonData, String url) {
    if (mReloadHelper != null) {
      // The JSON string is turned into TemplateData only for the reload helper; the render itself
      // still uses the raw string.
      mReloadHelper.loadFromLocalFile(data, TemplateData.fromString(jsonData), url);
    }
    setUrl(url);
    renderTemplate(data, jsonData);
  }

  public void renderTemplateWithBaseUrl(
      byte[] data, Map<String, Object> dataMap, String url) {
    if (mReloadHelper != null) {
      mReloadHelper.loadFromLocalFile(data, TemplateData.fromMap(dataMap), url);
    }
    setUrl(url);
    renderTemplate(data, dataMap);
  }

  /**
   * @brief Render template from data
   * @param data TemplateData
   */
  public void renderTemplate(byte[] source, TemplateData data) {
    // Without the env a failure is reported and nothing renders; otherwise reloadAndInit may swap
    // in a new assembler, which is why the load client and callback are bound only after it.
    if (!checkIfEnvPrepared()) {
      dispatchLoadFailed("LynxEnv has not been prepared successfully!");
      return;
    }
    mWillContentSizeChange = true;
    reloadAndInit();
    if (mTemplateAssembler != null) {
      mTemplateAssembler.setTemplateLoadClient(mClient);
      // Page start fires at most once per load cycle and uses the current mUrl, which may still be
      // null for byte renders without a base URL.
      dispatchOnPageStart(mUrl);
      mTemplateAssembler.loadTemplate(
          source, data, getTemplateUrl(), new TASMCallback(mTemplateAssembler));
    }
  }

  public void renderTemplate(byte[] source, String json) {
    if (!checkIfEnvPrepared()) {
      dispatchLoadFailed("LynxEnv has not been prepared successfully!");
      return;
    }
    mWillContentSizeChange = true;
    reloadAndInit();
    if (mTemplateAssembler != null) {
      mTemplateAssembler.setTemplateLoadClient(mClient);
      dispatchOnPageStart(mUrl);
      mTemplateAssembler.loadTemplate(
          source, json, getTemplateUrl(), new TASMCallback(mTemplateAssembler));
    }
  }

  /**
   * @brief Render template from data
   * @param data Map<String, Object>
   */
  public void renderTemplate(byte[] source, Map<String, Object> data) {
    if (!checkIfEnvPrepared()) {
      dispatchLoadFailed("LynxEnv has not been prepared successfully!");
      return;
    }
    mWillContentSizeChange = true;
    reloadAndInit();
    if (mTemplateAssembler != null) {
      mTemplateAssembler.setTemplateLoadClient(mClient);
      dispatchOnPageStart(mUrl);
      mTemplateAssembler.loadTemplate(
          source, data, getTemplateUrl(), new TASMCallback(mTemplateAssembler));
    }
  }

  // The first render only arms the reload flag; later renders rebuild the native side.
  private void reloadAndInit() {
    // After destroy nothing is rebuilt; the assembler is then null and the render methods skip
    // loading.
    if (mHasDestory) {
      return;
    }
    // On a second or later render the old views, operation queue and assembler are torn down
    // before a new pipeline is built.
    if (reload) {
      mHasPageStart = false;
      removeAllViews();
      if (mUiOperationQueue != null) {
        mUiOperationQueue.destroy();
      }
      if (mTemplateAssembler != null) {
        mTemplateAssembler.destroy();
      }
      // The last specs are saved and the stored ones zeroed so updateViewport sees a change and
      // sends them to the new assembler; a saved spec of 0 is therefore not resent.
      int widthMeasureSpec = mPreWidthMeasureSpec;
      int heightMeasureSpec = mPreHeightMeasureSpec;
      mPreWidthMeasureSpec = 0;
      mPreHeightMeasureSpec = 0;
      mLynxUIOwner.reset();
      createTemplateAssembler();
      updateViewport(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    reload = true;
  }

  /**
   * Splits on both '=' and '&' and reads the tokens as key/value pairs; for example
   * "compile_path=a&post_url=b" gives {"a", "b"}, while a string with neither key gives itself
   * back unchanged and an empty post URL.
   */
  private String[] processUrl(String urlString) {
    String uriParam = urlString;
    String postUrl = "";
    final String COMPILE_PATH_KEY = "compile_path";
    final String COMPILE_PATH_KEY_WITH_CAP = "compilePath";
    final String POST_URL_KEY = "post_url";
    final String POST_URL_KEY_WITH_CAP = "postUrl";
    String[] queryPair = urlString.split("=|&");
    // Only even tokens are compared as keys, and a trailing key with no value is skipped by the i
    // + 1 bound.
    for (int i = 0; i + 1 < queryPair.length; i += 2) {
      if (queryPair[i].equalsIgnoreCase(COMPILE_PATH_KEY) ||
          queryPair[i].equalsIgnoreCase(COMPILE_PATH_KEY_WITH_CAP)) {
        uriParam = queryPair[i + 1];
      } else if (queryPair[i].equalsIgnoreCase(POST_URL_KEY) ||
          queryPair[i].equalsIgnoreCase(POST_URL_KEY_WITH_CAP)) {
        postUrl = queryPair[i + 1];
      }
    }
    ArrayList result = new ArrayList();
    result.add(uriParam);
    result.add(postUrl);
    return (String[])result.toArray(new String[result.size()]);
  }

  private void dispatchOnPageStart(String url) {
    // Already started in this cycle means no second notification until reloadAndInit clears the
    // flag.
    if (mHasPageStart) {
      return;
    }
    if (mClient == null) {
      return;
    }
    mHasPageStart = true;
    mClient.onPageStart(url);
  }

  private void renderTemplateUrlInternal(String url, InnerLoadedCallback callback) {
    // The URL goes through processUrl first, so a null url throws NullPointerException from split
    // before the provider check is reached.
    if (!checkIfEnvPrepared()) {
      dispatchLoadFailed("LynxEnv has not been prepared successfully!");
      return;
    }
    String[] processUrlResult = processUrl(url);
    // The processed URL, not the raw one, becomes mUrl and is what the provider is asked to load.
    setUrl(processUrlResult[0]);
    String postUrl = processUrlResult[1];
    if (mReloadHelper != null) {
      mReloadHelper.saveURL(
          mUrl, callback.mTemplateData, callback.mData, callback.mJsonData);
    }
    if (mLynxInspectorOwner != null) {
      mLynxInspectorOwner.saveURL(postUrl);
    }
    // With no provider, or an empty raw URL, an IllegalArgumentException is thrown after the URL
    // and debug state have already been updated.
    if (mBuilder.templateProvider != null && !TextUtils.isEmpty(url)) {
      dispatchOnPageStart(mUrl);
      mBuilder.templateProvider.loadTemplate(mUrl, callback);
    } else {
      throw new IllegalArgumentException(
          "LynxView template url is null or TemplateProvider is not init");
    }
  }

  /**
   * @brief load JS file
   * @param source JS file content
   * @param url JS file url
   */
  public void loadJs(byte[] source, String url) {
    // Silently skipped when the env is missing or the view has been destroyed.
    if (!checkIfEnvPrepared() || mTemplateAssembler == null) {
      return;
    }
    mTemplateAssembler.loadJS(source, url);
  }

  /**
   * @brief Render template from url
   * @param data TemplateData
   */
  public void renderTemplateUrl(String url, TemplateData data) {
    // Nothing renders here; rendering happens when the provider later calls the callback's
    // onSuccess with the template bytes.
    renderTemplateUrlInternal(url, new InnerLoadedCallback(url, data));
  }

  /**
   * @brief Render template from url
   * @param data Json String
   */
  public void renderTemplateUrl(String url, String data) {
    renderTemplateUrlInternal(url, new InnerLoadedCallback(url, data));
  }

  /**
   * @brief Render template from url
   * @param data Map<String, Object>
   */
  public void renderTemplateUrl(String url, Map<String, Object> data) {
    renderTemplateUrlInternal(url, new InnerLoadedCallback(url, data));
  }

  /**
   * @brief show error message in the red box, if one exists.
   */
  public void showErrorMessage(boolean fatal, String message, StackFrame[] frames) {
    // Only debug builds have a red box manager, so elsewhere this does nothing.
    if (mRedBoxManager != null) {
      mRedBoxManager.showErrorMessage(fatal, message, frames);
    }
  }

  public void sendGlobalEvent(String name, JavaOnlyArray args) {
    // The context is null after destroy, in which case the event is dropped and an error is
    // logged.
    if (mLynxContext != null) {
      mLynxContext.sendGlobalEvent(name, args);
    } else {
      LLog.e(TAG, "sendGlobalEvent error, can't get GlobalEventEmitter");
    }
  }

  public long getFirstMeasureTime() {
    return mFirstMeasureTime;
  }

  public AudioRingerState getJSModule(String name) {
    if (mLynxContext != null) {
      return mLynxContext.getJSModule(name);
    }
    return null;
  }

  public void dispatchLoadFailed(String error) {
    // The payload carries url, error and sdk tag, and the page version only while an assembler
    // exists; after the clients are told, a non-fatal message goes to the red box in debug.
    LLog.d(TAG, "load template failed " + error);
    if (mClient == null) {
      return;
    }
    JSONObject info = new JSONObject();
    try {
      info.put("url", mUrl);
      info.put("error", error);
      info.put("sdk", "1.0.78.1-bugfix");
      if (mTemplateAssembler != null) {
        info.put("card_version", mTemplateAssembler.getPageVersion());
      }
    } catch (Throwable e) {
    }
    mClient.onLoadFailed(info.toString());
    showErrorMessage(false, "Load template failed: " + error, null);
  }

  public void dispatchLoadSuccess(int totalTime) {
    if (mClient == null) {
      return;
    }
    mClient.onLoadSuccess();
  }

  public String getTemplateUrl() {
    return mUrl;
  }

  private native void nativeUpdateDevice(int width, int height, float scale);

  public final ThreadStrategyForRendering getThreadStrategyForRendering() {
    return mThreadStrategyForRendering;
  }

  @Override
  public void handleException(Exception e) {
    JSONObject info = new JSONObject();
    try {
      info.put("url", mUrl);
      info.put("error", StackTraceHelper.formatException(e));
      info.put("sdk", "1.0.78.1-bugfix");
    } catch (Throwable t) {
    }
    mClient.onReceivedError(info.toString());
  }

  public void setImageInterceptor(ImageInterceptor imageInterceptor) {
    // Replaces the client group that init installed as the interceptor; this throws once destroy
    // has cleared the context.
    mLynxContext.setImageInterceptor(imageInterceptor);
  }

}
