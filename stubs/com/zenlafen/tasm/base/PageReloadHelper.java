// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the debug reload helper: keeps the last template and data and renders them again.
package com.zenlafen.tasm.base;

import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.TemplateData;

import java.util.Map;

public class PageReloadHelper {
    private final LynxView mLynxView;
    private byte[] mTemplate;
    private TemplateData mData;
    private String mUrl;

    public PageReloadHelper(LynxView view) {
        mLynxView = view;
    }

    public void loadFromLocalFile(byte[] template, TemplateData data, String url) {
        mTemplate = template;
        mData = data;
        mUrl = url;
    }

    public void saveURL(String url, TemplateData data, Map<String, Object> map, String json) {
        mUrl = url;
        mTemplate = null;
        mData = data != null ? data : map != null ? TemplateData.fromMap(map) : json != null ? TemplateData.fromString(json) : null;
    }

    public String getURL() {
        return mUrl;
    }

    public void navigate(String url) {
        mLynxView.renderTemplateUrl(url, mData);
    }

    public void reload() {
        if (mTemplate != null) {
            mLynxView.renderTemplateWithBaseUrl(mTemplate, mData, mUrl);
        } else if (mUrl != null) {
            mLynxView.renderTemplateUrl(mUrl, mData);
        }
    }
}
