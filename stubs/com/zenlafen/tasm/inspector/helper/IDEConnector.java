// Stand-in for the template engine's devtools helpers (they drive the native inspector; on no registry): the IDE DevTools link.
package com.zenlafen.tasm.inspector.helper;

import com.zenlafen.tasm.inspector.LynxInspectorOwner;

public class IDEConnector {
    private final LynxInspectorOwner mOwner;
    private String mUrl;

    public IDEConnector(LynxInspectorOwner owner) {
        mOwner = owner;
    }

    public void setIDEUrl(String url) {
        mUrl = url;
    }

    public void onLoadFinished() {
        mOwner.dispatchDocumentUpdated();
    }
}
