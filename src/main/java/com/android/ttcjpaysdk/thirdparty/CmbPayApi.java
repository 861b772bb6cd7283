package com.android.ttcjpaysdk.thirdparty;

import cmbapi.CMBApi;

/**
 * The bank's (CMB) pay SDK; its answer comes back through the counter's onActivityResult.
 */
public class CmbPayApi implements PayApi {
    public CMBApi cmbApi;

    public CmbPayApi(CMBApi cmbApi) {
        this.cmbApi = cmbApi;
    }

    @Override
    public void release() {
        cmbApi = null;
    }
}
