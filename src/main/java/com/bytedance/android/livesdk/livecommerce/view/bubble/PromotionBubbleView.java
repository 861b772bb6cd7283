/*
 * Shows a promotion bubble built from an inflated layout of image, title, price, source icon and
 * count, with a white arrow painted beneath it pointing down. onMeasure grows the measured height
 * by arrowSize, and onDraw fills that bottom strip with the arrow path, shifted sideways by
 * arrowOffset. setPromotion fills each child view that was found from a PromotionInfo.
 * setCampaignInfo can then overwrite the price while the current time lies inside the campaign
 * window. Each method first asks PatchProxy and skips its own body when the proxy reports the call
 * as supported.
 */
package com.bytedance.android.livesdk.livecommerce.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.image.ImageLoader;
import com.bytedance.android.livesdk.livecommerce.model.CampaignInfo;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView;
import com.bytedance.android.livesdk.livecommerce.view.ECPriceView;
import com.bytedance.android.livesdk.livecommerce.view.countdown.CountdownTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PromotionBubbleView extends FrameLayout implements PromotionBubble {
    /**
     * Passed to each PatchProxy.proxy call; when the returned result is supported, that result is
     * used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    Rect bounds;
    private View contentView;
    /**
     * Radius of the rounded arrow tip in pixels, converted from 2dp in the constructor.
     */
    private int tipRadius;
    /**
     * Horizontal shift of the arrow from the center in pixels; positive values move it right.
     */
    private int arrowOffset;
    /**
     * Arrow height and half its base width in pixels, converted from 6dp; also the extra height
     * added in onMeasure.
     */
    private int arrowSize;
    private TextView countView;
    private ECNetImageView promotionImage;
    private TextView titleView;
    private ECPriceView priceView;
    private ECNetImageView iconView;
    private Paint fillPaint = new Paint();
    /**
     * Reused across draws and reset at the start of each onDraw so segments from earlier passes do
     * not pile up.
     */
    private final Path arrowPath = new Path();

    /**
     * Only stores the value; onDraw reads it, so the new offset appears on the next draw pass.
     */
    public final void setArrowOffset(int offset) {
        this.arrowOffset = offset;
    }

    private int getPromotionImageRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34408);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Half the bubble radius by integer division: 8 gives 4, 6 gives 3, 2 gives 1.
        return this.getBubbleRadius() / 2;
    }

    @Override
    public final View getBubbleView() {
        return this;
    }

    public PromotionBubbleView(Context context) {
        super(context);
        this.bounds = new Rect(0, 0, 300, 200);
        if (!PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 34410).isSupported) {
            // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the arrow.
            this.setWillNotDraw(false);
            this.arrowSize = LiveCommerceUtils.dip2Px(context, 6.0F);
            this.tipRadius = LiveCommerceUtils.dip2Px(context, 2.0F);
            // -1 as an ARGB int is opaque white, so the arrow is filled white.
            this.fillPaint.setColor(-1);
            this.fillPaint.setStyle(Style.FILL);
            this.fillPaint.setAntiAlias(true);
            // Attaches the inflated layout as a child of this FrameLayout; the lookups below
            // search inside it.
            this.contentView = LayoutInflater.from(context).inflate(2131690464, this, true);
            this.promotionImage = (ECNetImageView) this.contentView.findViewById(2131169167);
            this.titleView = (TextView) this.contentView.findViewById(2131175072);
            this.priceView = (ECPriceView) this.contentView.findViewById(2131175073);
            this.iconView = (ECNetImageView) this.contentView.findViewById(2131169165);
            this.countView = (TextView) this.contentView.findViewById(2131176597);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeRedirect, false, 34412).isSupported) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            float centerX = (float) width / 2.0F;
            this.arrowPath.reset();
            // Arrow below the bubble with a rounded tip, shifted horizontally by arrowOffset.
            this.arrowPath.moveTo(centerX - (float) this.arrowSize + (float) this.arrowOffset, (float) (height - this.arrowSize));
            // Worked example with width 200, height 80, arrowSize 6, tipRadius 2 and offset 0: the
            // base runs from (94,74) to (106,74), then down to (102,78), curves through control
            // point (100,80) to (98,78), and close() returns to (94,74).
            this.arrowPath.lineTo(centerX + (float) this.arrowSize + (float) this.arrowOffset, (float) (height - this.arrowSize));
            this.arrowPath.lineTo(centerX + (float) this.tipRadius + (float) this.arrowOffset, (float) (height - this.tipRadius));
            this.arrowPath.quadTo((float) this.arrowOffset + centerX, (float) height, centerX - (float) this.tipRadius + (float) this.arrowOffset, (float) (height - this.tipRadius));
            this.arrowPath.close();
            // onDraw runs before the children are drawn, and the arrow lands in the bottom
            // arrowSize pixels that onMeasure reserved below the content.
            canvas.drawPath(this.arrowPath, this.fillPaint);
        }
    }

    private int getBubbleRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 34413);
        // Picks 8, 6 or 2 from the two LiveCommerceUtils flags, checking the large flag first;
        // used as the icon corner radius and halved for the promotion image.
        return result.isSupported ? (Integer) result.result : (LiveCommerceUtils.useLargeBubbleRadius() ? 8 : (LiveCommerceUtils.useMediumBubbleRadius() ? 6 : 2));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeRedirect, false, 34409).isSupported) {
            // Lets FrameLayout measure the children first, so the arrow strip is added on top of
            // their height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Reserve room for the arrow below the bubble.
            this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight() + this.arrowSize);
        }
    }

    @Override
    public final void setCampaignInfo(CampaignInfo campaignInfo) {
        if (!PatchProxy.proxy(new Object[]{campaignInfo}, this, changeRedirect, false, 34407).isSupported) {
            long now = CountdownTimer.getCurrentTime();
            // Both bounds are inclusive. With null info or a time outside the window, the price
            // already shown stays as it is, and a later setPromotion call overwrites this price
            // again.
            if (campaignInfo != null && now <= campaignInfo.endTime && now >= campaignInfo.startTime) {
                this.priceView.setPriceText(campaignInfo.priceText);
            }

        }
    }

    @Override
    public final void setPromotion(PromotionInfo promotion) {
        if (!PatchProxy.proxy(new Object[]{promotion}, this, changeRedirect, false, 34411).isSupported) {
            if (this.titleView != null) {
                this.titleView.setText(promotion.label);
            }

            if (this.priceView != null) {
                this.priceView.setPriceText(promotion.priceText);
            }

            if (this.promotionImage != null) {
                // The image corners use half the bubble radius.
                ImageLoader.loadImage(this.promotionImage, promotion.promotionImageUrl, this.getPromotionImageRadius());
            }

            if (this.iconView != null) {
                // sourceId is passed as the icon image address; a null or empty value hides the
                // icon (8 is GONE, 0 is VISIBLE).
                if (!TextUtils.isEmpty(promotion.sourceId)) {
                    this.iconView.setVisibility(0);
                    // The bubble radius goes in the first and third corner arguments and zero in
                    // the second and fourth.
                    ImageLoader.loadImageWithCorners(this.iconView, promotion.sourceId, this.getBubbleRadius(), 0, this.getBubbleRadius(), 0);
                } else {
                    this.iconView.setVisibility(8);
                }
            }

            if (this.countView != null) {
                Context context = this.getContext();
                // Shown only for a positive sort, which is formatted into a string resource; zero
                // or negative values hide the view.
                if (promotion.sort > 0 && context != null) {
                    this.countView.setVisibility(0);
                    this.countView.setText(context.getResources().getString(2131562435, new Object[]{promotion.sort}));
                } else {
                    this.countView.setVisibility(8);
                }
            }

        }
    }
}
