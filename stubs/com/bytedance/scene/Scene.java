// Stand-in for ByteDance's Scene library (com.bytedance.scene): a page unit with its own view, created inside an Activity.
package com.bytedance.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Scene {
    private Activity activity;
    private View view;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    /** requireViewById(id) */
    public final <T extends View> T n_(int id) {
        return view.findViewById(id);
    }

    /** requireActivity() */
    public final Activity y() {
        if (activity == null) {
            throw new IllegalStateException("Scene is not attached to an Activity");
        }
        return activity;
    }

    public final View getView() {
        return view;
    }

    /** Creates the scene's view for the activity (done by the parent scene or the host). */
    public final View create(Activity activity, ViewGroup container) {
        this.activity = activity;
        view = onCreateView(LayoutInflater.from(activity), container, null);
        onViewCreated(view, null);
        onActivityCreated(null);
        return view;
    }

    public final void destroy() {
        onDestroyView();
        view = null;
    }
}
