// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): fans the card's hooks out to every client.
package com.zenlafen.tasm;

import java.util.concurrent.CopyOnWriteArrayList;

public class LynxViewClientGroup extends LynxViewClient {
    private final CopyOnWriteArrayList<LynxViewClient> mClients = new CopyOnWriteArrayList<>();

    public void addClient(LynxViewClient client) {
        if (client != null && !mClients.contains(client)) {
            mClients.add(client);
        }
    }

    public void removeClient(LynxViewClient client) {
        mClients.remove(client);
    }

    @Override
    public void onPageStart(String url) {
        for (LynxViewClient c : mClients) {
            c.onPageStart(url);
        }
    }

    @Override
    public void onLoadSuccess() {
        for (LynxViewClient c : mClients) {
            c.onLoadSuccess();
        }
    }

    @Override
    public void onFirstScreen() {
        for (LynxViewClient c : mClients) {
            c.onFirstScreen();
        }
    }

    @Override
    public void onPageUpdate() {
        for (LynxViewClient c : mClients) {
            c.onPageUpdate();
        }
    }

    @Override
    public void onLoadFailed(String info) {
        for (LynxViewClient c : mClients) {
            c.onLoadFailed(info);
        }
    }

    @Override
    public void onReceivedError(String info) {
        for (LynxViewClient c : mClients) {
            c.onReceivedError(info);
        }
    }

    @Override
    public void onRuntimeReady() {
        for (LynxViewClient c : mClients) {
            c.onRuntimeReady();
        }
    }

    @Override
    public void onUpdatePerfReady(LynxPerfMetric perf) {
        for (LynxViewClient c : mClients) {
            c.onUpdatePerfReady(perf);
        }
    }

    @Override
    public void onFirstLoadPerfReady(LynxPerfMetric perf) {
        for (LynxViewClient c : mClients) {
            c.onFirstLoadPerfReady(perf);
        }
    }

    @Override
    public String shouldRedirectImageUrl(String url) {
        for (LynxViewClient c : mClients) {
            String redirect = c.shouldRedirectImageUrl(url);
            if (redirect != null) {
                return redirect;
            }
        }
        return null;
    }
}
