// Stand-in for the fragment component framework: a component attached to a fragment knows its Activity.
package com.ss.android.ugc.common.component.fragment;

import android.app.Activity;

public class FragmentComponent {
    public Activity activity;
}
