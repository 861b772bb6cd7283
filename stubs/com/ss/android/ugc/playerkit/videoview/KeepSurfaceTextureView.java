// Stand-in for the player kit's texture view that keeps its surface: there is no GPU here, so the surface counts as
// available while the view is attached to a window (and gone after detach); its SurfaceListeners hear of both.
package com.ss.android.ugc.playerkit.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class KeepSurfaceTextureView extends TextureView {
    private final List<SurfaceListener> listeners = new ArrayList<>();
    private boolean surfaceAvailable;

    public KeepSurfaceTextureView(Context context) {
        super(context);
    }

    public KeepSurfaceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(SurfaceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SurfaceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isAvailable() {
        return surfaceAvailable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        surfaceAvailable = true;
        for (SurfaceListener listener : new ArrayList<>(listeners)) {
            listener.onSurfaceAvailable(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        surfaceAvailable = false;
        for (SurfaceListener listener : new ArrayList<>(listeners)) {
            listener.onSurfaceDestroyed();
        }
        super.onDetachedFromWindow();
    }
}
