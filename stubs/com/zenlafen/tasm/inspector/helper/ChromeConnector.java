// Stand-in for the template engine's devtools helpers (they drive the native inspector; on no registry): the Chrome DevTools link.
package com.zenlafen.tasm.inspector.helper;

import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.inspector.LynxInspectorOwner;

public class ChromeConnector {
    private final LynxInspectorOwner mOwner;

    public ChromeConnector(LynxView view, LynxInspectorOwner owner) {
        mOwner = owner;
    }

    public void onLoadFinished() {
        mOwner.dispatchDocumentUpdated();
    }
}
