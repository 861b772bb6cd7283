package com.bytedance.android.live.core.ui

import androidx.fragment.app.Fragment

/** The live SDK's base fragment. */
open class BaseFragment : Fragment() {
    /** True while the fragment is added and its view exists. */
    fun isViewValid(): Boolean = isAdded && !isDetached && view != null
}
