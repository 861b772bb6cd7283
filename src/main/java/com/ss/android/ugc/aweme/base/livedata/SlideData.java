/*
 * Two LiveData holders, starting at false and 0f; SlideCloseActivity gives a fresh one to its
 * SlideCloseController.
 */
package com.ss.android.ugc.aweme.base.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * 侧滑关闭的状态：是否正在滑、滑出的比例
 */
public class SlideData {
    private final MutableLiveData<Boolean> slidingState = new MutableLiveData<>(false);
    private final MutableLiveData<Float> slideOffset = new MutableLiveData<>(0f);

    public MutableLiveData<Boolean> slidingState() {
        return slidingState;
    }

    public MutableLiveData<Float> slideOffset() {
        return slideOffset;
    }
}
