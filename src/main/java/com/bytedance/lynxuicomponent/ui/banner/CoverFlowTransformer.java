/*
 * Gives ViewPager pages a cover-flow look by scaling each page down and turning it about its
 * vertical axis in proportion to its distance from the current scroll, in page-area widths,
 * recomputed from layout instead of taken from position.
 */
package com.bytedance.lynxuicomponent.ui.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlowTransformer implements ViewPager.PageTransformer {

    private static float clamp(float value, float low, float high) {
        return Math.min(high, Math.max(low, value));
    }

    @Override
    public void transformPage(View page, float position) {

        ViewPager pager = (ViewPager) page.getParent();

        // 算出上一个页面，到下一页总共经过的坐标的距离，包括left的偏移（重要）
        int viewLeft = page.getLeft();
        int pagerPadding = pager.getPaddingLeft();
        int scrollX = pager.getScrollX();
        int pageTransactionLeft = viewLeft - pagerPadding - scrollX;

        float pagerLengthWithPadding = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        float pageFraction = pageTransactionLeft * 1.0f / pagerLengthWithPadding;
        // A page one width away gives fraction 1, scale 0.9 and a 10-degree turn, negated when
        // applied.
        float scale = (1.0f - Math.abs(pageFraction * 0.1f));
        scale = clamp(scale, 0.1f, 1.0f);

        page.setScaleX(scale);
        page.setScaleY(scale);

        float rotateY = pageFraction * 10.0f;
        rotateY = clamp(rotateY, -30.0f, 30.0f);
        page.setRotationY(-rotateY);
    }

}
