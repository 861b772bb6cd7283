// Stand-in for the IM SDK's entry: hands out the IM service.
package com.ss.android.ugc.aweme.im;

import com.ss.android.ugc.aweme.im.sdk.providedservices.IMService;
import com.ss.android.ugc.aweme.im.service.IIMService;

public class IMManager {
    public static IIMService getIMService() {
        return (IIMService) IMService.createIIMServicebyMonsterPlugin(false);
    }
}
