/*
 * Rebuilds its children as one centered TextView tab per title. Each tab clicks through
 * ViewPagerItemClickListener with the pager and that tab's index.
 */
package com.ss.android.ugc.aweme.photo.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Tab strip of the local media picker (for example "Videos", "Photos"): tapping a tab shows its
 * page in the pager.
 */
public class MediaTypeNavigator extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;

    public MediaTypeNavigator(Context context) {
        super(context);
    }

    public MediaTypeNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager, CharSequence... titles) {
        // Calling again replaces the old tabs instead of adding to them.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new ViewPagerItemClickListener(pager, i));
            // Zero width with weight 1 shares the row equally in the default horizontal
            // orientation: three titles give three tabs, each a third wide.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
