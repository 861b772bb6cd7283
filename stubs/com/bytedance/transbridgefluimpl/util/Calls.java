// Stand-in for the Flutter bridge's call helpers (transbridge; not on any registry): the result callback of a bridge call.
package com.bytedance.transbridgefluimpl.util;

public final class Calls {
    public interface RCallBack<T> {
        void onResult(T result);

        void onError(Throwable error);
    }

    private Calls() {
    }
}
