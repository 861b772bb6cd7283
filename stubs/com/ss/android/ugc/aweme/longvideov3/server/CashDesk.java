// Stand-in for the cashier SDK's cash desk: it holds the opened order until the buyer leaves it; whether the order is paid is up to the order server (LongVideoServer.markPaid).
package com.ss.android.ugc.aweme.longvideov3.server;

public final class CashDesk {
    private static Long openOrderId;
    private static Runnable onClosed;

    private CashDesk() {
    }

    public static synchronized void open(Long orderId, String cashDeskParams, Runnable closedCallback) {
        openOrderId = orderId;
        onClosed = closedCallback;
    }

    /** The order shown in the cash desk, or null when it is closed. */
    public static synchronized Long openOrderId() {
        return openOrderId;
    }

    /** The buyer leaves the cash desk; the app then asks its server whether the order was paid. */
    public static void close() {
        Runnable callback;
        synchronized (CashDesk.class) {
            callback = onClosed;
            onClosed = null;
            openOrderId = null;
        }
        if (callback != null) {
            callback.run();
        }
    }
}
