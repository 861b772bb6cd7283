package com.ss.android.ugc.aweme.base.mvvm.impl;

/**
 * MVVM 的 presenter：为类型 V 的视图提供展示数据
 */
public abstract class BaseMvvmPresenter<V> {
}
