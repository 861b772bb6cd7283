/*
 * LinearLayout that infers soft keyboard changes from its own measured height and reports them
 * through the KeyBoardObservable that getKeyBoardObservable returns. On each measure pass, the
 * height spec size is compared with the last recorded size. A drop of at least 80 dp marks the
 * keyboard shown, a rise marks it hidden, and observers receive the absolute difference as the
 * keyboard height. On ROMs flagged by RomUtils.isSpecialRom, a pass is ignored when its size
 * exceeds the display height or when the display height differs from the first one recorded. Every
 * unpatched pass then measures the layout through the superclass.
 */
package com.ss.android.ugc.aweme.common.keyboard;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.utils.imm.RomUtils;

public class MeasureLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the detection state shared across measure passes: the first display height, the last
     * counted size and the shown flag.
     */
    private KeyBoardObservable keyBoardObservable = new KeyBoardObservable();
    private int lastHeight;
    public int height;

    public KeyBoardObservable getKeyBoardObservable() {
        return this.keyBoardObservable;
    }

    public MeasureLinearLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public MeasureLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MeasureLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, patchRedirect, false, 77967).isSupported) {
            // height is never written in this class. When it differs from lastHeight, this pass
            // only syncs lastHeight and skips detection, so a changed height value is not read as
            // a keyboard event.
            if (this.lastHeight != this.height) {
                this.lastHeight = this.height;
            } else {
                KeyBoardObservable observable = this.keyBoardObservable;
                Context context = getContext();
                if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(heightMeasureSpec)}, observable, KeyBoardObservable.patchRedirect, false, 77966).isSupported) {
                    // Only the size part of the height spec is used; its mode is ignored.
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    boolean skipMeasure;
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(size)}, observable, KeyBoardObservable.patchRedirect, false, 77961);
                    if (result.isSupported) {
                        skipMeasure = (Boolean) result.result;
                    } else if (RomUtils.isSpecialRom()) {
                        int screenHeight;
                        PatchProxyResult heightResult = PatchProxy.proxy(new Object[]{context}, observable, KeyBoardObservable.patchRedirect, false, 77962);
                        if (heightResult.isSupported) {
                            screenHeight = (Integer) heightResult.result;
                        } else {
                            PatchProxyResult serviceResult = PatchProxy.proxy(new Object[]{context, "window"}, null, KeyBoardObservable.WindowServiceRedirectHolder.patchRedirect, true, 77960);
                            Object service;
                            if (serviceResult.isSupported) {
                                service = serviceResult.result;
                            } else {
                                service = context.getSystemService("window");
                            }
                            WindowManager manager = (WindowManager) service;
                            Point point = new Point();
                            manager.getDefaultDisplay().getSize(point);
                            screenHeight = point.y;
                        }
                        // Example: with a display height of 2000, a size of 2100 is ignored. A
                        // size of 1900 is counted only while the display still reports the 2000
                        // stored on the first qualifying pass.
                        if (size <= screenHeight) {
                            // The first qualifying pass records the display height as the
                            // baseline.
                            if (observable.screenHeight == 0) {
                                observable.screenHeight = screenHeight;
                                skipMeasure = false;
                            } else {
                                skipMeasure = observable.screenHeight != screenHeight;
                            }
                        } else {
                            skipMeasure = true;
                        }
                    } else {
                        skipMeasure = false;
                    }
                    if (!skipMeasure) {
                        // The first counted pass only records a baseline, so no notification can
                        // fire until a later pass brings a different size.
                        if (observable.lastMeasuredHeight == 0) {
                            observable.lastMeasuredHeight = size;
                        } else if (observable.lastMeasuredHeight != size) {
                            // A positive delta means the layout shrank. For example, 1800 down to
                            // 1100 gives 700, which is read as the keyboard opening with a height
                            // of 700.
                            int delta = observable.lastMeasuredHeight - size;
                            // Height changes below 80dp are not treated as keyboard changes
                            if (!(Math.abs(delta) < UIUtils.dip2Px(context, 80.0f))) {
                                if (delta > 0) {
                                    observable.keyboardShown = true;
                                } else {
                                    observable.keyboardShown = false;
                                }
                                observable.notifyKeyBoardChanged(observable.keyboardShown, Math.abs(delta));
                                // The baseline moves only after a notification. Smaller changes
                                // keep the old baseline, so several small steps add up until
                                // together they reach 80 dp.
                                observable.lastMeasuredHeight = size;
                            }
                        }
                    }
                }
            }
            // Runs after detection in every unpatched pass, so the keyboard logic never suppresses
            // normal measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
