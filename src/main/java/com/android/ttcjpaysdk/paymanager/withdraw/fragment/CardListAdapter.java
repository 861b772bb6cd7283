/*
 * Feeds a list of withdrawal accounts and cards to a ListView, one recycled row per CartItem.
 * getView loads icons from BitmapCacheUtils or over the network through BitmapLoadCallback, sizes
 * the texts against the screen width, and colours and enables the row according to the item's
 * enabled state and the pending cashier response. A tap on a row sends tracking events. It then
 * either starts the add-card flow, or marks just that item as checked and reports the updated list
 * and the selected item to cardListener. setCards replaces the contents, and the click handler
 * changes each item's checked flag in place, so cardList is the shared state that both feed into
 * getView.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public final class CardListAdapter extends BaseAdapter
{
  /**
   * Filled in place by setCards, never reassigned, so getCount and getView always read this same
   * list.
   */
  public List<CartItem> cardList = new ArrayList();
  Context context;
  /**
   * Receives dismissLoading(true) when the add-card flow starts and dismissLoading(false) through
   * AddCardCallback when it ends.
   */
  public CardSelectFragment selectListener;
  /**
   * Optional. When it is null, a selection still updates the checked flags and redraws, but
   * nothing is notified.
   */
  public OnCardSelectListener cardListener;
  /**
   * When false, enabled rows are drawn with a disabled checkbox and no click listeners, which
   * makes the list read-only.
   */
  boolean clickable = true;
  boolean withdrawMode;
  private LayoutInflater inflater;

  public CardListAdapter(Context paramContext, CardSelectFragment paramCardSelectFragment) {
    context = paramContext;
    selectListener = paramCardSelectFragment;
    inflater = LayoutInflater.from(paramContext);
  }

  /**
   * Builds a fresh listener for each bind. Both the row and its checkbox get their own instance,
   * so a tap on either one runs the same logic.
   */
  private View.OnClickListener createItemClickListener(final CartItem paramCartItem) {
    return new View.OnClickListener() {
      public final void onClick(View paramView) {
        if (paramCartItem != null) {
          // The change and impression events are sent only when there is no pending request, or
          // when the tapped type differs from the pending request's payment type.
          if ((CashierManager.pendingRequest == null) || (!paramCartItem.paymentType.equals(CashierManager.pendingRequest.paymentType)))
          {
            CardListAdapter localCardListAdapter1 = CardListAdapter.this;
            if ((localCardListAdapter1.context != null) && (CashierManager.pendingResponse != null)) {
              Map localMap = WithdrawHelper.getCashierParams(localCardListAdapter1.context, null);
              if ((CashierManager.getInstance() != null) && (CashierManager.getInstance().observer != null))
              {
                CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect_change", localMap);
              }
            }
            CardListAdapter localCardListAdapter2 = CardListAdapter.this;
            String str = paramCartItem.paymentType;
            if ((localCardListAdapter2.context != null) && (CashierManager.pendingResponse != null)) {
              Map localMap = WithdrawHelper.getCashierParams(localCardListAdapter2.context, null);
              if ((CashierManager.getInstance() != null) && (CashierManager.getInstance().observer != null))
              {
                String eventName;
                // Only "alipay" and "quickwithdraw" map to an impression event. For any other type
                // the name stays null, and the isEmpty check skips sending it.
                if ("alipay".equals(str))
                  eventName = "wallet_tixian_cardselect_alipay_imp";
                else if ("quickwithdraw".equals(str))
                  eventName = "wallet_tixian_cardselect_quickpay_imp";
                else {
                  eventName = null;
                }
                if (!TextUtils.isEmpty(eventName))
                  CashierManager.getInstance().observer.onEvent(eventName, localMap);
              }
            }
          }
          CardListAdapter localCardListAdapter3 = CardListAdapter.this;
          String str = paramCartItem.paymentType;
          boolean bool = paramCartItem.isQuickPayAvailable();
          // if_unactivated is "1" when isQuickPayAvailable() is true, else "0". The event is
          // skipped when the payment type is empty.
          if ((localCardListAdapter3.context != null) && (!TextUtils.isEmpty(str)) && (CashierManager.pendingResponse != null)) {
            Map localMap = WithdrawHelper.getCashierParams(localCardListAdapter3.context, null);
            localMap.put("account_type", str);
            String unactivated;
            if (bool)
              unactivated = "1";
            else {
              unactivated = "0";
            }
            localMap.put("if_unactivated", unactivated);
            if ((CashierManager.getInstance() != null) && (CashierManager.getInstance().observer != null))
            {
              CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect_click", localMap);
            }
          }
          // The add-card entry is never checked. It dismisses loading with true, starts the
          // withdraw card flow with request code 1001, and returns before the selection logic
          // runs.
          if ("addcard".equals(paramCartItem.paymentType)) {
            CardListAdapter localCardListAdapter4 = CardListAdapter.this;
            // isClickValid throttles repeated taps, so a double tap starts the flow only once.
            if ((DisplayUtils.isClickValid()) && (localCardListAdapter4.context != null) && (CashierManager.pendingResponse != null))
            {
              if ((localCardListAdapter4.context != null) && (CashierManager.pendingResponse != null)) {
                Map localMap = WithdrawHelper.getCashierParams(localCardListAdapter4.context, null);
                if ((CashierManager.getInstance() != null) && (CashierManager.getInstance().observer != null))
                {
                  CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect_addbcard", localMap);
                }
              }
              localCardListAdapter4.selectListener.dismissLoading(true);
              CardFlowHelper.startWithdraw(localCardListAdapter4.context, 1001, new AddCardCallback(localCardListAdapter4));
            }
            return;
          }
          paramCartItem.checked = true;
          // Only the clicked card stays checked
          for (CartItem localCartItem : cardList) {
            // A row stays checked only when both paymentType and cardId match. For example, two
            // items sharing card ID "1" but with different types leave only the tapped one
            // checked.
            if ((localCartItem.paymentType.equals(paramCartItem.paymentType)) && (localCartItem.cardId.equals(paramCartItem.cardId)))
              localCartItem.checked = true;
            else {
              localCartItem.checked = false;
            }
          }

          // The list is redrawn first. After that the listener gets the whole list, then the
          // selected item, in that order.
          notifyDataSetChanged();
          if (cardListener != null)
          {
            cardListener.onCardsUpdated(cardList);
            cardListener.onCardSelected(paramCartItem);
          }
        }
      }
    };
  }

  private CartItem getCard(int paramInt) {
    return (CartItem)cardList.get(paramInt);
  }

  /**
   * A null or empty list is ignored, and the cards already shown are kept. Otherwise the contents
   * are copied into the existing list and the view is refreshed.
   */
  public final void setCards(List<CartItem> paramList)
  {
    if (paramList != null) {
      if (paramList.size() == 0)
      {
        return;
      }
      cardList.clear();
      cardList.addAll(paramList);
      notifyDataSetChanged();
    }
  }

  public final int getCount() {
    if (cardList == null)
    {
      return 0;
    }
    return cardList.size();
  }

  public final Object getItem(int paramInt)
  {
    return getCard(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // The position doubles as the ID, so IDs are not stable when the list changes.
    return paramInt;
  }

  /**
   * Binds one row. A new view is inflated only when there is no recycled one, and its view lookups
   * are cached in a CardViewHolder stored as the view's tag. Every branch below sets or clears
   * each view's state, because a recycled row still carries whatever the previous item left on it.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CartItem localCartItem = getCard(paramInt);
    CardViewHolder viewHolder;
    if (paramView == null) {
      // Inflated with a null parent, so the layout's root layout params are not applied from a
      // parent.
      paramView = inflater.inflate(2131692731, null);
      viewHolder = new CardViewHolder();
      viewHolder.container = ((FrameLayout)paramView.findViewById(2131175572));
      viewHolder.icon = ((ImageView)paramView.findViewById(2131175571));
      viewHolder.overlayIcon = ((ImageView)paramView.findViewById(2131175573));
      viewHolder.titleView = ((TextView)paramView.findViewById(2131175588));
      viewHolder.subtitleView = ((TextView)paramView.findViewById(2131175583));
      viewHolder.amountView = ((TextView)paramView.findViewById(2131175585));
      viewHolder.amountAltView = ((TextView)paramView.findViewById(2131175586));
      viewHolder.checkBox = ((TTCJPayCircleCheckBox)paramView.findViewById(2131175568));
      viewHolder.arrowIcon = ((ImageView)paramView.findViewById(2131175567));
      viewHolder.divider = paramView.findViewById(2131175463);
      paramView.setTag(viewHolder);
    } else {
      viewHolder = (CardViewHolder)paramView.getTag();
    }
    FrameLayout localFrameLayout = viewHolder.container;
    ImageView localImageView1 = viewHolder.icon;
    ImageView localImageView2 = viewHolder.overlayIcon;
    // The icon container, the icon and the overlay are all forced to 24 dp squares on each bind.
    if (context != null) {
      if (localFrameLayout != null) {
        ViewGroup.LayoutParams localLayoutParams1 = localFrameLayout.getLayoutParams();
        localLayoutParams1.height = DisplayUtils.dipToPx(context, 24.0F);
        localLayoutParams1.width = DisplayUtils.dipToPx(context, 24.0F);
      }
      if (localImageView1 != null) {
        ViewGroup.LayoutParams localLayoutParams2 = localImageView1.getLayoutParams();
        localLayoutParams2.height = DisplayUtils.dipToPx(context, 24.0F);
        localLayoutParams2.width = DisplayUtils.dipToPx(context, 24.0F);
      }
      if (localImageView2 != null) {
        ViewGroup.LayoutParams localLayoutParams3 = localImageView2.getLayoutParams();
        localLayoutParams3.height = DisplayUtils.dipToPx(context, 24.0F);
        localLayoutParams3.width = DisplayUtils.dipToPx(context, 24.0F);
      }
    }
    if (!TextUtils.isEmpty(localCartItem.iconUrl)) {
      // Both views are tagged with the URL, so a late network result can tell whether the row has
      // since been rebound to another item.
      viewHolder.icon.setTag(localCartItem.iconUrl);
      viewHolder.overlayIcon.setTag(localCartItem.iconUrl);
      String iconUrl = localCartItem.iconUrl;
      ImageView iconView = viewHolder.icon;
      ImageView overlayView = viewHolder.overlayIcon;
      boolean bool = localCartItem.isEnable();
      Bitmap localBitmap = BitmapCacheUtils.getBitmap(iconUrl);
      // Cache hit: the bitmap is set right away. The overlay is hidden for an enabled item and
      // shown for a disabled one.
      if (localBitmap != null) {
        iconView.setImageBitmap(localBitmap);
        if (iconUrl.equals(overlayView.getTag())) {
          if (bool) {
            overlayView.setVisibility(View.GONE);
          } else {
            overlayView.setVisibility(View.VISIBLE);
          }
        }
      } else {
        // Cache miss: an asynchronous request is queued, and BitmapLoadCallback applies the image
        // and the overlay once it has loaded.
        Request request = new Request.Builder().url(iconUrl).build();
        NetworkClient2.getClient().newCall(request).enqueue(new BitmapLoadCallback(this, iconUrl, iconView, overlayView, bool));
      }
    } else if ("addcard".equals(localCartItem.paymentType)) {
      viewHolder.icon.setTag(null);
      viewHolder.overlayIcon.setTag(null);
      ImageView iconView = viewHolder.icon;
      ImageView overlayView = viewHolder.overlayIcon;
      boolean bool = localCartItem.isEnable();
      if ((iconView != null) && (overlayView != null)) {
        iconView.setImageResource(2130843462);
        if (bool) {
          overlayView.setVisibility(View.GONE);
        } else {
          overlayView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // An item with no icon URL and no add-card type gets an empty icon and a hidden overlay.
      viewHolder.icon.setTag(null);
      viewHolder.overlayIcon.setTag(null);
      viewHolder.icon.setImageBitmap(null);
      viewHolder.overlayIcon.setVisibility(View.GONE);
    }
    // Single-line items get a smaller vertical margin around the icon
    if ((TextUtils.isEmpty(localCartItem.title)) && (TextUtils.isEmpty(localCartItem.subTitle)) || ((TextUtils.isEmpty(localCartItem.description)) && (TextUtils.isEmpty(localCartItem.mark))))
    {
      RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams)viewHolder.container.getLayoutParams();
      localLayoutParams4.setMargins(DisplayUtils.dipToPx(context, 16.0F), DisplayUtils.dipToPx(context, 16.0F), DisplayUtils.dipToPx(context, 16.0F), DisplayUtils.dipToPx(context, 16.0F));
    } else {
      RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams)viewHolder.container.getLayoutParams();
      localLayoutParams4.setMargins(DisplayUtils.dipToPx(context, 16.0F), DisplayUtils.dipToPx(context, 18.0F), DisplayUtils.dipToPx(context, 16.0F), DisplayUtils.dipToPx(context, 18.0F));
    }
    if (localCartItem.isQuickPayAvailable()) {
      // The subtitle is overwritten on the item itself, so the resource text stays in the model
      // after this bind.
      localCartItem.subTitle = context.getString(2131569516);
    }
    TextView localTextView1 = viewHolder.titleView;
    TextView localTextView2 = viewHolder.subtitleView;
    String str1 = localCartItem.title;
    String str2 = localCartItem.subTitle;
    boolean bool = "quickpay".equals(localCartItem.paymentType);
    if ((localTextView1 != null) && (localTextView2 != null) && (context != null)) {
      if (!TextUtils.isEmpty(str1)) {
        localTextView1.setText(str1);
        localTextView1.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(str2)) {
          // The title width is the screen width minus the subtitle width (capped at 120 dp, or 0
          // with no subtitle) minus 104 dp. For example, at density 3 on a 1080 px screen, a 400
          // px subtitle is capped to 360 px, and 1080 - 360 - 312 gives a 408 px title.
          int textWidth = (int)localTextView2.getPaint().measureText(str2);
          // The position parameter is no longer needed at this point and is reused to hold the
          // subtitle width.
          paramInt = textWidth;
          if (textWidth > DisplayUtils.dipToPx(context, 120.0F)) {
            paramInt = DisplayUtils.dipToPx(context, 120.0F);
          }
        } else {
          paramInt = 0;
        }
        localTextView1.setMaxWidth(DisplayUtils.getScreenWidth(context) - paramInt - DisplayUtils.dipToPx(context, 104.0F));
        if (bool) {
          // Quick-pay titles are cut in the middle, which keeps both ends of the text visible.
          // Other titles are cut at the end.
          localTextView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
          localTextView1.setEllipsize(TextUtils.TruncateAt.END);
        }
        localTextView1.setSingleLine(true);
      } else {
        localTextView1.setVisibility(View.GONE);
      }
    }
    TextView localTextView3 = viewHolder.subtitleView;
    String str3 = localCartItem.subTitle;
    if ((localTextView3 != null) && (context != null)) {
      if (!TextUtils.isEmpty(str3)) {
        // The 120 dp maximum matches the cap used when reserving room for the title above.
        localTextView3.setMaxWidth(DisplayUtils.dipToPx(context, 120.0F));
        localTextView3.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        localTextView3.setSingleLine(true);
        localTextView3.setVisibility(View.VISIBLE);
        localTextView3.setText(str3);
      } else {
        localTextView3.setVisibility(View.GONE);
      }
    }
    TextView localTextView4 = viewHolder.amountView;
    TextView localTextView5 = viewHolder.amountAltView;
    String str4 = localCartItem.mark;
    String str5 = localCartItem.description;
    // Both amount views share a maximum width of the screen width less 96 dp. With the figures
    // above that is 1080 - 288 = 792 px.
    int maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 96.0F);
    if ((localTextView4 != null) && (localTextView5 != null) && (context != null)) {
      // A mark takes priority over a description and is shown in the alternate view, cut in the
      // middle. A description alone shows in amountView, cut at the end. With neither, both are
      // hidden.
      if (!TextUtils.isEmpty(str4)) {
        localTextView4.setVisibility(View.GONE);
        localTextView5.setVisibility(View.VISIBLE);
        if (context != null) {
          localTextView5.setMaxWidth(maxWidth);
          localTextView5.setEllipsize(TextUtils.TruncateAt.MIDDLE);
          localTextView5.setSingleLine(true);
        }
        localTextView5.setText(str4);
      } else if (!TextUtils.isEmpty(str5)) {
        localTextView5.setVisibility(View.GONE);
        localTextView4.setVisibility(View.VISIBLE);
        if (context != null) {
          localTextView4.setMaxWidth(maxWidth);
          localTextView4.setEllipsize(TextUtils.TruncateAt.END);
          localTextView4.setSingleLine(true);
        }
        localTextView4.setText(str5);
      } else {
        localTextView4.setVisibility(View.GONE);
        localTextView5.setVisibility(View.GONE);
      }
    }
    if ((viewHolder != null) && (localCartItem != null)) {
      viewHolder.checkBox.setChecked(localCartItem.checked);
    }
    if ((localCartItem != null) && (viewHolder != null) && (paramView != null) && (context != null)) {
      boolean bool2 = localCartItem.isEnable();
      DisplayUtils.setTextEnabled(viewHolder.subtitleView, context, bool2, 5);
      DisplayUtils.setTextEnabled(viewHolder.amountAltView, context, bool2, 5);
      if (bool2) {
        String defaultColor;
        // Style 3 from the pending confirm config chooses a different title colour and a
        // semi-transparent default colour for the amount.
        if ((CashierManager.pendingResponse != null) && (CashierManager.pendingResponse.confirmConfig != null) && (CashierManager.pendingResponse.confirmConfig.showStyle == 3))
        {
          viewHolder.titleView.setTextColor(context.getResources().getColor(2131626222));
          defaultColor = "#80161823";
        } else {
          viewHolder.titleView.setTextColor(context.getResources().getColor(2131626220));
          defaultColor = "#999999";
        }
        try {
          // The theme colour is used when it is present. Any exception, such as an unparsable
          // colour string or a null confirmConfig or theme, falls back to the default colour.
          if ((CashierManager.pendingResponse != null) && (!TextUtils.isEmpty(CashierManager.pendingResponse.confirmConfig.theme.payTypeMsgColor)))
            viewHolder.amountView.setTextColor(Color.parseColor(CashierManager.pendingResponse.confirmConfig.theme.payTypeMsgColor));
          else
            viewHolder.amountView.setTextColor(Color.parseColor(defaultColor));
        }
        catch (Exception localException)
        {
          viewHolder.amountView.setTextColor(Color.parseColor(defaultColor));
        }
        // Only enabled rows in clickable mode get listeners. Otherwise the listeners are removed
        // explicitly, so a recycled view cannot keep an old item's handler.
        if (clickable) {
          viewHolder.checkBox.setEnabled(true);
          paramView.setOnClickListener(createItemClickListener(localCartItem));
          viewHolder.checkBox.setOnClickListener(createItemClickListener(localCartItem));
        } else {
          viewHolder.checkBox.setEnabled(false);
          paramView.setOnClickListener(null);
          viewHolder.checkBox.setOnClickListener(null);
        }
      } else {
        // A disabled item is greyed out, and its checkbox and row can't be tapped.
        viewHolder.titleView.setTextColor(context.getResources().getColor(2131626234));
        viewHolder.amountView.setTextColor(context.getResources().getColor(2131626234));

        viewHolder.checkBox.setEnabled(false);
        paramView.setOnClickListener(null);
        viewHolder.checkBox.setOnClickListener(null);
      }
    }
    if ((viewHolder != null) && (localCartItem != null)) {
      // The arrow shows only on an unchecked add-card row. A checked row shows the checkbox and
      // hides the arrow, and an unchecked row hides the checkbox.
      if ("addcard".equals(localCartItem.paymentType)) {
        viewHolder.arrowIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.arrowIcon.setVisibility(View.GONE);
      }
      if (localCartItem.checked) {
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        viewHolder.arrowIcon.setVisibility(View.GONE);
      } else {
        viewHolder.checkBox.setVisibility(View.GONE);
      }

      ((RelativeLayout.LayoutParams)viewHolder.divider.getLayoutParams()).setMargins(DisplayUtils.dipToPx(context, 16.0F), 0, 0, 0);
    }

    viewHolder.divider.setVisibility(View.VISIBLE);

    return paramView;
  }

  /**
   * Implemented by the owner of the list. On each selection, onCardsUpdated is called first and
   * onCardSelected after it.
   */
  public static abstract interface OnCardSelectListener
  {
    public abstract void onCardSelected(CartItem paramCartItem);

    public abstract void onCardsUpdated(List<CartItem> paramList);
  }
  /**
   * Caches one row's view lookups so that findViewById runs only when a row is inflated.
   */
  final class CardViewHolder {
      FrameLayout container;
      ImageView icon;
      ImageView overlayIcon;
      TextView titleView;
      TextView subtitleView;
      TextView amountView;
      TextView amountAltView;
      ImageView arrowIcon;
      TTCJPayCircleCheckBox checkBox;
      View divider;
      private CardViewHolder() { }
      }
}
