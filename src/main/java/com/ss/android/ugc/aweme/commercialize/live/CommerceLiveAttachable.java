/*
 * Lets a component bind its data and place its view in a parent.
 */
package com.ss.android.ugc.aweme.commercialize.live;

import android.view.ViewGroup;

public interface CommerceLiveAttachable {
    public void bindData();
    public void attachView(ViewGroup group);
}
