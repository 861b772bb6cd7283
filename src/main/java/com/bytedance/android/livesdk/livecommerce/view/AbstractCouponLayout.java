/*
 * Base coupon view that builds its content during construction. Each constructor calls initViews,
 * which asks the subclass for the layout through createView and then for the title and add-button
 * views through the abstract finders. Clicks on the add button pass through this class's onClick
 * to a listener that can be set later.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractCouponLayout extends FrameLayout implements View.OnClickListener, LayoutHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; while it is null, add-button clicks do nothing.
     */
    private OnClickListener addButtonClickListener;
    public TextView addButton;
    protected View rootView;
    public TextView subtitleView;
    public TextView titleView;

    public abstract TextView findAddButton(View view);

    public abstract TextView findTitleView(View view);

    public AbstractCouponLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AbstractCouponLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public AbstractCouponLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }

    /**
     * Runs from the superclass constructor, so subclass instance fields are not yet initialized
     * when createView and the finders run; those methods must rely only on their arguments and
     * static state.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34275).isSupported) {
            return;
        }
        this.rootView = createView(context, this);
        this.titleView = findTitleView(this.rootView);
        // Left null here, and nothing in this class assigns it afterwards.
        this.subtitleView = null;
        this.addButton = findAddButton(this.rootView);
        TextView textView = this.addButton;
        // Without an add button, no click listener is attached, and the stored listener is never
        // invoked.
        if (textView != null) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 34274).isSupported) {
            return;
        }
        // The view check stops other views that use this class as their click listener from
        // triggering the add callback.
        if (view == this.addButton && this.addButtonClickListener != null) {
            this.addButtonClickListener.onClick(view);
        }
    }

    /**
     * Passing null clears it; onClick reads the field at click time, so it can be set at any point
     * after construction.
     */
    public void setOnAddButtonClickListener(OnClickListener onClickListener) {
        this.addButtonClickListener = onClickListener;
    }
}
