/*
 * Feeds a BaseAdapter with BankCardInfo2 rows. updateCards replaces the list and notifies
 * observers, and getView inflates or reuses a row whose child views are cached in a
 * CardViewHolder. The static bindViewHolder fills that holder with the card's logo, title,
 * subtitle, last four digits, freeze mask, click handler and gradient background. Logos come from
 * BitmapCacheUtils or are fetched over HTTP with OkHttp, and are set on the main thread only if
 * the ImageView still expects that URL. The forget-password URL sits in a static field shared by
 * all adapters and is read when a tapped row opens BankCardDetailActivity.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.GradientBackgroundDrawable;
import com.android.ttcjpaysdk.view.GradientBackgroundDrawable.GradientBackgroundBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request.Builder;
import okhttp3.Response;

import org.json.JSONObject;

public final class BankCardListAdapter extends BaseAdapter {
    /**
     * Static, so a URL set through any adapter instance is the one every row click passes on; it
     * stays null until a non-empty URL is set.
     */
    public static String forgetPwdH5Url;
    private Context context;
    private List<BankCardInfo2> cardList = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Stored as the row view's tag, so a recycled row is rebound without repeating the
     * findViewById lookups.
     */
    public static final class CardViewHolder {
        public ImageView arrow;
        public TextView cardNumber;
        public ImageView logo;
        public View maskView;
        public RelativeLayout root;
        public TextView subtitle;
        public TextView title;
    }

    /**
     * There is no bounds check; an index outside 0..size-1 throws from List.get.
     */
    private BankCardInfo2 getCard(int i) {
        return this.cardList.get(i);
    }

    private static void applyCardBackground(View view, BankCardInfo2 bankCardInfo2, Context context) {
        if (view != null && bankCardInfo2 != null) {
            // Both color fields must be strings Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            int startColor = Color.parseColor(bankCardInfo2.bgColorStart);
            int endColor = Color.parseColor(bankCardInfo2.bgColorEnd);
            GradientBackgroundBuilder builder = new GradientBackgroundBuilder();
            builder.colors = new int[]{startColor, endColor};
            // The shadow takes bgColorStart without its '#' and prepends 4c as the alpha byte, so
            // #1a2b3c gives #4c1a2b3c, a translucent start color; a frozen card gets a white
            // shadow instead.
            GradientBackgroundDrawable drawable = builder.setShapeRadius(DisplayUtils.dipToPx(context, 5.0f)).setShadowColor(Color.parseColor(bankCardInfo2.isFreezeCard ? "#ffffff" : "#4c" + bankCardInfo2.bgColorStart.split("#")[1])).setShadowRadius(DisplayUtils.dipToPx(context, 5.0f)).setOffsetX(0).setOffsetY(0).build();
            // This view is drawn in software.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(view, drawable);
        }
    }

    public final void updateCards(List<BankCardInfo2> list) {
        // A null or empty list is ignored, so the cards already shown stay in place rather than
        // being cleared.
        if (list != null && list.size() != 0) {
            this.cardList.clear();
            this.cardList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public BankCardListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        if (this.cardList == null) {
            return 0;
        }
        return this.cardList.size();
    }

    @Override
    public final Object getItem(int i) {
        return getCard(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        CardViewHolder cardViewHolder;
        BankCardInfo2 card = getCard(i);
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // its holder stored as the tag; otherwise the holder stored earlier is reused.
        if (view == null) {
            view = this.inflater.inflate(2131692720, null);
            cardViewHolder = new CardViewHolder();
            cardViewHolder.root = (RelativeLayout) view.findViewById(2131175451);
            cardViewHolder.logo = (ImageView) view.findViewById(2131175448);
            cardViewHolder.title = (TextView) view.findViewById(2131175457);
            cardViewHolder.arrow = (ImageView) view.findViewById(2131175592);
            cardViewHolder.subtitle = (TextView) view.findViewById(2131175458);
            cardViewHolder.cardNumber = (TextView) view.findViewById(2131175453);
            cardViewHolder.maskView = view.findViewById(2131175637);
            view.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) view.getTag();
        }
        // Passing true makes rows in this list open the detail screen when tapped.
        bindViewHolder(cardViewHolder, card, this.context, true);
        return view;
    }

    public final void setForgetPwdH5Url(String url) {
        // Null or empty input keeps the previously stored URL.
        if (!TextUtils.isEmpty(url)) {
            forgetPwdH5Url = url;
        }
    }

    public static void bindViewHolder(CardViewHolder cardViewHolder, final BankCardInfo2 bankCardInfo2, final Context context, final boolean clickable) {
        int arrowWidth;
        // The URL is put in the logo's tag before loading so a late download for a card this row
        // no longer shows can be detected; a card without an icon clears both tag and bitmap so an
        // old logo does not linger.
        if (!TextUtils.isEmpty(bankCardInfo2.iconUrl)) {
            cardViewHolder.logo.setTag(bankCardInfo2.iconUrl);
            loadImage(bankCardInfo2.iconUrl, cardViewHolder.logo);
        } else {
            cardViewHolder.logo.setTag(null);
            cardViewHolder.logo.setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(bankCardInfo2.frontBankCodeName)) {
            cardViewHolder.title.setText(bankCardInfo2.frontBankCodeName);
            cardViewHolder.title.setVisibility(View.VISIBLE);
            if ("1".equals(bankCardInfo2.arrowFlag)) {
                arrowWidth = DisplayUtils.dipToPx(context, 46.0f);
            } else {
                arrowWidth = 0;
            }
            // Max width is screen width minus 114dp, minus another 46dp when the arrow shows; on a
            // 1080px screen at 3x density that is 1080 - 138 - 342 = 600px.
            cardViewHolder.title.setMaxWidth((DisplayUtils.getScreenWidth(context) - arrowWidth) - DisplayUtils.dipToPx(context, 114.0f));
            cardViewHolder.title.setEllipsize(TruncateAt.MIDDLE);
            cardViewHolder.title.setSingleLine(true);
        } else {
            cardViewHolder.title.setVisibility(View.GONE);
        }
        if ("1".equals(bankCardInfo2.arrowFlag)) {
            cardViewHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.arrow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bankCardInfo2.subTitle)) {
            cardViewHolder.subtitle.setText(bankCardInfo2.subTitle);
            cardViewHolder.subtitle.setVisibility(View.VISIBLE);
            cardViewHolder.subtitle.setMaxWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 114.0f));
            cardViewHolder.subtitle.setEllipsize(TruncateAt.MIDDLE);
            cardViewHolder.subtitle.setSingleLine(true);
        } else {
            cardViewHolder.subtitle.setVisibility(View.GONE);
        }
        // Only numbers of four or more characters are shown, and only their last four, so 12345678
        // displays 5678.
        if (TextUtils.isEmpty(bankCardInfo2.cardNo) || bankCardInfo2.cardNo.length() <= 3) {
            cardViewHolder.cardNumber.setVisibility(View.GONE);
        } else {
            cardViewHolder.cardNumber.setText(bankCardInfo2.cardNo.substring(bankCardInfo2.cardNo.length() - 4, bankCardInfo2.cardNo.length()));
            cardViewHolder.cardNumber.setVisibility(View.VISIBLE);
        }
        if (bankCardInfo2.isFreezeCard) {
            // The mask's background must already be a GradientDrawable or the cast throws; it is
            // recolored to translucent white with 4dp corners on every bind.
            GradientDrawable gradientDrawable = (GradientDrawable) cardViewHolder.maskView.getBackground();
            gradientDrawable.setColor(Color.parseColor("#9Affffff"));
            gradientDrawable.setCornerRadius(DisplayUtils.dipToPx(context, 4.0f));
            cardViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.maskView.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind, so a recycled row always acts on the
        // card it currently shows.
        cardViewHolder.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when clickable is false or DisplayUtils.isClickValid returns
                // false.
                if (DisplayUtils.isClickValid() && context != null && bankCardInfo2 != null && clickable) {
                    Intent intent = new Intent(context, BankCardDetailActivity.class);
                    JSONObject json = bankCardInfo2.toJson();
                    // If toJson returns null the detail screen receives an empty string instead of
                    // card JSON.
                    String params = "";
                    if (json != null) {
                        params = json.toString();
                    }
                    intent.putExtra("TTCJPayKeyBankCardParams", params);
                    if (!TextUtils.isEmpty(BankCardListAdapter.forgetPwdH5Url)) {
                        intent.putExtra("TTCJPayKeyForgetPwdH5UrlParams", BankCardListAdapter.forgetPwdH5Url);
                    }
                    context.startActivity(intent);
                    // The transition helper needs an Activity, so it is skipped for other context
                    // types.
                    if (context instanceof Activity) {
                        PayCommonUtils.applyActivityTransition((Activity) context);
                    }
                }
            }
        });
        applyCardBackground(cardViewHolder.root, bankCardInfo2, context);
    }

    private static void loadImage(final String url, final ImageView imageView) {
        // On a cache hit the bitmap is set synchronously and no request is made.
        Bitmap bitmap = BitmapCacheUtils.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Cleared before the request so a recycled row does not show the previous card's logo
        // while the new one downloads.
        imageView.setImageBitmap(null);
        NetworkClient2.getClient().newCall(new Builder().url(url).build()).enqueue(new Callback() {
            // A failed request leaves the ImageView blank.
            public void onFailure(Call call, IOException iOException) {
            }

            public void onResponse(Call call, Response response) {
                final Bitmap decodeStream;
                try {
                    // Decoding runs on OkHttp's background thread, and the finally block closes
                    // the response even if decoding throws.
                    decodeStream = BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    response.close();
                }
                // BitmapFactory returns null for bytes it cannot decode, and that result is cached
                // under the URL as well.
                BitmapCacheUtils.putBitmap(url, decodeStream);
                // Views may only be changed on the main thread, so the bitmap is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check drops a result when the row has since been rebound to a
                        // different URL.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(decodeStream);
                        }
                    }
                });
            }
        });
    }
}
