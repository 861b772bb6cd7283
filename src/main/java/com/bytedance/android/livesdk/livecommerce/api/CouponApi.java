package com.bytedance.android.livesdk.livecommerce.api;

import com.bytedance.android.live.GsonProvider;
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.livecommerce.api.model.PromotionCardResponse;
import com.bytedance.android.livesdk.livecommerce.api.model.SkuCheckResponse;
import com.bytedance.android.livesdk.livecommerce.api2.ConfirmResponse;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.api2.BaseResponse2;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.bytedance.android.livesdk.livecommerce.api2.CouponDetailResponse;
import com.bytedance.android.livesdk.livecommerce.api2.StatusResponse;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.api2.UriResponse;
import com.bytedance.android.livesdk.livecommerce.network.response.Response2;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import bolts.Task;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the e-commerce backend: each ApiRequest builds its parameters and calls post/get; request
 * runs it in the background and hands over the data of a successful reply.
 */
public final class CouponApi {
    public static ChangeQuickRedirect changeRedirect;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ApiRequest<T> {
        Response2<T> call() throws Exception;
    }

    /** A reply whose status is not success. */
    public static final class ApiException extends Exception {
        public final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private CouponApi() {
    }

    private static HttpUrl url(String path) {
        return HttpUrl.get(LiveConfigSettingKeys.LIVE_API_BASE_URL.getValue() + path);
    }

    private static String execute(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
            }
            return response.body().string();
        }
    }

    public static String post(String path, List<RequestParam> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (RequestParam param : params) {
            form.add(param.name, param.value);
        }
        return execute(new Request.Builder().url(url(path)).post(form.build()).build());
    }

    public static String get(String path, List<RequestParam> params) throws IOException {
        HttpUrl.Builder url = url(path).newBuilder();
        for (RequestParam param : params) {
            url.addQueryParameter(param.name, param.value);
        }
        return execute(new Request.Builder().url(url.build()).get().build());
    }

    /** Wraps a parsed reply: code 0 on success, the backend's status otherwise, -1 without a body. */
    public static <T> Response2<T> toResponse(T data, Map<String, String> signedParams) {
        if (data == null) {
            return new Response2<>(-1, "empty response", signedParams);
        }
        Response2<T> response;
        if (data instanceof BaseResponse2) {
            BaseResponse2 base = (BaseResponse2) data;
            response = new Response2<>(base.statusCode, base.statusMessage, signedParams);
        } else {
            response = new Response2<>(0, null, signedParams);
        }
        response.data = data;
        return response;
    }

    /** Runs the request in the background; the task fails unless the reply is a success. */
    public static <T> Task<T> request(String tag, ApiRequest<T> request) {
        return Task.callInBackground(() -> {
            Response2<T> response = request.call();
            if (response == null || response.code != 0) {
                throw new ApiException(response == null ? -1 : response.code,
                        tag + ": " + (response == null ? "no response" : response.message));
            }
            return response.data;
        });
    }

    /** True when the task finished with a successful reply. */
    public static boolean checkResult(Task<?> task) {
        if (task == null || !task.isCompleted() || task.isFaulted() || task.isCancelled() || task.getResult() == null) {
            return false;
        }
        Object result = task.getResult();
        return !(result instanceof BaseResponse2) || ((BaseResponse2) result).statusCode == 0;
    }

    /** Uploads a picture; the observer is told once the upload is over, whatever its outcome. */
    public static Task<UriResponse> uploadImage(File file, Observer doneObserver) {
        return Task.callInBackground(() -> {
            try {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("image/png"), file))
                        .build();
                String reply = execute(new Request.Builder().url(url(ApiUrls.uploadImage)).post(body).build());
                return GsonProvider.get().fromJson(reply, UriResponse.class);
            } finally {
                if (doneObserver != null) {
                    doneObserver.update(null, file);
                }
            }
        });
    }

    /** Enters a live room's shop: its promotions (EnterRoomRequest is built only here). */
    public static Task<PromotionPage> enterRoom(String authorId, String secAuthorId, String roomId, String entranceInfo, boolean firstEnter) {
        return request("ttlive_enter_room", new EnterRoomRequest(authorId, secAuthorId, roomId, entranceInfo, firstEnter));
    }

    /** Looks up the coupon a typed code stands for; the reply is handed over whatever its status, so its message can show. */
    public static Task<CouponDetailResponse> getCouponInfo(String code) {
        return Task.callInBackground(() -> new MetaRequest(code).call().data);
    }

    /** Binds a coupon meta to the live room; the reply is handed over whatever its status. */
    public static Task<StatusResponse> bindCoupon(String roomId, String metaId) {
        return Task.callInBackground(() -> new ProductDetailRequest(roomId, metaId).call().data);
    }

    /**
     * The room's pop-up product card of a kind ("2" evergreen, "0" last minute) for this viewer,
     * fetched on the calling thread; null when there is none or the call fails.
     */
    public static Promotion fetchPromotion(String roomId, String userId, String sessionId, String appVersion, String type) {
        NonNullList<RequestParam> params = new NonNullList<>();
        params.add(RequestParam.of("room_id", roomId));
        params.add(RequestParam.of("user_id", userId));
        params.add(RequestParam.of("session_id", sessionId));
        params.add(RequestParam.of("app_version", appVersion));
        params.add(RequestParam.of("type", type));
        try {
            PromotionCardResponse response = GsonProvider.get().fromJson(get(ApiUrls.promotionCard, params), PromotionCardResponse.class);
            return response == null || response.statusCode != 0 ? null : response.promotion;
        } catch (Exception e) {
            return null;
        }
    }

    /** Claims a product coupon for the viewer; the reply is handed over whatever its status. */
    public static Task<com.bytedance.android.livesdk.livecommerce.api2.CouponResponse> applyCoupon(String metaId) {
        return Task.callInBackground(() -> {
            NonNullList<RequestParam> params = new NonNullList<>();
            params.add(RequestParam.of("meta_id", metaId));
            return GsonProvider.get().fromJson(post(ApiUrls.applyCoupon, params), com.bytedance.android.livesdk.livecommerce.api2.CouponResponse.class);
        });
    }

    /** The coupon an order of a promoted product uses (total in cents); the reply is handed over whatever its status. */
    public static Task<com.bytedance.android.livesdk.livecommerce.api.model.CouponResponse> placeOrder(String metaId, int couponType, String totalPrice) {
        return Task.callInBackground(() -> {
            NonNullList<RequestParam> params = new NonNullList<>();
            params.add(RequestParam.of("meta_id", metaId));
            params.add(RequestParam.of("coupon_type", String.valueOf(couponType)));
            params.add(RequestParam.of("total_price", totalPrice));
            return GsonProvider.get().fromJson(post(ApiUrls.couponOrder, params), com.bytedance.android.livesdk.livecommerce.api.model.CouponResponse.class);
        });
    }

    /** Checks a SKU can be bought in this count; the reply is handed over whatever its status. */
    public static Task<SkuCheckResponse> checkSku(String promotionId, String skuId, int buyNum) {
        return Task.callInBackground(() -> {
            NonNullList<RequestParam> params = new NonNullList<>();
            params.add(RequestParam.of("promotion_id", promotionId));
            params.add(RequestParam.of("sku_id", skuId));
            params.add(RequestParam.of("buy_num", String.valueOf(buyNum)));
            return GsonProvider.get().fromJson(post(ApiUrls.skuCheck, params), SkuCheckResponse.class);
        });
    }

    /** The product's coupons for the viewer (claimed ones marked has_applied). */
    public static Task<CouponListResponse> productCoupons(String productId, String shopId) {
        return request("ttlive_product_coupons", () -> {
            NonNullList<RequestParam> params = new NonNullList<>();
            params.add(RequestParam.of("product_id", productId));
            params.add(RequestParam.of("shop_id", shopId));
            return toResponse(GsonProvider.get().fromJson(get(ApiUrls.productCoupons, params), CouponListResponse.class), null);
        });
    }

    /** A viewer's "buy" in the product list: whether the SKU sheet opens or the order page (skip 1). */
    public static Task<ConfirmResponse> confirm(String promotionId, String roomId) {
        return request("ttlive_order_confirm", () -> {
            NonNullList<RequestParam> params = new NonNullList<>();
            params.add(RequestParam.of("promotion_id", promotionId));
            params.add(RequestParam.of("room_id", roomId));
            return toResponse(GsonProvider.get().fromJson(post(ApiUrls.confirm, params), ConfirmResponse.class), null);
        });
    }
}
