// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): creates the element UIs, sets their props and lays them out.
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.UIBody;
import com.zenlafen.tasm.behavior.ui.UIGroup;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;
import com.zenlafen.tasm.event.EventsListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxUIOwner {
    private final LynxContext mContext;
    private final BehaviorRegistry mRegistry;
    private final UIBody mRoot;
    private final Map<Integer, LynxBaseUI> mUIs = new HashMap<>();
    private final Map<Class<?>, LynxUISetter<LynxBaseUI>> mSetters = new HashMap<>();
    private boolean mFirstLayout;
    private boolean mRootLayoutAnimationPaused;

    public LynxUIOwner(LynxContext context, BehaviorRegistry registry, UIBody.UIBodyView rootView) {
        mContext = context;
        mRegistry = registry;
        mRoot = new UIBody(context, rootView);
        context.setUIBody(mRoot);
        mUIs.put(0, mRoot);
    }

    public UIBody getRootUI() {
        return mRoot;
    }

    public void createView(int sign, String tag, StylesDiffMap props, Map<String, EventsListener> events) {
        LynxBaseUI ui;
        try {
            ui = mRegistry.get(tag).getConstructor(LynxContext.class).newInstance(mContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create <" + tag + ">", e);
        }
        ui.setSign(sign);
        ui.setTagName(tag);
        mUIs.put(sign, ui);
        if (events != null) {
            ui.setEvents(events);
        }
        updateProperties(sign, props);
    }

    public void updateProperties(int sign, StylesDiffMap props) {
        LynxBaseUI ui = mUIs.get(sign);
        if (ui == null || props == null) {
            return;
        }
        LynxUISetter<LynxBaseUI> setter = setterFor(ui.getClass());
        for (String name : props.keySet()) {
            if (setter != null) {
                setter.setProperty(ui, name, props);
            } else {
                setByAnnotation(ui, name, props);
            }
        }
        ui.onPropsUpdated();
    }

    @SuppressWarnings("unchecked")
    private LynxUISetter<LynxBaseUI> setterFor(Class<?> clazz) {
        if (mSetters.containsKey(clazz)) {
            return mSetters.get(clazz);
        }
        LynxUISetter<LynxBaseUI> setter = null;
        try {
            setter = (LynxUISetter<LynxBaseUI>) Class.forName(clazz.getName() + "$$PropsSetter").newInstance();
        } catch (ReflectiveOperationException ignored) {
            // Without a generated setter the @LynxProp methods are called by reflection.
        }
        mSetters.put(clazz, setter);
        return setter;
    }

    private static void setByAnnotation(LynxBaseUI ui, String name, StylesDiffMap props) {
        for (Class<?> c = ui.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                LynxProp prop = m.getAnnotation(LynxProp.class);
                if (prop == null || !prop.name().equals(name) || m.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = m.getParameterTypes()[0];
                try {
                    Object value;
                    if (type == String.class) {
                        value = props.getString(name);
                    } else if (type == int.class || type == Integer.class) {
                        value = props.getInt(name, prop.defaultInt());
                    } else if (type == float.class || type == Float.class) {
                        value = props.getFloat(name, prop.defaultFloat());
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = props.getBoolean(name, prop.defaultBoolean());
                    } else if (type == ReadableMap.class) {
                        value = props.getMap(name);
                    } else {
                        value = props.getDynamic(name);
                    }
                    m.setAccessible(true);
                    m.invoke(ui, value);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    throw new RuntimeException("setProperty error: " + name + "\n" + cause);
                }
                return;
            }
        }
    }

    public void insert(int parentSign, int childSign, int index) {
        LynxBaseUI parent = mUIs.get(parentSign);
        LynxBaseUI child = mUIs.get(childSign);
        if (parent instanceof UIGroup && child != null) {
            ((UIGroup<?>) parent).insertChild(child, index);
        }
    }

    public void updateLayout(int sign, int left, int top, int width, int height, int[] padding, int[] border) {
        LynxBaseUI ui = mUIs.get(sign);
        if (ui != null) {
            ui.updateLayout(left, top, width, height, padding, border);
        }
    }

    public void updateExtraData(int sign, Object data) {
        LynxBaseUI ui = mUIs.get(sign);
        if (ui != null) {
            ui.updateExtraData(data);
        }
    }

    public void setFirstLayout() {
        mFirstLayout = true;
    }

    public boolean hasFirstLayout() {
        return mFirstLayout;
    }

    public void performMeasure() {
        for (LynxBaseUI ui : allInTreeOrder()) {
            if (ui != mRoot) {
                ui.measure();
            }
        }
    }

    public void performLayout() {
        for (LynxBaseUI ui : allInTreeOrder()) {
            if (ui != mRoot) {
                ui.layout();
            }
        }
    }

    private List<LynxBaseUI> allInTreeOrder() {
        List<LynxBaseUI> out = new ArrayList<>();
        collect(mRoot, out);
        return out;
    }

    private static void collect(LynxBaseUI ui, List<LynxBaseUI> out) {
        out.add(ui);
        if (ui instanceof UIGroup) {
            UIGroup<?> group = (UIGroup<?>) ui;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public int getRootWidth() {
        int w = 0;
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            LynxBaseUI c = mRoot.getChildAt(i);
            w = Math.max(w, c.getLeft() + c.getWidth());
        }
        return w;
    }

    public int getRootHeight() {
        int h = 0;
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            LynxBaseUI c = mRoot.getChildAt(i);
            h = Math.max(h, c.getTop() + c.getHeight());
        }
        return h;
    }

    public LynxBaseUI findLynxUIByIndex(int sign) {
        return mUIs.get(sign);
    }

    public LynxBaseUI findLynxUIByName(String name) {
        for (LynxBaseUI ui : mUIs.values()) {
            if (name != null && name.equals(ui.getName())) {
                return ui;
            }
        }
        return null;
    }

    /**
     * The deepest element under (x, y), in card coordinates, that binds "tap".
     */
    public LynxBaseUI findTapTarget(float x, float y) {
        return findTapTarget(mRoot, x, y);
    }

    private static LynxBaseUI findTapTarget(LynxBaseUI ui, float x, float y) {
        if (ui instanceof UIGroup) {
            UIGroup<?> group = (UIGroup<?>) ui;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                LynxBaseUI c = group.getChildAt(i);
                if (x >= c.getLeft() && x < c.getLeft() + c.getWidth() && y >= c.getTop() && y < c.getTop() + c.getHeight()) {
                    LynxBaseUI hit = findTapTarget(c, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY());
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return ui.getEvents() != null && ui.getEvents().containsKey("tap") ? ui : null;
    }

    public void reset() {
        mRoot.removeAll();
        mUIs.clear();
        mUIs.put(0, mRoot);
        mFirstLayout = false;
    }

    public void pauseRootLayoutAnimation() {
        mRootLayoutAnimationPaused = true;
    }

    public void resumeRootLayoutAnimation() {
        mRootLayoutAnimationPaused = false;
    }
}
