// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the options a host sets before creating a card view.
package com.zenlafen.tasm;

import android.content.Context;
import android.view.View;

import com.zenlafen.jsbridge.RingerModeMonitor;
import com.zenlafen.tasm.behavior.BehaviorRegistry;
import com.zenlafen.tasm.provider.AbsTemplateProvider;

import java.util.List;

public class LynxViewBuilder {
    public LynxGroup lynxGroup;
    public ThreadStrategyForRendering threadStrategy = ThreadStrategyForRendering.ALL_ON_UI;
    public int presetWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    public int presetHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    public BehaviorRegistry behaviorRegistry = new BehaviorRegistry();
    public boolean enableLayoutSafepoint;
    public List<RingerModeMonitor> wrappers;
    public boolean forceUseLightweightJSEngine;
    public AbsTemplateProvider templateProvider;

    public LynxViewBuilder setTemplateProvider(AbsTemplateProvider provider) {
        templateProvider = provider;
        return this;
    }

    public LynxView build(Context context) {
        return new LynxView(context, this);
    }
}
