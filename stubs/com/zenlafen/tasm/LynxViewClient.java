// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the host's hooks on a card's life.
package com.zenlafen.tasm;

import com.zenlafen.tasm.behavior.ImageInterceptor;

public abstract class LynxViewClient implements ImageInterceptor {
    public void onPageStart(String url) {
    }

    public void onLoadSuccess() {
    }

    public void onFirstScreen() {
    }

    public void onPageUpdate() {
    }

    public void onLoadFailed(String info) {
    }

    public void onReceivedError(String info) {
    }

    public void onRuntimeReady() {
    }

    public void onUpdatePerfReady(LynxPerfMetric perf) {
    }

    public void onFirstLoadPerfReady(LynxPerfMetric perf) {
    }

    @Override
    public String shouldRedirectImageUrl(String url) {
        return null;
    }
}
