// Stand-in for the domino declarative-UI framework's ViewBinder (not on any registry): binds one view to the framework's state and records property updates.
package com.bytedance.domino.binder;

import android.view.View;

import com.bytedance.domino.state.AudioRingerState;

public abstract class ViewBinder<T extends View, S> {
    private T mView;

    public void bind(T view) {
        mView = view;
        setup();
    }

    public void setup() {
    }

    public T view() {
        return mView;
    }

    /**
     * Stores the property's new value in the state; with apply set the value is also pushed to the
     * view.
     */
    public void updateProperty(String name, Object value, Object state, boolean apply) {
        if (state instanceof AudioRingerState) {
            ((AudioRingerState) state).put(this, name, value);
        }
        if (apply) {
            try {
                for (java.lang.reflect.Method m : mView.getClass().getMethods()) {
                    if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                        m.invoke(mView, value);
                        return;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
