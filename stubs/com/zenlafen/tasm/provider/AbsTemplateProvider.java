// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the host's template loader.
package com.zenlafen.tasm.provider;

public abstract class AbsTemplateProvider {
    public interface Callback {
        void onSuccess(byte[] template);

        void onFailed(String reason);
    }

    public abstract void loadTemplate(String url, Callback callback);
}
