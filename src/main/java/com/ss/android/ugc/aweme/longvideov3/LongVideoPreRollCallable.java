/*
 * Fetches the pre-roll ad for a long video and returns it as a LongVideoAdResponse. It calls
 * getLongVideoPrePatchAd with the fixed type "lv_pre_patch", two ids from the delegate's
 * getRequestId, and the item's pread params. It then blocks on get() until the response arrives.
 */
package com.ss.android.ugc.aweme.longvideov3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdResponse;
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoAdApi;

import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi;

import java.util.concurrent.Callable;

public final class LongVideoPreRollCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final LongVideoAdDelegate delegate;
    private final LongVideoApi.Request request;

    LongVideoPreRollCallable(LongVideoAdDelegate longVideoAdDelegate, LongVideoApi.Request request) {
        this.delegate = longVideoAdDelegate;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135556);
        if (result.isSupported) {
            return result.result;
        }
        LongVideoAdDelegate longVideoAdDelegate = this.delegate;
        LongVideoApi.Request request = this.request;
        PatchProxyResult delegateResult = PatchProxy.proxy(new Object[]{request}, longVideoAdDelegate, LongVideoAdDelegate.patchRedirect, false, 135561);
        if (delegateResult.isSupported) {
            return (LongVideoAdResponse) delegateResult.result;
        }
        LongVideoAdApi.Api api = LongVideoAdApi.API;
        // getRequestId is called once for each id argument, both times with the same request.
        String firstId = longVideoAdDelegate.getRequestId(request);
        String secondId = longVideoAdDelegate.getRequestId(request);
        PatchProxyResult paramsResult = PatchProxy.proxy(new Object[]{request}, longVideoAdDelegate, LongVideoAdDelegate.patchRedirect, false, 135569);
        String preadParams;
        if (paramsResult.isSupported) {
            preadParams = (String) paramsResult.result;
        } else if (request != null && request.item != null && request.item.getPreadParams() != null) {
            preadParams = request.item.getPreadParams();
        } else {
            preadParams = "";
        }
        // Any exception from get() propagates out of call, as the throws clause allows.
        return (LongVideoAdResponse) api.getLongVideoPrePatchAd("lv_pre_patch", firstId, secondId, preadParams).get();
    }
}
