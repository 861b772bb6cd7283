/*
 * Fills a container with one row per bank and loads row icons through a bitmap cache keyed by URL.
 * loadImage is static, and CardInputHolder also uses it for its error icon. It sets a cached
 * bitmap at once, or downloads the image with the client from NetworkClient2, caches it and sets
 * it on the main thread. bindItems inflates each row, picks the plain or discount label layout and
 * appends the rows.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.cardinput;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.util.BitmapCacheUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class PayMethodListHolder extends ViewVisibilityHelper {

    private LinearLayout container;

    public PayMethodListHolder(View v) {
        super(v);
        this.container = (LinearLayout) v.findViewById(R.id.tt_cj_pay_pay_method_list_container);
    }

    // Uses the cached bitmap when present, otherwise downloads it, caches it and shows it on the main thread.
    public static void loadImage(final String url, final ImageView imageView) {
        // On a cache hit the bitmap is set right away and no request is made.
        Bitmap cachedBitmap = BitmapCacheUtils.getBitmap(url);
        if (cachedBitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(cachedBitmap);
            }
        } else {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue runs the request asynchronously, and OkHttp calls back on a background
            // thread.
            NetworkClient2.getClient().newCall(request).enqueue(new Callback() {
                // Failures are ignored, so the view keeps whatever image it had.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response)  {
                    final Bitmap bitmap;
                    // The response is closed in finally, even if decoding throws. decodeStream
                    // returns null for data it cannot decode, and that null is passed on to the
                    // cache and the view.
                    try {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    } finally {
                        response.close();
                    }
                    BitmapCacheUtils.putBitmap(url, bitmap);
                    // Views may only be changed on the main thread, so the bitmap goes through a
                    // main-looper Handler. The null check lets loadImage be used just to fill the
                    // cache.
                    new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                if (imageView != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                }
            });
        }
    }

    public final void bindItems(List<BankListResponse.BankInfo> items, String discountCard) {
        // A null or empty list adds nothing. The container is not cleared, so each call appends
        // rows after any already there.
        if ((items != null) && !items.isEmpty()) {
            for (BankListResponse.BankInfo item : items) {
                // Inflated against the container for its layout params but not attached, since
                // addView attaches it at the end of the loop.
                View newItem = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_item_common_pay_method_list, container, false);
                loadImage(item.icon_url, (ImageView) newItem.findViewById(R.id.tt_cj_pay_checkout_card_one_bank_icon));

                TextView viewById = (TextView) newItem.findViewById(R.id.tt_cj_pay_card_has_discount);
                // The label is display_name followed directly by discountCard, with no separator.
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append(item.display_name);
                nameBuilder.append(discountCard);
                viewById.setText(nameBuilder.toString());
                // Without discount labels the plain label is shown. Otherwise the discount layout
                // shows the same label and the first discount label, and any later labels are not
                // shown.
                if (item.discount_labels.isEmpty()) {
                    newItem.findViewById(R.id.tt_cj_pay_card_has_discount_layout).setVisibility(View.GONE);
                    newItem.findViewById(R.id.tt_cj_pay_card_has_discount).setVisibility(View.VISIBLE);
                } else {
                    newItem.findViewById(R.id.tt_cj_pay_card_has_discount_layout).setVisibility(View.VISIBLE);
                    newItem.findViewById(R.id.tt_cj_pay_card_has_discount).setVisibility(View.GONE);
                    TextView viewById1 = (TextView) newItem.findViewById(R.id.tt_cj_pay_card_has_discount_type);
                    StringBuilder discountNameBuilder = new StringBuilder();
                    discountNameBuilder.append(item.display_name);
                    discountNameBuilder.append(discountCard);
                    viewById1.setText(discountNameBuilder.toString());
                    ((TextView) newItem.findViewById(R.id.tt_cj_pay_discount_info)).setText(
                            item.discount_labels.get(0)
                    );
                }

                // The last row's bottom divider is hidden, so the list does not end with a line.
                if (items.indexOf(item) == items.size() - 1) {
                    newItem.findViewById(R.id.tt_cj_pay_card_layout_bottom_divider).setVisibility(View.GONE);
                }

                container.addView(newItem);
            }
        }
    }
}
