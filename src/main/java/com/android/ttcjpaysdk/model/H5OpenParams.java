package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * What the host asks to open in the SDK's web page: URL, title, full-page type and screen mode.
 */
public final class H5OpenParams implements Serializable {
    public String url;
    public String title;
    /* 0: 半屏 1: 全屏 2: 透明 */
    public int fullPageType;
    /* 1: 全屏显示 */
    public int screenMode;
    /* 是否需要追加 fullpage / device_info 参数 */
    public boolean appendParams;

    public boolean needAppendParams() {
        return appendParams;
    }
}
