/*
 * Supplies a cart's key and its title as plain strings.
 */
package com.bytedance.android.livesdkapi.commerce.provider;

public interface CartProvider {
    String getCartKey();

    String getCartTitle();
}
