/*
 * Connects a LynxView to a native inspector manager so dev tools can debug it. The constructor
 * creates the native manager and keeps its handle, which is then passed into each native call. It
 * also builds the Chrome connector, dev menu, screencast and touch-emulation helpers.
 * connectToDevTools needs a reload helper to supply the page URL; the session id it returns gates
 * pausing and resuming casting. saveURL with a non-empty URL swaps the Chrome connector for an IDE
 * connector, which changes who receives onLoadFinished. destroy stops casting, disconnects, then
 * frees the native manager.
 */
package com.zenlafen.tasm.inspector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.base.PageReloadHelper;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.inspector.helper.ChromeConnector;
import com.zenlafen.tasm.inspector.helper.EmulateTouchHelper;
import com.zenlafen.tasm.inspector.helper.IDEConnector;
import com.zenlafen.tasm.inspector.helper.ScreenCastHelper;

public class LynxInspectorOwner {
  /**
   * Handle returned by nativeCreateInspectorManager; it is the first argument of every native
   * method here and is handed to nativeDestroy in destroy.
   */
  private long mInspectorManagerPtr;
  private LynxView mLynxView;
  /**
   * Stays 0 until connectToDevTools runs and is reset to 0 by disconnectToDevTools; pauseCasting
   * and continueCasting do nothing while it is 0.
   */
  private int mSessionId;
  private ChromeConnector mChromeConnector;
  private LynxDevMenu mDevMenu;
  private IDEConnector mIDEConnector;
  private PageReloadHelper mReloadHelper;
  private ScreenCastHelper mCastHelper;
  private EmulateTouchHelper mTouchHelper;

  public LynxInspectorOwner(LynxView lynxView) {
    mLynxView = lynxView;
    mInspectorManagerPtr = nativeCreateInspectorManager(this);

    // The IDE connector and reload helper start null; saveURL and setReloadHelper fill them in
    // later.
    mIDEConnector = null;
    mChromeConnector = new ChromeConnector(lynxView, this);
    mDevMenu = new LynxDevMenu(this, mChromeConnector);
    mReloadHelper = null;
    mCastHelper = new ScreenCastHelper(this);
    mTouchHelper = new EmulateTouchHelper(mLynxView);
  }

  public static boolean isApkDebugable(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      // Tests the debuggable bit of the application flags; any throwable while reading them is
      // reported as not debuggable.
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Throwable t) {
      return false;
    }
  }

  public void connectToDevTools() {
    // setReloadHelper must be called first, because a null mReloadHelper makes this line throw
    // NullPointerException.
    mSessionId = nativeConnectToDevTools(mInspectorManagerPtr, mReloadHelper.getURL());
  }

  public void continueCasting() {
    try {
      if (mSessionId != 0) {
        mCastHelper.continueCasting();
      }
    } catch (Throwable t) {
      return;
    }
  }

  public void destroy() {
    try {
      stopCasting();
      // The order is stop casting, disconnect the current session, then free the native manager; a
      // throwable in any step silently skips the steps after it.
      nativeDisConnectToDevTools(mInspectorManagerPtr, mSessionId);
      nativeDestroy(mInspectorManagerPtr);
    } catch (Throwable t) {
      return;
    }
  }

  public void disconnectToDevTools() {
    nativeDisConnectToDevTools(mInspectorManagerPtr, mSessionId);
    // Resetting the id makes later pause and continue casting calls no-ops.
    mSessionId = 0;
  }

  public void dispatchDocumentUpdated() {
    nativeDispatchDocumentUpdated(mInspectorManagerPtr);
  }

  public void dispatchScreencastVisibilityChanged(boolean b) {
    nativeDispatchScreencastVisibilityChanged(mInspectorManagerPtr, b);
  }

  public void emulateTouch(String type, int x, int y, float width, float height) {
    mTouchHelper.emulateTouch(type, x, y, width, height);
  }

  public String getHttpServerIp() {
    return nativeGetHttpServerIp(mInspectorManagerPtr);
  }

  public String getHttpServerPort() {
    return nativeGetHttpServerPort(mInspectorManagerPtr);
  }

  public LynxView getLynxView() {
    return mLynxView;
  }

  public int getSessionID() {
    return mSessionId;
  }

  double getUIScrollX(int uiTag) {
    double left = 0;
    LynxView view = getLynxView();
    if (view == null) {
      return 0;
    }
    LynxBaseUI ui = view.findUIByIndex(uiTag);
    if (ui == null) {
      return 0;
    }
    // Adds the scroll offsets of each ancestor that is a LynxBaseUI and stops at the first parent
    // that is not. The node's own scroll is excluded: ancestors scrolled 30 and 10 give 40. A
    // missing view or UI gives 0.
    while (ui.getParent() != null && ui.getParent() instanceof LynxBaseUI) {
      left += ((LynxBaseUI)ui.getParent()).getScrollX();
      ui = (LynxBaseUI)ui.getParent();
    }

    return left;
  }
  double getUIScrollY(int uiTag) {
    double top = 0;
    LynxView view = getLynxView();
    if (view == null) {
      return 0;
    }
    LynxBaseUI ui = view.findUIByIndex(uiTag);
    if (ui == null) {
      return 0;
    }
    // Same walk as getUIScrollX, summing vertical scroll offsets of LynxBaseUI ancestors.
    while (ui.getParent() != null && ui.getParent() instanceof LynxBaseUI) {
      top += ((LynxBaseUI)ui.getParent()).getScrollY();
      ui = (LynxBaseUI)ui.getParent();
    }


    return top;
  }

  public boolean isHttpServerWorking() {
    return nativeIsHttpServerWorking(mInspectorManagerPtr);
  }

  public void navigate(String url) {
    if (mReloadHelper != null) {
      mReloadHelper.navigate(url);
    }
  }

  public void onLoadFinished() {
    try {
      // The Chrome connector takes precedence; the IDE connector is told only after saveURL has
      // cleared the Chrome one.
      if (mChromeConnector != null) {
        mChromeConnector.onLoadFinished();
        return;
      }
      if (mIDEConnector != null) {
        mIDEConnector.onLoadFinished();
      }
    } catch (Throwable t) {
      return;
    }
  }

  public void onRootViewTouchEvent(MotionEvent motionEvent) {
    // The dev menu sees root touches only while the debug menu is enabled globally.
    if (LynxEnv.inst().isDebugMenuEnabled()) {
      mDevMenu.onRootViewTouchEvent(motionEvent);
    }
  }

  public void pauseCasting() {
    try {
      if (mSessionId != 0) {
        mCastHelper.pauseCasting();
      }
    } catch (Throwable t) {
      return;
    }
  }
  public void reload() {
    if (mReloadHelper != null) {
      mReloadHelper.reload();
    }
  }

  public void saveURL(String url) {
    // An empty URL leaves both connectors unchanged; a non-empty one replaces any earlier IDE
    // connector.
    if (!url.isEmpty()) {
      mIDEConnector = new IDEConnector(this);
      mIDEConnector.setIDEUrl(url);
      mChromeConnector = null;
    }
  }

  public void sendScreenCast(
      String data, float width, float height, float pageWidth, float pageHeight, float offsetLeft,
      float offsetTop, float scale) {
    // Frames carry the current session id, which is 0 when no session is connected.
    nativeSendScreenCast(mInspectorManagerPtr, data, width, height, pageWidth, pageHeight,
        offsetLeft, offsetTop, scale, mSessionId);
  }

  public void setReloadHelper(PageReloadHelper helper) {
    this.mReloadHelper = helper;
  }

  public void setTASM(long ptr) {
    nativeSetTASM(mInspectorManagerPtr, ptr);
  }

  public void startCasting(int width, int height, int quality) {
    try {
      // Unlike pause and continue, starting a cast is not gated on a session id; any failure is
      // swallowed.
      mCastHelper.startCasting(width, height, quality, mLynxView);
    } catch (Throwable t) {
      return;
    }
  }

  public void stopCasting() {
    try {
      mCastHelper.stopCasting();
    } catch (Throwable t) {
      return;
    }
  }

  private native int nativeConnectToDevTools(long inspectorManagerPtr, String url);

  private native long nativeCreateInspectorManager(LynxInspectorOwner owner);

  private native void nativeDestroy(long inspectorManagerPtr);

  private native void nativeDisConnectToDevTools(long inspectorManagerPtr, int sessionId);

  private native void nativeDispatchDocumentUpdated(long inspectorManagerPtr);

  private native void nativeDispatchScreencastVisibilityChanged(
      long inspectorManagerPtr, boolean visible);

  private native String nativeGetHttpServerIp(long inspectorManagerPtr);

  private native String nativeGetHttpServerPort(long inspectorManagerPtr);

  private native boolean nativeIsHttpServerWorking(long inspectorManagerPtr);

  private native void nativeSendScreenCast(long inspectorManagerPtr, String data, float width,
      float height, float pageWidth, float pageHeight, float offsetLeft, float offsetTop,
      float scale, int sessionId);

  private native void nativeSetTASM(long inspectorManagerPtr, long ptr);
}
