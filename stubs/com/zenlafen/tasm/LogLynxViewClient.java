// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): logs a card's life.
package com.zenlafen.tasm;

import com.zenlafen.tasm.base.LLog;

public class LogLynxViewClient extends LynxViewClient {
    @Override
    public void onPageStart(String url) {
        LLog.i("LynxViewClient", "onPageStart " + url);
    }

    @Override
    public void onLoadSuccess() {
        LLog.i("LynxViewClient", "onLoadSuccess");
    }

    @Override
    public void onLoadFailed(String info) {
        LLog.e("LynxViewClient", "onLoadFailed " + info);
    }

    @Override
    public void onReceivedError(String info) {
        LLog.e("LynxViewClient", "onReceivedError " + info);
    }
}
