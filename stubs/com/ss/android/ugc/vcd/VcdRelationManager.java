// Stand-in for the VCD SDK's relation manager: relation info and the friend import go to the app's API server
// (stand-in), results come back on the main thread.
package com.ss.android.ugc.vcd;

import android.app.Activity;
import android.content.Context;

import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.IVcdService;
import com.ss.android.ugc.aweme.base.api.BaseResponse;
import com.ss.android.ugc.aweme.services.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class VcdRelationManager {
    interface Api {
        class InfoResponse extends BaseResponse {
            public VcdRelationInfo relation;
        }

        @GET("/aweme/v1/vcd/relation/info/")
        Observable<InfoResponse> info();

        @POST("/aweme/v1/vcd/relation/acquire/")
        Observable<BaseResponse> acquire();
    }

    private static Api api() {
        return RetrofitService.createIRetrofitServicebyMonsterPlugin(false).createNewRetrofit(ApiConstants.API_BASE_URL).create(Api.class);
    }

    /** 关系信息；没有可导入的关系时回调 null */
    public static void fetchRelationInfo(Function1<VcdRelationInfo, Unit> callback) {
        api().info().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.invoke(r.isSuccess() ? r.relation : null), t -> callback.invoke(null));
    }

    public static void acquireRelation(Context context, IVcdService.Relation.VcdRelationCallback callback) {
        api().acquire().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(r.status_code, r.status_msg);
                    }
                }, t -> callback.onFailure(-1, t.getMessage()));
    }

    /** style 1：直接导入并回调结果 */
    public static void handleRelationInfo(Activity activity, VcdRelationInfo info, String enterFrom, Function1<VcdRelationResult, Unit> callback) {
        acquireRelation(activity, new IVcdService.Relation.VcdRelationCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new VcdRelationResult(0, true));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.invoke(new VcdRelationResult(code, false));
            }
        });
    }
}
