// Stand-in for ByteDance's retrofit fork (com.bytedance.retrofit2.Callback): the answer or the failure of a Call.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onFailure(Call<T> call, Throwable t);

    void onResponse(Call<T> call, SsResponse<T> response);
}
