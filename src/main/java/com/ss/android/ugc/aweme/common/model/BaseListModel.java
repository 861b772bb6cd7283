/*
 * Declares, with no bodies, what a paged list source must offer: getting and setting items, a
 * has-more flag, and varargs refresh and load-more calls.
 */
package com.ss.android.ugc.aweme.common.model;

import java.util.List;

/**
 * 列表数据源：T 为条目，P 为请求参数
 */
public abstract class BaseListModel<T, P> {
    public abstract boolean checkParams(Object... params);

    public abstract List getItems();

    public abstract void setItems(List<T> items);

    public abstract boolean isHasMore();

    public abstract void loadMoreList(Object... params);

    public abstract void refreshList(Object... params);
}
