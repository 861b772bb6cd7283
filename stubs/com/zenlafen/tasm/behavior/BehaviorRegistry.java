// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): which UI class renders each element tag.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.util.HashMap;
import java.util.Map;

public class BehaviorRegistry {
    private final Map<String, String> mBehaviors = new HashMap<>();

    public BehaviorRegistry() {
        add("view", "com.zenlafen.tasm.behavior.ui.view.UIView");
        add("flatten-view", "com.zenlafen.tasm.behavior.ui.LynxFlattenUI");
        add("text", "com.zenlafen.tasm.behavior.ui.text.UIText");
        add("scroll-view", "com.zenlafen.tasm.behavior.ui.scroll.UIScrollView");
        add("swiper", "com.zenlafen.tasm.behavior.ui.swiper.UISwiper");
        add("input", "com.bytedance.lynxuicomponent.ui.input.LynxInputView");
        add("textarea", "com.bytedance.ies.xelement.textarea.LynxTextAreaView");
    }

    public void add(String tag, String className) {
        mBehaviors.put(tag, className);
    }

    public void add(String tag, Class<? extends LynxBaseUI> clazz) {
        mBehaviors.put(tag, clazz.getName());
    }

    @SuppressWarnings("unchecked")
    public Class<? extends LynxBaseUI> get(String tag) {
        String name = mBehaviors.get(tag);
        if (name == null) {
            throw new IllegalArgumentException("no UI registered for <" + tag + ">");
        }
        try {
            return (Class<? extends LynxBaseUI>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("UI class of <" + tag + "> is missing: " + name);
        }
    }
}
