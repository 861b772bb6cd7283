/*
 * CartProvider with a fixed cart key string and no title: getCartTitle returns null.
 */
package com.bytedance.android.livesdk.livecommerce.model;

import com.bytedance.android.livesdkapi.commerce.provider.CartProvider;

/**
 * 购物车配置
 */
public final class CartConfig implements CartProvider {

    @Override
    public String getCartKey() {
        return "live_shopping_cart";
    }

    @Override
    public String getCartTitle() {
        return null;
    }

}
