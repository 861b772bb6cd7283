/*
 * Holds fixed layout values for a floating window in two states, a small ball and an expanded
 * view, each given as an Anchor with two ratios and a pixel top offset. Pixel values are read
 * through XQContext when Dimens is first loaded, so that context must be ready before any Dimens
 * field is touched, and the values do not follow later display changes.
 */
package com.bytedance.android.xr.business.floatwindow;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.common.utility.UIUtils;

public final class FloatWindowConfig {

    public static final Long FIRST_ID = Long.valueOf(1);

    public static final Long SECOND_ID = Long.valueOf(2);


    /**
     * 描述悬浮窗口在屏幕上的逻辑锚点，用比例和偏移值来指定窗口的布局位置。
     * 圆角始终为 8，忽略传入的值。
     */
    public static final class Anchor {
        public float ratioX;
        public float ratioY;
        public float offsetY;
        public float cornerRadius;


        /**
         * cornerRadius is ignored, so every anchor keeps a radius of 8.
         */
        public Anchor(float ratioX, float ratioY, float offsetY, float cornerRadius) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
            this.offsetY = offsetY;
            this.cornerRadius = 8.0f;
        }
    }

    /**
     * 封装悬浮球与扩展悬浮窗在屏幕几何与布局上的全部尺寸与定位。
     */
    public static final class Dimens {


        /**
         * Top offset is 20 dp converted to pixels plus the status bar height.
         */
        public static final float ballTop = UIUtils.dip2Px(XQContext.INSTANCE.getContextSecurity(), 20.0f) + UIUtils.getStatusBarHeight(XQContext.INSTANCE.getContextSecurity());

        public static final Anchor ballAnchor = new Anchor(0.24f, 0.2383808f, ballTop, 8.0f);


        /**
         * Same as ballTop but starting from 80 dp.
         */
        public static final float expandedTop = UIUtils.dip2Px(XQContext.INSTANCE.getContextSecurity(), 80.0f) + UIUtils.getStatusBarHeight(XQContext.INSTANCE.getContextSecurity());

        public static final Anchor expandedAnchor = new Anchor(0.20266667f, 0.122395836f, expandedTop, 8.0f);

        /**
         * Same sum as ballTop: 20 dp plus the status bar height.
         */
        public static final float bottomMargin = UIUtils.dip2Px(XQContext.INSTANCE.getContextSecurity(), 20.0f) + UIUtils.getStatusBarHeight(XQContext.INSTANCE.getContextSecurity());

    }
}
