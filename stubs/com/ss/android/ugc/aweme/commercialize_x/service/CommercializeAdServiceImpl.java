// Stand-in for the commercialize ad plugin: its pre-roll overlay is a plain "广告" label over the ad video.
package com.ss.android.ugc.aweme.commercialize_x.service;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.ugc.aweme.arch.widgets.GenericWidget;
import com.ss.android.ugc.aweme.commercialize_ad_api.service.ICommercializeAdService;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdParams;

public class CommercializeAdServiceImpl implements ICommercializeAdService {
    public static Object createICommercializeAdServicebyMonsterPlugin(boolean allowStub) {
        return new CommercializeAdServiceImpl();
    }

    @Override
    public GenericWidget getWidget(Context context, LongVideoAdParams params) {
        return new GenericWidget() {
            private TextView label;

            @Override
            public void onViewCreated(View view) {
                label = new TextView(view.getContext());
                label.setText("广告");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(0x99000000);
                label.setPadding(16, 8, 16, 8);
                ((ViewGroup) view).addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (label != null && label.getParent() != null) {
                    ((ViewGroup) label.getParent()).removeView(label);
                }
            }
        };
    }
}
