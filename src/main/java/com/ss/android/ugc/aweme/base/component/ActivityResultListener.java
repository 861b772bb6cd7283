package com.ss.android.ugc.aweme.base.component;

import android.os.Bundle;

/**
 * 跳转后结果回调：成功，或取消（带上返回的数据）
 */
public interface ActivityResultListener {
    void onResultOK();

    void onResultCancelled(Bundle result);
}
