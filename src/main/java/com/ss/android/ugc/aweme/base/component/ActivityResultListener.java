/*
 * Callback for an opened screen's outcome: OK with no data, or cancelled with a Bundle.
 */
package com.ss.android.ugc.aweme.base.component;

import android.os.Bundle;

/**
 * 打开的页面返回时的结果
 */
public interface ActivityResultListener {
    void onResultOK();

    void onResultCancelled(Bundle bundle);
}
