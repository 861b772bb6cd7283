// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the queue of UI operations the layout core hands to the UI thread.
package com.zenlafen.tasm.behavior.operations;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxUIOwner;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UIOperationQueue {
    protected final LynxUIOwner mOwner;
    protected final LynxContext mContext;
    private final List<Runnable> mPending = new ArrayList<>();
    private volatile boolean mDestroyed;

    public UIOperationQueue(LynxUIOwner owner, LynxContext context) {
        mOwner = owner;
        mContext = context;
    }

    protected void enqueue(Runnable op) {
        synchronized (mPending) {
            mPending.add(op);
        }
    }

    public void enqueueCreateView(int sign, String tag, StylesDiffMap props, Map<String, EventsListener> events) {
        enqueue(() -> mOwner.createView(sign, tag, props, events));
    }

    public void enqueueUpdateProperty(int sign, StylesDiffMap props) {
        enqueue(() -> mOwner.updateProperties(sign, props));
    }

    public void enqueueInsertNode(int parent, int child, int index) {
        enqueue(() -> mOwner.insert(parent, child, index));
    }

    public void enqueueUpdateLayout(int sign, int left, int top, int width, int height, int[] padding, int[] border) {
        enqueue(() -> mOwner.updateLayout(sign, left, top, width, height, padding, border));
    }

    public void enqueueUpdateExtraData(int sign, Object data) {
        enqueue(() -> mOwner.updateExtraData(sign, data));
    }

    public void enqueueReset() {
        enqueue(mOwner::reset);
    }

    /**
     * Runs the pending operations in order on the UI thread, then the after step.
     */
    public void flush(Runnable after) {
        final List<Runnable> ops;
        synchronized (mPending) {
            ops = new ArrayList<>(mPending);
            mPending.clear();
        }
        UIThreadUtils.runOnUiThread(() -> {
            if (mDestroyed) {
                return;
            }
            for (Runnable op : ops) {
                op.run();
            }
            if (after != null) {
                after.run();
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        synchronized (mPending) {
            mPending.clear();
        }
    }
}
