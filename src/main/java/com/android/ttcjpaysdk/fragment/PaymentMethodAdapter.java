/*
 * Backs a list of payment methods in a cashier screen: each CartItem becomes one row, built from
 * either an expandable layout (for the items isItemHidden picks) or a plain layout, and styled by
 * the showStyle in the shared CashierManager.checkoutResponse. getView binds every row, and the
 * listeners it attaches mark the chosen item, notify OnCardActionListener and the host context
 * through CashierCallback, switch pages and send analytics events. The field clickAction links a
 * click to the next getView pass, which animates the expandable row's detail area open or closed.
 * Rows only appear after setCards receives a non-empty list, and setItemsEnabled turns all row
 * clicks on or off.
 */
package com.android.ttcjpaysdk.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.image.ImageLoader;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CardChannelInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.util.DiscountUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.ExpandAnimation;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayLabelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Each inflated row keeps its holder in the view tag, so reuse depends on getItemViewType never
 * handing a view of one layout to the other.
 */
public final class PaymentMethodAdapter extends BaseAdapter {
    /**
     * createMethodClickListener calls onCardsChanged with the adapter's own list first, then
     * onCardSelected with the clicked item, both after the checked flags were updated.
     */
    public interface OnCardActionListener {
        void onCardSelected(CartItem cartItem);

        void onCardsChanged(List<CartItem> list);
    }

    public interface OnCouponActionListener {
        /**
         * level is -1 when the coupon label of an expandable row is tapped and the row position
         * when the label of a plain row is tapped; onCouponClick turns -1 into a different "from"
         * value.
         */
        void onCouponAction(int level, CardChannelInfo currentDiscount);
    }

    /**
     * Adds the views only the expandable layout has: a second line with its own icon and four text
     * views, the detailsContainer whose height is animated, the rowFrame that add-card entries can
     * hide, and the coupon footer.
     */
    final class ExpandedViewHolder extends ViewHolder {
        FrameLayout expandContainer;
        ImageView expandIcon;
        ImageView expandIconBadge;
        FrameLayout rowFrame;
        View separatorView;
        FrameLayout detailsContainer;
        TextView primaryText;
        TextView secondaryText;
        TextView tertiaryText;
        TextView quaternaryText;
        LinearLayout footerLayout;
        TextView footerText;
        TextView footerHint;

        private ExpandedViewHolder() {
            super();
        }
    }

    /**
     * Views found in both layouts; filled once when a row is inflated and read back from the tag
     * when the row view is reused.
     */
    class ViewHolder {
        View divider;
        FrameLayout container;
        ImageView icon;
        ImageView iconBadge;
        LinearLayout contentLayout;
        TextView titleText;
        TextView subtitleText;
        TextView amountText;
        TTCJPayLabelView labelView;
        ViewGroup expandArea;
        FrameLayout selectedBackground;
        ImageView arrowIcon;
        CheckBox checkBox;

        private ViewHolder() {}
    }

    /**
     * Used for resources and dp conversion; when it also implements CashierCallback it receives
     * page switches and page states, and supplies the current order and the card lookup used by
     * isInsufficient.
     */
    Context context;
    public OnCardActionListener cardActionListener;
    /**
     * Starts at 0; a row click sets it to 1 for a plain row or 2 for an expandable row, but only
     * while shouldShowExpand is true. getView then collapses an expanded detail area on 1 and
     * expands a collapsed one on 2.
     */
    int clickAction;
    public OnCouponActionListener listener;
    /**
     * Assigned once and never replaced; setCards swaps its contents, so the list handed to
     * onCardsChanged is always this same instance.
     */
    private List<CartItem> cards;
    private LayoutInflater inflater;
    /**
     * 0 enables the expandable layout, the current-order shortcut and the choose-method event; 1
     * enables the method-page event and its own arrow rules; any other value takes the default
     * branches.
     */
    private int pageType;
    /**
     * Compared with "balanceAndBankCard" and "bankCard": in style 4 these two scenes get 24dp
     * icons and every other scene 32dp.
     */
    private String scene;
    /**
     * When false, bindItemState removes row and check-box listeners and disables the check box;
     * the balance and quickpay branches of the more-method listener also do nothing.
     */
    private boolean enabled;

    /**
     * The inflater is taken from this context once and reused for every row; the list starts empty
     * and clicks start enabled.
     */
    public PaymentMethodAdapter(Context context, int pageType, String scene) {
        this.cards = new ArrayList<>();
        this.enabled = true;
        this.context = context;
        this.pageType = pageType;
        this.scene = scene;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        // The list is assigned in the constructor, so this returns its size, which is 0 until
        // setCards gets a non-empty list.
        if (this.cards == null) {
            return 0;
        }
        return this.cards.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.getCardAt(i);
    }

    /**
     * The position serves as id, so ids change whenever setCards reorders the items.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the list view keeps one recycle pool
        // per layout.
        return 2;
    }

    public final int getItemViewType(int i) {
        // 1 selects the expandable layout and 0 the plain one; only pageType 0 can produce 1.
        return this.isItemHidden(i) ? 1 : 0;
    }

    /**
     * Binds one row in three stages: the expandable branch or the plain branch fills its holder
     * and sets listeners, then a common tail sets divider visibility. The position is captured by
     * the plain row's coupon listener, and cartItem by every listener made here.
     */
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final CartItem cartItem = getCardAt(position);
        int itemViewType = getItemViewType(position);
        ExpandedViewHolder expandedHolder;
        ViewHolder holder;
        if (itemViewType == 1) {
            if (convertView == null) {
                // Inflates the expandable layout and looks up all its views once; later reuse
                // reads them back through the tag set at the end of this block.
                convertView = this.inflater.inflate(2131692724, null);
                expandedHolder = new ExpandedViewHolder();
                expandedHolder.container = (FrameLayout) convertView.findViewById(2131175572);
                expandedHolder.icon = (ImageView) convertView.findViewById(2131175571);
                expandedHolder.iconBadge = (ImageView) convertView.findViewById(2131175573);
                expandedHolder.contentLayout = (LinearLayout) convertView.findViewById(2131175570);
                expandedHolder.titleText = (TextView) convertView.findViewById(2131175588);
                expandedHolder.subtitleText = (TextView) convertView.findViewById(2131175583);
                expandedHolder.amountText = (TextView) convertView.findViewById(2131175585);
                expandedHolder.labelView = (TTCJPayLabelView) convertView.findViewById(2131175586);
                expandedHolder.expandArea = (ViewGroup) convertView.findViewById(2131175587);
                expandedHolder.selectedBackground = (FrameLayout) convertView.findViewById(2131175569);
                expandedHolder.checkBox = (CheckBox) convertView.findViewById(2131175568);
                expandedHolder.arrowIcon = (ImageView) convertView.findViewById(2131175567);
                expandedHolder.divider = convertView.findViewById(2131175463);
                expandedHolder.rowFrame = (FrameLayout) convertView.findViewById(2131175563);
                expandedHolder.separatorView = convertView.findViewById(2131175544);
                expandedHolder.detailsContainer = (FrameLayout) convertView.findViewById(2131175561);
                expandedHolder.expandContainer = (FrameLayout) convertView.findViewById(2131175577);
                expandedHolder.expandIcon = (ImageView) convertView.findViewById(2131175576);
                expandedHolder.expandIconBadge = (ImageView) convertView.findViewById(2131175578);
                expandedHolder.primaryText = (TextView) convertView.findViewById(2131175582);
                expandedHolder.tertiaryText = (TextView) convertView.findViewById(2131175580);
                expandedHolder.quaternaryText = (TextView) convertView.findViewById(2131175581);
                expandedHolder.secondaryText = (TextView) convertView.findViewById(2131175579);
                expandedHolder.footerLayout = (LinearLayout) convertView.findViewById(2131175500);
                expandedHolder.footerText = (TextView) convertView.findViewById(2131175501);
                expandedHolder.footerHint = (TextView) convertView.findViewById(2131175499);
                convertView.setTag(expandedHolder);
            } else {
                expandedHolder = (ExpandedViewHolder) convertView.getTag();
            }
            // The second-line icon is 32dp only in style 4 outside the two bank-card scenes; every
            // other case uses 24dp.
            if (isStyleFour()) {
                if (!"balanceAndBankCard".equals(scene) && !"bankCard".equals(scene)) {
                    setViewsSize(expandedHolder.expandContainer, expandedHolder.expandIcon, expandedHolder.expandIconBadge, 32.0F);
                } else {
                    setViewsSize(expandedHolder.expandContainer, expandedHolder.expandIcon, expandedHolder.expandIconBadge, 24.0F);
                }
            } else {
                setViewsSize(expandedHolder.expandContainer, expandedHolder.expandIcon, expandedHolder.expandIconBadge, 24.0F);
            }
            if (!TextUtils.isEmpty(cartItem.expandIconUrl)) {
                // The URL goes into both tags before loading, so loadIconImage's callback can
                // ignore a bitmap that arrives after this view was rebound to another item.
                expandedHolder.expandIcon.setTag(cartItem.expandIconUrl);
                expandedHolder.expandIconBadge.setTag(cartItem.expandIconUrl);
                // hideBadge is passed as true, so the badge is hidden once this icon loads.
                loadIconImage(cartItem.expandIconUrl, expandedHolder.expandIcon, expandedHolder.expandIconBadge, true);
            } else {
                // Clearing the tags makes any load still pending for the previous item drop its
                // result, and the old bitmap is removed.
                expandedHolder.expandIcon.setTag(null);
                expandedHolder.expandIconBadge.setTag(null);
                expandedHolder.expandIcon.setImageBitmap(null);
                expandedHolder.expandIconBadge.setVisibility(View.GONE);
            }
            // The second line uses the item's expand fields with 120dp reserved and end ellipsis;
            // no bracket split is asked for, so the return value is not needed.
            bindTitle(expandedHolder.primaryText, expandedHolder.secondaryText, cartItem.expandTitle, cartItem.expandSubTitle, 120.0F, false, false, cartItem.paymentType);
            DisplayUtils.setTextEnabled(expandedHolder.secondaryText, this.context, isCardEnabled(cartItem), 5);
            bindSubtitle(expandedHolder.secondaryText, cartItem.expandSubTitle);
            DisplayUtils.setTextEnabled(expandedHolder.quaternaryText, this.context, isCardEnabled(cartItem), 5);
            // Width left for the second line's description: for a 1080px screen at density 3 this
            // is 1080 - 288 = 792px.
            bindDescription(expandedHolder.tertiaryText, expandedHolder.quaternaryText, cartItem.expandLabel, cartItem.expandDescription,
                    DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dipToPx(this.context, 96.0F), false, null);
            // Icon margins: 20dp vertical in style 1; 16dp (14dp in style 4) when either the title
            // pair or the description pair is empty; 18dp when both have content.
            if (isStyleOne()) {
                ((FrameLayout.LayoutParams) expandedHolder.expandContainer.getLayoutParams())
                        .setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 20.0F), DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 20.0F));
            } else if (TextUtils.isEmpty(cartItem.expandTitle) && TextUtils.isEmpty(cartItem.expandSubTitle)
                    || TextUtils.isEmpty(cartItem.expandDescription) && TextUtils.isEmpty(cartItem.expandLabel)) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandedHolder.expandContainer.getLayoutParams();
                if (isStyleFour()) {
                    layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F));
                } else {
                    layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F));
                }
            } else {
                ((FrameLayout.LayoutParams) expandedHolder.expandContainer.getLayoutParams())
                        .setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 18.0F), DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 18.0F));
            }
            // The main icon of the expandable layout is always 18dp, whatever the style.
            setViewsSize(expandedHolder.container, expandedHolder.icon, expandedHolder.iconBadge, 18.0F);
            // Add-card rows use a bundled image, keep the icon container visible and pad the
            // content 26dp; other rows hide the container and remove the padding.
            if ("addcard".equals(cartItem.paymentType)) {
                expandedHolder.icon.setTag(null);
                expandedHolder.iconBadge.setTag(null);
                expandedHolder.icon.setImageResource(2130843462);
                expandedHolder.iconBadge.setVisibility(View.GONE);
                expandedHolder.container.setVisibility(View.VISIBLE);
                expandedHolder.contentLayout.setPadding(DisplayUtils.dipToPx(this.context, 26.0F), 0, 0, 0);
            } else if (!TextUtils.isEmpty(cartItem.iconUrl)) {
                expandedHolder.icon.setTag(cartItem.iconUrl);
                expandedHolder.iconBadge.setTag(cartItem.iconUrl);
                loadIconImage(cartItem.iconUrl, expandedHolder.icon, expandedHolder.iconBadge, isCardEnabled(cartItem));
                expandedHolder.container.setVisibility(View.GONE);
                expandedHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                expandedHolder.icon.setTag(null);
                expandedHolder.iconBadge.setTag(null);
                expandedHolder.icon.setImageBitmap(null);
                expandedHolder.iconBadge.setVisibility(View.GONE);
                expandedHolder.container.setVisibility(View.GONE);
                expandedHolder.contentLayout.setPadding(0, 0, 0, 0);
            }
            float titleReserved;
            if ("addcard".equals(cartItem.paymentType)) {
                // Add-card rows reserve 10dp more for the title than other rows.
                titleReserved = 130.0F;
            } else {
                titleReserved = 120.0F;
            }
            // The returned flag is true only for a balance row whose title was too wide and was
            // cut at its bracket; it changes the description text below and the amount text colour
            // in bindItemState.
            boolean titleSplit = bindTitle(expandedHolder.titleText, expandedHolder.subtitleText, cartItem.title, cartItem.subTitle,
                    titleReserved, "quickpay".equals(cartItem.paymentType), true, cartItem.paymentType);
            bindSubtitle(expandedHolder.subtitleText, cartItem.subTitle);
            setCheckState(expandedHolder, cartItem);
            // Reset on every bind so a reused view starts from plain weight.
            expandedHolder.primaryText.getPaint().setFakeBoldText(false);
            expandedHolder.tertiaryText.getPaint().setFakeBoldText(false);
            expandedHolder.titleText.getPaint().setFakeBoldText(false);
            expandedHolder.amountText.getPaint().setFakeBoldText(false);
            expandedHolder.primaryText.setTextColor(this.context.getResources().getColor(2131626220));
            // Sets text colours, check-box state and row click listeners from isCardEnabled and
            // the enabled flag.
            bindItemState(cartItem, expandedHolder, convertView, itemViewType, titleSplit);
            // Arrow and selection background stay visible in this layout for every item;
            // setCheckState above decides only the background's colour.
            expandedHolder.arrowIcon.setVisibility(View.VISIBLE);
            expandedHolder.selectedBackground.setVisibility(View.VISIBLE);
            int descriptionReserved;
            if ("addcard".equals(cartItem.paymentType)) {
                // The description may use the screen width minus 122dp for add-card rows and minus
                // 96dp otherwise.
                descriptionReserved = DisplayUtils.dipToPx(this.context, 122.0F);
            } else {
                descriptionReserved = DisplayUtils.dipToPx(this.context, 96.0F);
            }
            String bracketText;
            if (titleSplit) {
                // the part of the title inside the brackets moves to the description line
                bracketText = cartItem.title.split("[\uff08|\uff09|(|)]")[1];
            } else {
                bracketText = null;
            }
            // Priority inside bindDescription is the insufficient-funds string, then the bracket
            // text, then the label, then the description; the result is true only when none
            // applied.
            boolean descriptionEmpty = bindDescription(expandedHolder.amountText, expandedHolder.labelView, cartItem.label, cartItem.description,
                    DisplayUtils.getScreenWidth(this.context) - descriptionReserved, isInsufficient(cartItem.cardId), bracketText);
            // A discount label counts as content too, because it is drawn into the same line
            // below; this flag then picks the arrow margins and the detail height.
            if (descriptionEmpty && cartItem.discountInfo != null && !TextUtils.isEmpty(cartItem.discountInfo.label)) {
                descriptionEmpty = false;
            }
            // A discount label is shown unless the voucher status is "2". With a subtitle it takes
            // the label view; with type 1 it takes the label view plus a coupon tap target;
            // otherwise its width decides where it goes.
            if (cartItem != null && expandedHolder != null && cartItem.discountInfo != null && !TextUtils.isEmpty(cartItem.discountInfo.label)
                    && (cartItem.voucherInfo == null || !"2".equals(cartItem.voucherInfo.status))) {
                if (!TextUtils.isEmpty(cartItem.subTitle)) {
                    showDiscountLabel(expandedHolder.amountText, expandedHolder.labelView, cartItem.discountInfo.type, cartItem.discountInfo.label);
                } else if (cartItem.discountInfo.type == 1) {
                    showDiscountLabel(expandedHolder.amountText, expandedHolder.labelView, cartItem.discountInfo.type, cartItem.discountInfo.label);
                    if (isCardEnabled(cartItem)) {
                        // The tap reports level -1 both to the listener and to onCouponClick; for
                        // a disabled item the tap target is removed instead.
                        expandedHolder.expandArea.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public final void onSingleClick(View view) {
                                if (PaymentMethodAdapter.this.listener != null) {
                                    PaymentMethodAdapter.this.listener.onCouponAction(-1, cartItem.discountInfo);
                                }
                                PaymentMethodAdapter.this.onCouponClick(-1, cartItem.discountInfo);
                            }
                        });
                    } else {
                        expandedHolder.expandArea.setOnClickListener(null);
                    }
                } else {
                    TextView titleText = expandedHolder.titleText;
                    TextView subtitleText = expandedHolder.subtitleText;
                    String discountLabel = cartItem.discountInfo.label;
                    // Measure specs of size 0 and mode 0 are UNSPECIFIED, so the title reports its
                    // natural one-line width.
                    titleText.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
                    // Room beside the title is the screen width minus 160dp minus the title width.
                    // Example: 1080px screen at density 3 with a 300px title leaves 1080 - 480 -
                    // 300 = 300px; a 350px label goes to the label view, a 250px label into the
                    // subtitle slot.
                    if ((int) subtitleText.getPaint().measureText(discountLabel) > DisplayUtils.getScreenWidth(this.context)
                            - DisplayUtils.dipToPx(this.context, 160.0F) - titleText.getMeasuredWidth()) {
                        expandedHolder.amountText.setVisibility(View.GONE);
                        expandedHolder.labelView.setVisibility(View.VISIBLE);
                        expandedHolder.labelView.setText(discountLabel);
                    } else {
                        expandedHolder.labelView.setVisibility(View.GONE);
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.setText(discountLabel);
                    }
                }
            }
            // Coupon footer: balance rows and a missing checkout response skip this block. With no
            // discount banks only DiscountUtils decides; with discount banks the item must also
            // carry voucherInfo.
            if (CashierManager.checkoutResponse != null && cartItem != null && !"balance".equals(cartItem.paymentType)) {
                boolean showCouponEntry;
                if (CashierManager.checkoutResponse.payChannels.processInfo.discountBanks.size() == 0) {
                    showCouponEntry = DiscountUtils.hasAvailableDiscount();
                } else {
                    showCouponEntry = cartItem.voucherInfo != null && DiscountUtils.hasAvailableDiscount();
                }
                if (showCouponEntry) {
                    expandedHolder.footerLayout.setVisibility(View.VISIBLE);
                    expandedHolder.footerText.setText(CashierManager.checkoutResponse.discountInfo.discountConfig.couponBlackText);
                    expandedHolder.footerLayout.setOnClickListener(createMoreMethodClickListener(cartItem, true));
                    // The flag stored on the item is read again at the end of getView to hide the
                    // divider under a row that shows the footer.
                    cartItem.showCouponEntry = true;
                } else {
                    expandedHolder.footerLayout.setVisibility(View.GONE);
                    cartItem.showCouponEntry = false;
                }
            }
            // The detail area and the arrow open the more-method flow with fromCoupon false,
            // unlike the footer, which passes true.
            expandedHolder.detailsContainer.setOnClickListener(createMoreMethodClickListener(cartItem, false));
            expandedHolder.arrowIcon.setOnClickListener(createMoreMethodClickListener(cartItem, false));
            if ("addcard".equals(cartItem.paymentType)) {
                // Only add-card items can hide their row frame, through hideEntry; every other
                // item shows it.
                if (cartItem.hideEntry) {
                    expandedHolder.rowFrame.setVisibility(View.GONE);
                } else {
                    expandedHolder.rowFrame.setVisibility(View.VISIBLE);
                }
            } else {
                expandedHolder.rowFrame.setVisibility(View.VISIBLE);
            }
            // Arrow margins: 16dp in style 1; with content 14dp in style 5 and 16dp otherwise;
            // with no content 14dp in style 4, 12dp in style 5 and 11dp otherwise.
            if (isStyleOne()) {
                ((FrameLayout.LayoutParams) expandedHolder.arrowIcon.getLayoutParams())
                        .setMargins(0, DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 16.0F), DisplayUtils.dipToPx(this.context, 16.0F));
            } else if (!descriptionEmpty) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandedHolder.arrowIcon.getLayoutParams();
                if (isStyleFive()) {
                    layoutParams.setMargins(0, DisplayUtils.dipToPx(this.context, 14.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F));
                } else {
                    layoutParams.setMargins(0, DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F));
                }
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandedHolder.arrowIcon.getLayoutParams();
                if (isStyleFour()) {
                    layoutParams.setMargins(0, DisplayUtils.dipToPx(this.context, 14.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F));
                } else if (isStyleFive()) {
                    layoutParams.setMargins(0, DisplayUtils.dipToPx(this.context, 12.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 12.0F));
                } else {
                    layoutParams.setMargins(0, DisplayUtils.dipToPx(this.context, 11.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 11.0F));
                }
            }
            // Detail height is 48dp when the description line is empty and 52dp otherwise; the
            // layout params below are first set to match the stored state, then clickAction may
            // animate a change.
            if (shouldShowExpand()) {
                float detailsHeightDp;
                if (descriptionEmpty) {
                    detailsHeightDp = 48.0F;
                } else {
                    detailsHeightDp = 52.0F;
                }
                int detailsHeight = DisplayUtils.dipToPx(this.context, detailsHeightDp);
                View itemView = convertView;
                if (itemView != null && expandedHolder != null && cartItem != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expandedHolder.detailsContainer.getLayoutParams();
                    // On first binding an item starts expanded if it is checked and collapsed
                    // otherwise; later binds keep the stored state.
                    if (cartItem.expandState == CartItem.ExpandState.INIT_STATUS) {
                        CartItem.ExpandState initialState;
                        if (cartItem.checked) {
                            initialState = CartItem.ExpandState.EXPAND_STATUS;
                        } else {
                            initialState = CartItem.ExpandState.COLLAPSE_STATUS;
                        }
                        cartItem.expandState = initialState;
                    }
                    if (cartItem.expandState == CartItem.ExpandState.EXPAND_STATUS) {
                        layoutParams.bottomMargin = 0;
                        layoutParams.height = detailsHeight;
                    } else if (cartItem.expandState == CartItem.ExpandState.COLLAPSE_STATUS) {
                        // A collapsed area gets zero height and a negative bottom margin of the
                        // full height, so it takes no space; at density 3 and 52dp this is height
                        // 0 and bottomMargin -156px.
                        layoutParams.bottomMargin = -detailsHeight;
                        layoutParams.height = 0;
                    }
                    expandedHolder.detailsContainer.setLayoutParams(layoutParams);
                    // Action 1 collapses an expanded area and action 2 expands a collapsed one;
                    // the state is flipped before the animation starts, so the next bind already
                    // sees the final state.
                    int action = clickAction;
                    if (action != 1) {
                        if (action == 2 && cartItem.expandState == CartItem.ExpandState.COLLAPSE_STATUS) {
                            cartItem.expandState = CartItem.ExpandState.EXPAND_STATUS;
                            itemView.startAnimation(new ExpandAnimation(expandedHolder.detailsContainer, true, detailsHeight));
                        }
                    } else if (cartItem.expandState == CartItem.ExpandState.EXPAND_STATUS) {
                        cartItem.expandState = CartItem.ExpandState.COLLAPSE_STATUS;
                        itemView.startAnimation(new ExpandAnimation(expandedHolder.detailsContainer, false, detailsHeight));
                    }
                }
            }
            // Only one of the two holders is non-null after each branch; the divider tail below
            // relies on that.
            holder = null;
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Style 3, style 4, or style 5 in landscape uses the second plain layout; other
                // styles use the first. The choice is made only when inflating, so a reused view
                // keeps the layout it was created with.
                if (!isStyleThree() && !isStyleFour() && (!isStyleFive() || !PayCommonUtils.shouldUseLandscape(null, this.context))) {
                    convertView = this.inflater.inflate(2131692729, null);
                } else {
                    convertView = this.inflater.inflate(2131692728, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.container = (FrameLayout) convertView.findViewById(2131175572);
                viewHolder.icon = (ImageView) convertView.findViewById(2131175571);
                viewHolder.iconBadge = (ImageView) convertView.findViewById(2131175573);
                viewHolder.contentLayout = (LinearLayout) convertView.findViewById(2131175570);
                viewHolder.titleText = (TextView) convertView.findViewById(2131175588);
                viewHolder.subtitleText = (TextView) convertView.findViewById(2131175583);
                viewHolder.amountText = (TextView) convertView.findViewById(2131175585);
                viewHolder.labelView = (TTCJPayLabelView) convertView.findViewById(2131175586);
                viewHolder.expandArea = (ViewGroup) convertView.findViewById(2131175587);
                viewHolder.selectedBackground = (FrameLayout) convertView.findViewById(2131175569);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(2131175568);
                viewHolder.arrowIcon = (ImageView) convertView.findViewById(2131175567);
                viewHolder.divider = convertView.findViewById(2131175463);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleText.getPaint().setFakeBoldText(false);
            viewHolder.amountText.getPaint().setFakeBoldText(false);
            // Icon source: add-normal-card rows use bundled image 3 at 24dp, style 3 uses bundled
            // image 1 for "wx" and 2 for everything else at 32dp, and all other rows load iconUrl.
            if ("addnormalcard".equals(cartItem.paymentType)) {
                setViewsSize(viewHolder.container, viewHolder.icon, viewHolder.iconBadge, 24.0F);
                // isCardEnabled is passed as hideBadge, so the badge appears only on items that
                // are not enabled.
                setMethodIcon(3, viewHolder.icon, viewHolder.iconBadge, isCardEnabled(cartItem));
            } else if (isStyleThree()) {
                setViewsSize(viewHolder.container, viewHolder.icon, viewHolder.iconBadge, 32.0F);
                int iconType;
                if ("wx".equals(cartItem.paymentType)) {
                    iconType = 1;
                } else {
                    iconType = 2;
                }
                setMethodIcon(iconType, viewHolder.icon, viewHolder.iconBadge, isCardEnabled(cartItem));
            } else {
                if (isStyleFour()) {
                    if (!"balanceAndBankCard".equals(scene) && !"bankCard".equals(scene)) {
                        setViewsSize(viewHolder.container, viewHolder.icon, viewHolder.iconBadge, 32.0F);
                    } else {
                        setViewsSize(viewHolder.container, viewHolder.icon, viewHolder.iconBadge, 24.0F);
                    }
                } else {
                    setViewsSize(viewHolder.container, viewHolder.icon, viewHolder.iconBadge, 24.0F);
                }
                if (!TextUtils.isEmpty(cartItem.iconUrl)) {
                    viewHolder.icon.setTag(cartItem.iconUrl);
                    viewHolder.iconBadge.setTag(cartItem.iconUrl);
                    loadIconImage(cartItem.iconUrl, viewHolder.icon, viewHolder.iconBadge, isCardEnabled(cartItem));
                } else {
                    viewHolder.icon.setTag(null);
                    viewHolder.iconBadge.setTag(null);
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.iconBadge.setVisibility(View.GONE);
                }
            }
            // Container margins: style 3 uses 12dp vertical with a 4dp right margin; style 4
            // depends on the description; style 1 applies only on pageType 0; style 5 landscape
            // uses 16dp; every remaining case goes through setIconMargins.
            if (isStyleThree()) {
                ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams())
                        .setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 12.0F), DisplayUtils.dipToPx(this.context, 4.0F),
                        DisplayUtils.dipToPx(this.context, 12.0F));
            } else if (isStyleFour()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams();
                FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) viewHolder.iconBadge.getLayoutParams();
                // Without a description the container gets 14dp vertical margins; with one, the
                // amount text moves down 6dp, icons centre vertically and the container is fixed
                // at 40dp high with 12dp margins.
                if (TextUtils.isEmpty(cartItem.description)) {
                    layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F), DisplayUtils.dipToPx(this.context, 8.0F),
                            DisplayUtils.dipToPx(this.context, 14.0F));
                } else {
                    ((FrameLayout.LayoutParams) viewHolder.amountText.getLayoutParams()).topMargin = DisplayUtils.dipToPx(this.context,
                            6.0F);
                    iconParams.gravity = Gravity.CENTER_VERTICAL;
                    badgeParams.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams.height = DisplayUtils.dipToPx(this.context, 40.0F);
                    layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 12.0F), DisplayUtils.dipToPx(this.context, 8.0F),
                            DisplayUtils.dipToPx(this.context, 12.0F));
                }
            } else if (isStyleOne() && this.pageType == 0) {
                ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams())
                        .setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 20.0F), DisplayUtils.dipToPx(this.context, 16.0F),
                        DisplayUtils.dipToPx(this.context, 20.0F));
            } else if (isStyleFive()) {
                if (PayCommonUtils.shouldUseLandscape(null, this.context)) {
                    ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams())
                            .setMargins(DisplayUtils.dipToPx(this.context, 16.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F), DisplayUtils.dipToPx(this.context, 8.0F),
                            DisplayUtils.dipToPx(this.context, 16.0F));
                } else {
                    setIconMargins(cartItem, viewHolder);
                }
            } else {
                setIconMargins(cartItem, viewHolder);
            }
            // Quick-pay titles are cut in the middle and all others at the end; only balance
            // titles can be split.
            boolean titleSplit = bindTitle(viewHolder.titleText, viewHolder.subtitleText, cartItem.title, cartItem.subTitle, 120.0F,
                    "quickpay".equals(cartItem.paymentType), true, cartItem.paymentType);
            bindSubtitle(viewHolder.subtitleText, cartItem.subTitle);
            String bracketText;
            if (titleSplit) {
                // The second piece of the split title becomes the description text, replacing
                // label and description.
                bracketText = cartItem.title.split("[\uff08|\uff09|(|)]")[1];
            } else {
                bracketText = null;
            }
            bindDescription(viewHolder.amountText, viewHolder.labelView, cartItem.label, cartItem.description,
                    DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dipToPx(this.context, 96.0F),
                    isInsufficient(cartItem.cardId), bracketText);
            // In this layout a shown discount label always replaces the description line, and only
            // type 1 on an enabled item turns the area into a coupon tap target that reports this
            // row's position.
            if (cartItem != null && viewHolder != null && cartItem.discountInfo != null && !TextUtils.isEmpty(cartItem.discountInfo.label)
                    && (cartItem.voucherInfo == null || !"2".equals(cartItem.voucherInfo.status))) {
                showDiscountLabel(viewHolder.amountText, viewHolder.labelView, cartItem.discountInfo.type, cartItem.discountInfo.label);
                if (cartItem.discountInfo.type == 1 && isCardEnabled(cartItem)) {
                    viewHolder.expandArea.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public final void onSingleClick(View view) {
                            if (PaymentMethodAdapter.this.listener != null) {
                                PaymentMethodAdapter.this.listener.onCouponAction(position, cartItem.discountInfo);
                            }
                            PaymentMethodAdapter.this.onCouponClick(position, cartItem.discountInfo);
                        }
                    });
                } else {
                    viewHolder.expandArea.setOnClickListener(null);
                }
            }
            // Checked state is applied before bindItemState so the check box shows the right value
            // when listeners are attached.
            setCheckState(viewHolder, cartItem);
            bindItemState(cartItem, viewHolder, convertView, itemViewType, titleSplit);
            if (viewHolder != null && cartItem != null) {
                // On pageType 1 the arrow marks available quick-pay and add-card entries; a
                // checked item that is not insufficient shows the selection background and hides
                // the arrow.
                if (this.pageType == 1) {
                    if ("quickpay".equals(cartItem.paymentType) && cartItem.isQuickPayAvailable() || "addspecificcard".equals(cartItem.paymentType)
                            || "addnormalcard".equals(cartItem.paymentType)) {
                        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                    }
                    if (cartItem.checked && !isInsufficient(cartItem.cardId)) {
                        viewHolder.selectedBackground.setVisibility(View.VISIBLE);
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.selectedBackground.setVisibility(View.GONE);
                    }
                    // Dividers are inset 16dp on the left, except in styles 2 and 3, where they
                    // span the full width.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                    if (!isStyleTwo() && !isStyleThree()) {
                        layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F), 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                } else if (this.pageType == 0) {
                    // On pageType 0 a balance row shows the background only when enabled;
                    // quick-pay shows the arrow when available, nothing when disabled or
                    // insufficient, and the background otherwise; other types always show the
                    // background.
                    if ("balance".equals(cartItem.paymentType)) {
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                        if (cartItem.isEnable()) {
                            viewHolder.selectedBackground.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.selectedBackground.setVisibility(View.GONE);
                        }
                    } else if ("quickpay".equals(cartItem.paymentType)) {
                        if (cartItem.isQuickPayAvailable()) {
                            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                            viewHolder.selectedBackground.setVisibility(View.GONE);
                        } else if (!cartItem.isEnable() || isInsufficient(cartItem.cardId)) {
                            viewHolder.arrowIcon.setVisibility(View.GONE);
                            viewHolder.selectedBackground.setVisibility(View.GONE);
                        } else {
                            viewHolder.arrowIcon.setVisibility(View.GONE);
                            viewHolder.selectedBackground.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                        viewHolder.selectedBackground.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                    if (!isStyleTwo() && !isStyleThree()) {
                        layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F), 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                } else {
                    // Any other pageType shows the background and never the arrow.
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    viewHolder.selectedBackground.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                    if (!isStyleTwo() && !isStyleThree()) {
                        layoutParams.setMargins(DisplayUtils.dipToPx(this.context, 16.0F), 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                }
            }
            expandedHolder = null;
            holder = viewHolder;
        }
        // Style 3 and style 5 in landscape hide every divider; otherwise plain rows always show
        // it, while expandable rows hide it for disabled items and for rows showing the coupon
        // footer.
        if (!isStyleThree() && (!isStyleFive() || !PayCommonUtils.shouldUseLandscape(null, this.context))) {
            if (holder != null) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (expandedHolder != null) {
                if (getItemViewType(position) == 1 && cartItem != null && !isCardEnabled(cartItem)) {
                    expandedHolder.divider.setVisibility(View.GONE);
                    return convertView;
                }
                if (cartItem != null && cartItem.showCouponEntry) {
                    expandedHolder.divider.setVisibility(View.GONE);
                    return convertView;
                }
                expandedHolder.divider.setVisibility(View.VISIBLE);
                return convertView;
            }
        } else {
            if (holder != null) {
                holder.divider.setVisibility(View.GONE);
            }
            if (expandedHolder != null) {
                expandedHolder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns null for a null item, so the caller's setOnClickListener clears any earlier
     * listener. Only balance, quickpay and addcard items react; any other payment type returns
     * without acting.
     */
    private OnClickListener createMoreMethodClickListener(final CartItem cartItem, final boolean fromCoupon) {
        if (cartItem == null) {
            return null;
        }
        return new OnSingleClickListener() {
            @Override
            public final void onSingleClick(View view) {
                String type = cartItem.paymentType;
                int action;
                switch (type) {
                    case "balance":
                        action = 0;
                        break;
                    case "quickpay":
                        action = 1;
                        break;
                    case "addcard":
                        action = 2;
                        break;
                    default:
                        action = -1;
                        break;
                }
                // The page scene is "bankCard" when CashierManager is bank-card-only and
                // "balanceAndBankCard" otherwise; the same rule applies in all three branches.
                String payScene = "bankCard";
                if (action != 0) {
                    if (action != 1) {
                        if (action != 2) {
                            return;
                        }
                        // The add-card branch does not check the enabled flag, unlike the balance
                        // and quickpay branches.
                        if (PaymentMethodAdapter.this.context != null && PaymentMethodAdapter.this.context instanceof CashierCallback) {
                            // When the checkout response lists at least one card, add-card opens
                            // the same card page as the other branches, with no analytics event;
                            // otherwise the host gets page state 0 with the item's discount, and
                            // pageType 1 reports a method-page click.
                            if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.payChannels.processInfo.cards.size() > 0) {
                                CashierCallback cashierCallback = (CashierCallback) PaymentMethodAdapter.this.context;
                                if (!CashierManager.getInstance().isBankCardOnly) {
                                    payScene = "balanceAndBankCard";
                                }
                                cashierCallback.setPayScene(payScene);
                                ((CashierCallback) PaymentMethodAdapter.this.context).switchPage(-1, 1, true);
                                return;
                            }
                            ((CashierCallback) PaymentMethodAdapter.this.context).setPageState(0, cartItem.discountInfo);
                            if (PaymentMethodAdapter.this.pageType == 1) {
                                PaymentMethodAdapter.this.onMethodPageClickEvent("添加银行卡");
                                return;
                            }
                        }
                    } else if (PaymentMethodAdapter.this.context != null && PaymentMethodAdapter.this.context instanceof CashierCallback
                            && PaymentMethodAdapter.this.enabled) {
                        CashierCallback cashierCallback = (CashierCallback) PaymentMethodAdapter.this.context;
                        if (!CashierManager.getInstance().isBankCardOnly) {
                            payScene = "balanceAndBankCard";
                        }
                        cashierCallback.setPayScene(payScene);
                        ((CashierCallback) PaymentMethodAdapter.this.context).switchPage(-1, 1, true);
                        PaymentMethodAdapter.this.reportMoreMethodClick("quickpay", fromCoupon);
                        return;
                    }
                } else if (PaymentMethodAdapter.this.context != null && PaymentMethodAdapter.this.context instanceof CashierCallback
                        && PaymentMethodAdapter.this.enabled) {
                    CashierCallback cashierCallback = (CashierCallback) PaymentMethodAdapter.this.context;
                    if (!CashierManager.getInstance().isBankCardOnly) {
                        payScene = "balanceAndBankCard";
                    }
                    cashierCallback.setPayScene(payScene);
                    ((CashierCallback) PaymentMethodAdapter.this.context).switchPage(-1, 1, true);
                    PaymentMethodAdapter.this.reportMoreMethodClick("balance", fromCoupon);
                }
            }
        };
    }

    /**
     * method_list is the checkout pay types joined by commas, e.g. ["balance", "quickpay"] gives
     * "balance,quickpay"; it is left out when there is no checkout response. The event is sent
     * only when an observer is set.
     */
    private void reportMoreMethodClick(String method, boolean fromCoupon) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(this.context);
        if (CashierManager.checkoutResponse != null) {
            String methodList = "";
            for (int i = 0; i < CashierManager.checkoutResponse.payChannels.payTypes.size(); i++) {
                methodList = methodList + CashierManager.checkoutResponse.payChannels.payTypes.get(i);
                if (i != CashierManager.checkoutResponse.payChannels.payTypes.size() - 1) {
                    methodList = methodList + ",";
                }
            }
            analyticsParams.put("method_list", methodList);
        }
        analyticsParams.put("activity_info", getActivityInfo());
        if (CashierManager.getInstance().observer != null) {
            if (fromCoupon) {
                CashierManager.getInstance().observer.onEvent("wallet_cashier_look_coupon_click", analyticsParams);
                return;
            }
            CashierManager.getInstance().observer.onEvent("wallet_cashier_more_method_click", analyticsParams);
        }
    }

    /**
     * Types 1, 2 and 3 pick bundled images, and any other value leaves the image as it is; a null
     * icon or a null badge makes the call do nothing.
     */
    private static void setMethodIcon(int iconType, ImageView icon, ImageView iconBadge, boolean hideBadge) {
        if (icon != null) {
            if (iconBadge == null) {
                return;
            }
            if (iconType != 1) {
                if (iconType != 2) {
                    if (iconType == 3) {
                        icon.setImageResource(2130843462);
                    }
                } else {
                    icon.setImageResource(2130843437);
                }
            } else {
                icon.setImageResource(2130843479);
            }
            if (hideBadge) {
                iconBadge.setVisibility(View.GONE);
                return;
            }
            iconBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets width and height of all three views to the same dp size, skipping null views; a size of
     * zero or less, or a null context, changes nothing.
     */
    private void setViewsSize(ViewGroup group, View view, View view2, float sizeDp) {
        if (!(sizeDp <= 0.0F)) {
            if (this.context == null) {
                return;
            }
            if (group != null) {
                ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
                layoutParams.height = DisplayUtils.dipToPx(this.context, sizeDp);
                layoutParams.width = DisplayUtils.dipToPx(this.context, sizeDp);
            }
            if (view != null) {
                ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                layoutParams2.height = DisplayUtils.dipToPx(this.context, sizeDp);
                layoutParams2.width = DisplayUtils.dipToPx(this.context, sizeDp);
            }
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
                layoutParams3.height = DisplayUtils.dipToPx(this.context, sizeDp);
                layoutParams3.width = DisplayUtils.dipToPx(this.context, sizeDp);
            }
        }
    }

    /**
     * The text view is always hidden; the label view shows the text, with its icon only for type
     * 1.
     */
    private static void showDiscountLabel(TextView textView, TTCJPayLabelView labelView, int labelType, String text) {
        textView.setVisibility(View.GONE);
        labelView.setVisibility(View.VISIBLE);
        if (labelType == 1) {
            labelView.setText(text);
            labelView.setIconVisible(true);
            return;
        }
        labelView.setText(text);
        labelView.setIconVisible(false);
    }

    /**
     * The 120dp cap matches the cap bindTitle uses when reserving room for the subtitle, so title
     * and subtitle together fit the line.
     */
    private void bindSubtitle(TextView textView, String subtitle) {
        if (textView == null || this.context == null) {
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            textView.setMaxWidth(DisplayUtils.dipToPx(this.context, 120.0f));
            textView.setEllipsize(TruncateAt.MIDDLE);
            textView.setSingleLine(true);
            textView.setVisibility(View.VISIBLE);
            textView.setText(subtitle);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    private void setIconMargins(CartItem cartItem, ViewHolder viewHolder) {
        // The icon gets 16dp margins when the title and subtitle are both empty, or when
        // description, label and discount label are all empty; otherwise 18dp.
        if (TextUtils.isEmpty(cartItem.title) && TextUtils.isEmpty(cartItem.subTitle)
                || TextUtils.isEmpty(cartItem.description) && TextUtils.isEmpty(cartItem.label)
                && (cartItem.discountInfo == null || TextUtils.isEmpty(cartItem.discountInfo.label))) {
            ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(DisplayUtils.dipToPx(this.context, 16.0f), DisplayUtils.dipToPx(this.context, 16.0f), DisplayUtils.dipToPx(this.context, 16.0f), DisplayUtils.dipToPx(this.context, 16.0f));
            return;
        }
        ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams()).setMargins(DisplayUtils.dipToPx(this.context, 16.0f), DisplayUtils.dipToPx(this.context, 18.0f), DisplayUtils.dipToPx(this.context, 16.0f), DisplayUtils.dipToPx(this.context, 18.0f));
    }

    /**
     * Enabled items get a title colour chosen by style and an amount colour from the theme; items
     * that are not enabled get one shared colour resource for both. Plain rows that are not
     * enabled never get listeners, while expandable rows stay clickable whenever the adapter is
     * enabled.
     */
    private void bindItemState(CartItem cartItem, ViewHolder viewHolder, View view, int viewType, boolean titleSplit) {
        if (cartItem != null && viewHolder != null && view != null) {
            if (this.context == null) {
                return;
            }
            boolean cardEnabled = isCardEnabled(cartItem);
            DisplayUtils.setTextEnabled(viewHolder.subtitleText, this.context, cardEnabled, 5);
            viewHolder.labelView.setEnable(cardEnabled);
            if (cardEnabled) {
                int color;
                if (!isStyleFour() && !isStyleThree() && !isStyleFive()) {
                    color = this.context.getResources().getColor(2131626220);
                } else {
                    color = this.context.getResources().getColor(2131626222);
                }
                viewHolder.titleText.setTextColor(color);
                try {
                    // Color.parseColor throws on a value it cannot parse; the catch then uses
                    // #999999. A split title keeps the amount text in the title colour.
                    if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMsgColor)) {
                        viewHolder.amountText.setTextColor(titleSplit ? color : Color.parseColor(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMsgColor));
                    } else {
                        viewHolder.amountText.setTextColor(titleSplit ? color : Color.parseColor("#999999"));
                    }
                } catch (Exception e) {
                    viewHolder.amountText.setTextColor(titleSplit ? color : Color.parseColor("#999999"));
                }
                if (this.enabled) {
                    viewHolder.checkBox.setEnabled(true);
                    // Row and check box get separate listener instances, and each tap goes through
                    // createMethodClickListener with this row's view type.
                    view.setOnClickListener(createMethodClickListener(cartItem, viewType));
                    viewHolder.checkBox.setOnClickListener(createMethodClickListener(cartItem, viewType));
                    return;
                }
                viewHolder.checkBox.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkBox.setOnClickListener(null);
                return;
            }
            viewHolder.titleText.setTextColor(this.context.getResources().getColor(2131626234));
            viewHolder.amountText.setTextColor(this.context.getResources().getColor(2131626234));
            if (viewType == 1) {
                if (this.enabled) {
                    viewHolder.checkBox.setEnabled(true);
                    view.setOnClickListener(createMethodClickListener(cartItem, viewType));
                    viewHolder.checkBox.setOnClickListener(createMethodClickListener(cartItem, viewType));
                    return;
                }
                viewHolder.checkBox.setEnabled(false);
                view.setOnClickListener(null);
                viewHolder.checkBox.setOnClickListener(null);
                return;
            }
            viewHolder.checkBox.setEnabled(false);
            view.setOnClickListener(null);
            viewHolder.checkBox.setOnClickListener(null);
        }
    }

    /**
     * Checked items get the background from DisplayUtils; unchecked ones get #00000000, which has
     * zero alpha. The check box mirrors the checked flag in both cases.
     */
    private static void setCheckState(ViewHolder viewHolder, CartItem cartItem) {
        if (viewHolder != null) {
            if (cartItem == null) {
                return;
            }
            if (cartItem.checked) {
                DisplayUtils.setSelectedBackground(viewHolder.selectedBackground);
                viewHolder.checkBox.setChecked(cartItem.checked);
                return;
            }
            viewHolder.selectedBackground.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.checkBox.setChecked(cartItem.checked);
        }
    }

    /**
     * The callback applies the bitmap only while the icon's tag still equals this URL, and touches
     * the badge only if the badge's tag matches too; hideBadge true hides the badge, false shows
     * it.
     */
    private void loadIconImage(final String url, final ImageView icon, final ImageView iconBadge, final boolean hideBadge) {
        ImageLoader.Manager.getInstance().loadImage(url, new ImageLoader.ImageCallback() {
            public final void onImageLoaded(Bitmap bitmap) {
                // the views may have been recycled for another item meanwhile
                if (url.equals(icon.getTag())) {
                    icon.setImageBitmap(bitmap);
                    if (url.equals(iconBadge.getTag())) {
                        if (hideBadge) {
                            iconBadge.setVisibility(View.GONE);
                            return;
                        }
                        iconBadge.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fills the description line; returns true when neither view shows anything.
     */
    private boolean bindDescription(TextView textView, View labelView, String label, String description, int maxWidth, boolean insufficient, String bracketText) {
        // A null context returns true without touching either view; a null view also returns true.
        if (textView != null && labelView != null) {
            if (this.context == null) {
                return true;
            }
            // The insufficient state wins over everything else and shows a fixed string resource,
            // cut at the end to maxWidth.
            if (insufficient) {
                labelView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (this.context != null) {
                    textView.setMaxWidth(maxWidth);
                    textView.setEllipsize(TruncateAt.END);
                    textView.setSingleLine(true);
                    textView.setText(this.context.getResources().getString(2131569525));
                }
                return false;
            }
            // The bracket text from a split balance title comes next and replaces label and
            // description.
            if (!TextUtils.isEmpty(bracketText)) {
                labelView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (this.context != null) {
                    textView.setMaxWidth(maxWidth);
                    textView.setEllipsize(TruncateAt.END);
                    textView.setSingleLine(true);
                    textView.setText(bracketText);
                }
                return false;
            }
            // A label uses the label view with middle ellipsis; the TextView check runs first, so
            // a label view that is a TextView is handled there.
            if (!TextUtils.isEmpty(label)) {
                textView.setVisibility(View.GONE);
                labelView.setVisibility(View.VISIBLE);
                if (labelView instanceof TextView) {
                    if (this.context != null) {
                        TextView labelText = (TextView) labelView;
                        labelText.setMaxWidth(maxWidth);
                        labelText.setEllipsize(TruncateAt.MIDDLE);
                        labelText.setSingleLine(true);
                    }
                    ((TextView) labelView).setText(label);
                    return false;
                }
                if (labelView instanceof TTCJPayLabelView) {
                    if (this.context != null) {
                        TTCJPayLabelView payLabelView = (TTCJPayLabelView) labelView;
                        payLabelView.setMaxWidth(maxWidth);
                        payLabelView.setEllipsize(TruncateAt.MIDDLE);
                        payLabelView.setSingleLine(true);
                    }
                    ((TTCJPayLabelView) labelView).setText(label);
                }
                return false;
            }
            // A plain description uses the text view with end ellipsis and hides the label view.
            if (!TextUtils.isEmpty(description)) {
                labelView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (this.context != null) {
                    textView.setMaxWidth(maxWidth);
                    textView.setEllipsize(TruncateAt.END);
                    textView.setSingleLine(true);
                }
                textView.setText(description);
                return false;
            }
            // Nothing to show: both views are hidden and the method reports an empty line.
            textView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Fills the title line; returns true when a too long balance title was cut at its bracket.
     */
    private boolean bindTitle(TextView titleView, TextView subtitleView, String title, String subTitle, float reservedDp,
                              boolean middleEllipsize, boolean splitBalanceTitle, String paymentType) {
        // A null view or null context returns false and changes nothing.
        if (titleView != null && subtitleView != null) {
            if (this.context == null) {
                return false;
            }
            // An empty title hides the title view and reports no split.
            if (!TextUtils.isEmpty(title)) {
                int subtitleWidth;
                if (!TextUtils.isEmpty(subTitle)) {
                    int measured = (int) subtitleView.getPaint().measureText(subTitle);
                    int width = measured;
                    if (measured > DisplayUtils.dipToPx(this.context, 120.0F)) {
                        width = DisplayUtils.dipToPx(this.context, 120.0F);
                    }
                    // The subtitle's width is capped at 120dp, plus an 8dp gap.
                    subtitleWidth = width + DisplayUtils.dipToPx(this.context, 8.0F);
                } else {
                    subtitleWidth = 0;
                }
                // Example: 1080px screen at density 3, subtitle measuring 200px (under the 360px
                // cap) gives 224px with the gap; with 120dp reserved (360px) the title may use
                // 1080 - 224 - 360 = 496px.
                int maxWidth = DisplayUtils.getScreenWidth(this.context) - subtitleWidth - DisplayUtils.dipToPx(this.context, reservedDp);
                boolean split;
                // Only a balance title that is too wide and holds a bracket is split:
                // "Wallet(abc)" gives parts "Wallet" and "abc", the view shows "Wallet" and the
                // method returns true.
                if (splitBalanceTitle && "balance".equals(paymentType)) {
                    if (titleView.getPaint().measureText(title) <= maxWidth) {
                        titleView.setText(title);
                        titleView.setVisibility(View.VISIBLE);
                        split = false;
                    } else if (!title.contains("\uff08") && !title.contains("\uff09") && !title.contains("(") && !title.contains(")")) {
                        titleView.setText(title);
                        split = false;
                    } else {
                        String[] parts = title.split("[\uff08|\uff09|(|)]");
                        // Both pieces must be non-empty: "(abc)" splits into "" and "abc", so the
                        // full title is kept.
                        if (parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                            titleView.setText(parts[0]);
                            split = true;
                        } else {
                            titleView.setText(title);
                            split = false;
                        }
                    }
                } else {
                    titleView.setText(title);
                    split = false;
                }
                // Visibility, width cap, ellipsis and single-line mode are set on every path here,
                // overwriting whatever a reused view held before.
                titleView.setVisibility(View.VISIBLE);
                titleView.setMaxWidth(maxWidth);
                if (middleEllipsize) {
                    titleView.setEllipsize(TruncateAt.MIDDLE);
                } else {
                    titleView.setEllipsize(TruncateAt.END);
                }
                titleView.setSingleLine(true);
                return split;
            }
            titleView.setVisibility(View.GONE);
            return false;
        }
        return false;
    }

    /**
     * Add-card entries only set the host's page state to 2. For other items the listener sets
     * clickAction, skips re-selecting the current order, then updates checked flags, notifies
     * listeners and reports analytics by pageType.
     */
    private OnClickListener createMethodClickListener(final CartItem cartItem, final int viewType) {
        return new OnSingleClickListener() {
            @Override
            public final void onSingleClick(View view) {
                if (cartItem != null) {
                    if ("addspecificcard".equals(cartItem.paymentType) || "addnormalcard".equals(cartItem.paymentType)) {
                        if (PaymentMethodAdapter.this.context != null && (PaymentMethodAdapter.this.context instanceof CashierCallback)) {
                            ((CashierCallback) PaymentMethodAdapter.this.context).setPageState(2, cartItem.discountInfo);
                            // On pageType 1 the add-card click is also reported as a method-page
                            // click with a fixed icon name.
                            if (PaymentMethodAdapter.this.pageType == 1) {
                                PaymentMethodAdapter.this.onMethodPageClickEvent("添加银行卡");
                            }
                        }
                        return;
                    }
                    // Plain rows request collapse (1) and expandable rows request expand (2);
                    // getView reads this on the refresh below.
                    if (PaymentMethodAdapter.this.shouldShowExpand()) {
                        PaymentMethodAdapter.this.clickAction = viewType == 1 ? 2 : 1;
                    }
                    if (PaymentMethodAdapter.this.context instanceof CashierCallback && PaymentMethodAdapter.this.pageType == 0) {
                        CartItem currentOrder = ((CashierCallback) PaymentMethodAdapter.this.context).getCurrentOrder();
                        if (currentOrder != null && !TextUtils.isEmpty(currentOrder.paymentType)) {
                            // For quick-pay the current order matches by card id; for every other
                            // type it matches by payment type alone.
                            if (("quickpay".equals(currentOrder.paymentType) && currentOrder.cardId.equals(cartItem.cardId))
                                    || (!"quickpay".equals(currentOrder.paymentType) && currentOrder.paymentType.equals(cartItem.paymentType))) {
                                // The refresh still runs so clickAction can animate the row, but
                                // selection, listeners and analytics are skipped.
                                PaymentMethodAdapter.this.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    cartItem.checked = true;
                    // Every item with the same payment type and card id as the clicked one is
                    // checked and all others unchecked.
                    for (CartItem item : PaymentMethodAdapter.this.cards) {
                        if (item.paymentType.equals(cartItem.paymentType) && item.cardId.equals(cartItem.cardId)) {
                            item.checked = true;
                        } else {
                            item.checked = false;
                        }
                    }
                    PaymentMethodAdapter.this.notifyDataSetChanged();
                    if (PaymentMethodAdapter.this.cardActionListener != null) {
                        PaymentMethodAdapter.this.cardActionListener.onCardsChanged(PaymentMethodAdapter.this.cards);
                        PaymentMethodAdapter.this.cardActionListener.onCardSelected(cartItem);
                    }
                    if (PaymentMethodAdapter.this.pageType == 0) {
                        Map analyticsParams = PayCommonUtils.getAnalyticsParams(PaymentMethodAdapter.this.context);
                        if (CashierManager.checkoutResponse != null) {
                            String methodList = "";
                            // method_list is built the same way as in reportMoreMethodClick, e.g.
                            // "balance,quickpay".
                            for (int i = 0; i < CashierManager.checkoutResponse.payChannels.payTypes.size(); i++) {
                                methodList = methodList + CashierManager.checkoutResponse.payChannels.payTypes.get(i);
                                if (i != CashierManager.checkoutResponse.payChannels.payTypes.size() - 1) {
                                    methodList = methodList + ",";
                                }
                            }
                            analyticsParams.put("method_list", methodList);
                        }
                        analyticsParams.put("activity_info", PaymentMethodAdapter.this.getActivityInfo());
                        if (CashierManager.getInstance().observer != null) {
                            CashierManager.getInstance().observer.onEvent("wallet_cashier_choose_method_click", analyticsParams);
                        }
                        return;
                    } else if (PaymentMethodAdapter.this.pageType == 1) {
                        String iconName = "";
                        // Each of the four known payment types maps to a fixed display name; any
                        // other type is reported with an empty string.
                        switch (cartItem.paymentType) {
                            case "wx":
                                iconName = "微信";
                                break;
                            case "alipay":
                                iconName = "支付宝";
                                break;
                            case "balance":
                                iconName = "余额";
                                break;
                            case "quickpay":
                                iconName = "银行卡";
                                break;
                            default:
                                break;
                        }
                        PaymentMethodAdapter.this.onMethodPageClickEvent(iconName);
                        return;
                    } else {
                        return;
                    }
                }
            }
        };
    }

    private CartItem getCardAt(int i) {
        // Indexes the list directly, so the position must be below getCount.
        return this.cards.get(i);
    }

    private boolean isCardEnabled(CartItem cartItem) {
        if (cartItem == null) {
            return false;
        }
        boolean insufficient = isInsufficient(cartItem.cardId);
        // An item counts as enabled when it is enabled or quick-pay available, and is not
        // insufficient; e.g. a quick-pay-available item that is not enabled still counts as
        // enabled.
        if (!cartItem.isEnable() && !cartItem.isQuickPayAvailable() || insufficient) {
            return false;
        }
        return true;
    }

    private boolean isItemHidden(int i) {
        // Only pageType 0 marks items: quickpay and addcard always, balance only when
        // CashierManager is not bank-card-only.
        if (this.pageType == 0) {
            switch (this.cards.get(i).paymentType) {
                case "quickpay":
                case "addcard":
                    return true;
                case "balance":
                    return !CashierManager.getInstance().isBankCardOnly;
                default:
                    return false;
            }
        }
        return false;
    }

    private boolean isInsufficient(String cardId) {
        // True when the context implements CashierCallback and its findIndex locates the given
        // card id; other contexts always give false.
        if (this.context != null && this.context instanceof CashierCallback
                && ((CashierCallback) this.context).findIndex(cardId) >= 0) {
            return true;
        }
        return false;
    }

    private CartItem getSelectedOrAddCard() {
        // Falls back to the first add-card item when there is no current order, or when the
        // current order is balance and the risk status is "0"; that fallback is null if the list
        // has no add-card item.
        CartItem currentOrder = ((CashierCallback) this.context).getCurrentOrder();
        if (currentOrder == null) {
            return findAddCardItem();
        }
        if ("balance".equals(currentOrder.paymentType) && "0".equals(CashierManager.checkoutResponse.payChannels.riskParams.status)) {
            return findAddCardItem();
        }
        return currentOrder;
    }

    private CartItem findAddCardItem() {
        if (this.cards != null) {
            for (CartItem cartItem : this.cards) {
                if ("addcard".equals(cartItem.paymentType)) {
                    return cartItem;
                }
            }
        }
        return null;
    }

    private boolean isCurrentInsufficient() {
        // Applies the same findIndex test to the current order's card id; without a
        // CashierCallback host or a current order it is false.
        if (this.context != null && this.context instanceof CashierCallback && ((CashierCallback) this.context).getCurrentOrder() != null) {
            CashierCallback cashierCallback = (CashierCallback) this.context;
            if (cashierCallback.findIndex(cashierCallback.getCurrentOrder().cardId) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStyleFive() {
        // All five style checks are false when the checkout response or its confirm config is
        // missing, so default layouts and margins apply.
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 5;
    }

    private static boolean isStyleFour() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 4;
    }

    private static boolean isStyleThree() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 3;
    }

    private static boolean isStyleTwo() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 2;
    }

    private static boolean isStyleOne() {
        return CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1;
    }

    /**
     * Builds a JSON array holding at most one entry: the refreshed discount of the current order
     * when discount banks exist, otherwise of getSelectedOrAddCard's item. With no item or no
     * discount the result is "[]".
     */
    public final String getActivityInfo() {
        JSONArray array = new JSONArray();
        CartItem cartItem;
        if (CashierManager.checkoutResponse.payChannels.processInfo.discountBanks.size() > 0) {
            cartItem = ((CashierCallback) this.context).getCurrentOrder();
        } else {
            cartItem = getSelectedOrAddCard();
        }
        if (cartItem != null && cartItem.discountInfo != null) {
            CardChannelInfo activityInfo = DiscountUtils.refreshSelected(cartItem.discountInfo);
            if (activityInfo != null) {
                array.put(activityInfo.toJson());
            }
        }
        return array.toString();
    }

    /**
     * level -1 selects the first "from" label and any other level the second; the event is sent
     * only when an observer is set.
     */
    public final void onCouponClick(int level, CardChannelInfo discountInfo) {
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(this.context);
        analyticsParams.put("is_insufficiency", isCurrentInsufficient() ? "1" : "0");
        String from;
        if (level == -1) {
            from = "收银台一级页";
        } else {
            from = "收银台二级页";
        }
        analyticsParams.put("from", from);
        analyticsParams.put("activity_info", getActivityInfo());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_method_page_coupon_click", analyticsParams);
        }
    }

    public final void onMethodPageClickEvent(String iconName) {
        // Adds the icon name, the current order's insufficiency as "1" or "0" and the activity
        // info; the event is sent only when an observer is set.
        Map analyticsParams = PayCommonUtils.getAnalyticsParams(this.context);
        analyticsParams.put("icon_name", iconName);
        analyticsParams.put("is_insufficiency", isCurrentInsufficient() ? "1" : "0");
        analyticsParams.put("activity_info", getActivityInfo());
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent("wallet_cashier_method_page_click", analyticsParams);
        }
    }

    public final void setCards(List<CartItem> list) {
        // A null or empty list is ignored and the old rows stay; otherwise the items are copied
        // into the adapter's own list, while the CartItem objects themselves stay shared with the
        // caller.
        if (list != null && list.size() != 0) {
            this.cards.clear();
            this.cards.addAll(list);
            notifyDataSetChanged();
        }
    }

    public final void setItemsEnabled(boolean enabled) {
        // Refreshes only when the value actually changes.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks only at the first item that uses the expandable layout: its supportsExpand together
     * with style 5 decides. For example, with [wx, quickpay(supportsExpand false), balance] the
     * result is false because the quickpay item decides. No such item gives false.
     */
    boolean shouldShowExpand() {
        for (int i = 0; i < this.cards.size(); i++) {
            if (isItemHidden(i)) {
                return this.cards.get(i).supportsExpand && isStyleFive();
            }
        }
        return false;
    }
}
