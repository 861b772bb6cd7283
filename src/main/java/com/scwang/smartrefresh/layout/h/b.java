/*
 * Static view helpers plus a two-mode Interpolator. The helpers convert between pixels and dp
 * using the system density, measure a view's natural height, and decide scrollability. The
 * touch-point checks recurse from a view down to the child under the finger, shifting the caller's
 * PointF into each child's coordinates and back, and they ask a(View,int) at every level. An
 * instance's mode picks either a normalized damping curve or a quadratic ease-out in
 * getInterpolation.
 */
package com.scwang.smartrefresh.layout.h;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.viewpager.widget.ViewPager;

public final class b implements Interpolator {

    //阻尼曲线模式
    public static int a = 0;
    //减速模式
    public static int b = 1;
    //屏幕密度
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    //阻尼曲线的归一化系数与偏移
    private static final float dampingScale = 1.0f / dampingCurve(1);
    /**
     * This must be declared after dampingScale because static fields initialize in text order.
     * Since dampingScale times dampingCurve(1) is exactly 1 in real arithmetic, this offset holds
     * only float rounding residue near zero.
     */
    private static final float dampingOffset = 1f - dampingScale * dampingCurve(1);

    //当前插值模式
    private int mode;

    /**
     * Only a mode equal to the static field b, which is read at each call, selects the quadratic
     * curve; every other value, including a's 0, uses the damping curve.
     */
    public b(int mode) {this.mode = mode;}

    /**
     * Converts pixels to dp by dividing by the system density; at density 2, 30 px gives 15.0.
     */
    public static float a(int px) {
        return px / density;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so the result rounds: at density 2.75,
     * 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int a(float dp) {
        return (int) (dp * density + .5f);
    }

    /**
     * Measures a child's natural height outside any layout pass. A missing LayoutParams counts as
     * match-width, wrap-height. Only a positive layout height is measured exactly; MATCH_PARENT,
     * WRAP_CONTENT and 0 fall back to UNSPECIFIED. The call overwrites the child's measured size.
     */
    public static int a(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
        return child.getMeasuredHeight();
    }

    /**
     * A positive direction asks about scrolling down, a negative one about scrolling up. From
     * ICE_CREAM_SANDWICH on, this defers to canScrollVertically. Below that, list views are judged
     * from their visible positions and edge children, and other views from scrollY. An empty list
     * gives false.
     */
    public static boolean a(View view, int direction) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final ViewGroup vg = (ViewGroup) view;
                final AbsListView absListView = (AbsListView) view;
                int count = vg.getChildCount();
                if (direction > 0) {
                    return count > 0 && (absListView.getLastVisiblePosition() < count - 1 || vg.getChildAt(count - 1).getBottom() > view.getPaddingBottom());
                } else {
                    return count > 0 && (absListView.getFirstVisiblePosition() > 0 || vg.getChildAt(0).getTop() < view.getPaddingTop());
                }
            } else {
                if (direction > 0) {
                    return view.getScrollY() < 0;
                } else {
                    return view.getScrollY() > 0;
                }
            }
        } else {
            return view.canScrollVertically(direction);
        }
    }

    /**
     * Returns true when nothing under the touch can move toward the top. A visible target that can
     * scroll up gives false. Otherwise only the topmost child under the point decides: a "fixed"
     * or "fixed-bottom" tag gives false, and any other child is checked recursively with the point
     * shifted and then restored. With no hit, the result is true.
     */
    public static boolean a(View target, PointF ptTouch) {
        if (a(target, -1) && target.getVisibility() == View.VISIBLE) {
            return false;
        } else if (target instanceof ViewGroup && ptTouch != null) {
            ViewGroup vg = (ViewGroup) target;
            for (int i = vg.getChildCount(); i > 0; i--) {  //反序循环
                View child = vg.getChildAt(i - 1);
                PointF ptOffset = new PointF();
                if (a(vg, child, ptTouch.x, ptTouch.y, ptOffset)) {//只有当前点击到的child继续
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    } else if ("fixed-bottom".equals(child.getTag())) {
                        return false;
                    } else {
                        ptTouch.offset(ptOffset.x, ptOffset.y);
                        boolean canScrollUp = a(child, ptTouch);
                        ptTouch.offset(-ptOffset.x, -ptOffset.y);
                        return canScrollUp;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Mirrors the upward check for scrolling down, using "fixed-top" in place of "fixed-bottom".
     * It never descends into views that scroll their own content.
     */
    public static boolean a(View target, PointF ptTouch, boolean isNestedScrolling) {
        if (a(target, 1) && target.getVisibility() == View.VISIBLE) {
            return false;
        } else if (target instanceof ViewGroup && ptTouch != null && !scrollsOwnContent(target)) {
            ViewGroup vg = (ViewGroup) target;
            for (int i = vg.getChildCount(); i > 0; i--) {  //反序循环
                View child = vg.getChildAt(i - 1);
                PointF ptOffset = new PointF();
                if (a(vg, child, ptTouch.x, ptTouch.y, ptOffset)) {//只有当前点击到的child继续
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    } else if ("fixed-top".equals(child.getTag())) {
                        return false;
                    } else {
                        ptTouch.offset(ptOffset.x, ptOffset.y);
                        boolean canScrollDown = a(child, ptTouch, isNestedScrolling);
                        ptTouch.offset(-ptOffset.x, -ptOffset.y);
                        return canScrollDown;
                    }
                }
            }
        }
        // This is the fallback when no child decides. Nested scrolling forces true; otherwise the
        // result is whether the target can scroll up, so a plain leaf that scrolls neither way
        // gives false.
        return isNestedScrolling || a(target, -1);
    }

    /**
     * Moves the parent-space point into the child's space and hit-tests it, excluding the right
     * and bottom edges. Example: x 50, scrollX 0 and child left 30 give 20, which lies inside
     * width 40, so the x offset is -30. On a miss, ptOffset is left untouched.
     */
    public static boolean a(View parent, View child, float px, float py, PointF ptOffset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = new float[2];
        point[0] = px;
        point[1] = py;
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
        boolean isChild = point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (isChild) {
            ptOffset.set(point[0] - px, point[1] - py);
        }
        return isChild;
    }

    /**
     * function: 阻尼曲线
     */
    private static float dampingCurve(float fraction) {
        // Scaling by 8 puts fractions below 0.125 on the first branch; the rest use the second
        // branch, whose growth tapers off exponentially.
        float x = fraction * 8f;
        float result;
        if (x < 1f) {
            result = x - (1f - (float) Math.exp(-x));
        } else {
            result = 0.36787945f + (1f - (float) Math.exp(1f - x)) * 0.63212055f;
        }
        return result;
    }

    public static boolean b(View target) {
        return scrollsOwnContent(target)
                || target instanceof ViewPager
                || target instanceof NestedScrollingParent;
    }

    private static boolean scrollsOwnContent(View target) {
        return target instanceof AbsListView      //AbsListView 的子类
                || target instanceof ScrollView   //ScrollView 的子类
                || target instanceof ScrollingView
                || target instanceof WebView
                || target instanceof NestedScrollingChild;//包含NestedScrollView RecyclerView
    }

    @Override
    public final float getInterpolation(float fraction) {
        // Quadratic ease-out 1 - (1 - f)²: f 0.5 gives 0.75, and f 1 gives 1.
        if (mode == b) {
            fraction = 1 - fraction;
            return 1 - fraction * fraction;
        }
        float result = dampingScale * dampingCurve(fraction);
        // Only positive results get dampingOffset, so fraction 0 still maps to 0.
        if (result > 0) {
            result += dampingOffset;
        }
        return result;
    }

}
