// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): lets the host redirect image urls of a card.
package com.zenlafen.tasm.behavior;

public interface ImageInterceptor {
    String shouldRedirectImageUrl(String url);
}
