// Stand-in for the commercialize ad plugin's service interface: the pre-roll ad's overlay widget.
package com.ss.android.ugc.aweme.commercialize_ad_api.service;

import android.content.Context;

import com.ss.android.ugc.aweme.arch.widgets.GenericWidget;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdParams;

public interface ICommercializeAdService {
    GenericWidget getWidget(Context context, LongVideoAdParams params);
}
