// Stand-in for the app-context library: the application context the app registers at start.
package com.bytedance.ies.ugc.appcontext;

import android.content.Context;

public enum AppContextManager {
    INSTANCE;

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    /** This build is the full app, not the lite flavour. */
    public boolean isDouyinLite() {
        return false;
    }
}
