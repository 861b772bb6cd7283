package com.ss.android.ugc.aweme.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base Fragment of the app's screens.
 */
public abstract class AmeBaseFragment extends Fragment {
    /**
     * True while the fragment is attached and its view exists, so views may be touched.
     */
    public boolean isViewValid() {
        return isAdded() && getView() != null;
    }
}
