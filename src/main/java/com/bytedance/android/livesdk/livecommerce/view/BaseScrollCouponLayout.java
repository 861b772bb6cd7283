/*
 * Base coupon view that wraps its content in a full-size ScrollView. Construction adds the scroll
 * view, has the subclass build its layout inside it through createView, and then looks up a
 * bind-coupon button and a notice text view. In compact style the button is resized and restyled.
 * Its clicks go to an optional listener, and setBindNotice writes text into the notice view.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseScrollCouponLayout extends FrameLayout implements LayoutHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View contentView;
    private TextView bindCouponButton;
    /**
     * Read when the button is clicked, not when it is wired, so setting or replacing it after
     * construction takes effect.
     */
    public OnBindCouponClickListener bindCouponClickListener;

    public abstract TextView findBindCouponButton(View view);

    public abstract TextView findNoticeView(View view);

    private TextView noticeView;

    public interface OnBindCouponClickListener {
        void onBindCouponClick();
    }

    public BaseScrollCouponLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BaseScrollCouponLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public BaseScrollCouponLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }

    /**
     * Called from each constructor, so subclass instance fields are still unset while createView
     * and the finders run.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34288).isSupported) {
            return;
        }
        ScrollView scrollView = new ScrollView(context);
        // -1 is MATCH_PARENT for both width and height, so the scroll view fills this layout.
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Stretches the content to the viewport height when it is shorter than the visible area.
        scrollView.setFillViewport(true);
        addView(scrollView);
        // The scroll view is passed as the parent, so the subclass attaches its layout inside it;
        // the returned view is what the finders search.
        this.contentView = createView(context, scrollView);
        this.bindCouponButton = findBindCouponButton(this.contentView);
        this.noticeView = findNoticeView(this.contentView);
        // Compact style overrides the button's size, text size and color before the click wiring
        // below.
        if (LiveCommerceUtils.shouldUseCompactStyle()) {
            ViewGroup.LayoutParams layoutParams = this.bindCouponButton.getLayoutParams();
            layoutParams.height = LiveCommerceUtils.dp2px(context, 32.0f);
            layoutParams.width = LiveCommerceUtils.dp2px(context, 89.0f);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 13 density-independent pixels
            // rather than raw pixels.
            this.bindCouponButton.setTextSize(1, 13.0f);
            this.bindCouponButton.setTextColor(context.getResources().getColor(2131624886));
            // The params object was changed in place; setting it again makes the view apply the
            // new width and height.
            this.bindCouponButton.setLayoutParams(layoutParams);
        }
        if (this.bindCouponButton != null) {
            this.bindCouponButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 34286).isSupported && BaseScrollCouponLayout.this.bindCouponClickListener != null) {
                        BaseScrollCouponLayout.this.bindCouponClickListener.onBindCouponClick();
                    }
                }
            });
        }
    }

    public void setBindCouponClickListener(OnBindCouponClickListener onBindCouponClickListener) {
        this.bindCouponClickListener = onBindCouponClickListener;
    }

    public void setBindNotice(String str) {
        // A missing notice view makes this a no-op.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 34287).isSupported && this.noticeView != null) {
            this.noticeView.setText(str);
        }
    }
}
