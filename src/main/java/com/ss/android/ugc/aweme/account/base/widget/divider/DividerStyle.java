/*
 * Holds the settings for a DividerView presenter as public, mutable fields: color, start and end,
 * insets, orientation and a view class, plus a half-dp hairline size.
 */
package com.ss.android.ugc.aweme.account.base.widget.divider;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.account.base.widget.DividerView;
import com.ss.android.ugc.aweme.base.mvvm.impl.BaseMvvmPresenter;
import com.ss.android.ugc.aweme.base.utils.UnitUtils;

public final class DividerStyle extends BaseMvvmPresenter<DividerView> {
    public static final int HAIRLINE_SIZE = UnitUtils.dp2px(0.5d);
    public int color;
    public int end;
    public int[] insets;
    /**
     * Starts as null because it has no initializer.
     */
    public Orientation orientation;
    public int start;
    public Class viewClass;

    public enum Orientation {
        VERTICAL,
        HORIZONTAL;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
