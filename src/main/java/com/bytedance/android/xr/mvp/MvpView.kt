package com.bytedance.android.xr.mvp

/**
 * A screen driven by a presenter of type P.
 */
interface MvpView<P>
