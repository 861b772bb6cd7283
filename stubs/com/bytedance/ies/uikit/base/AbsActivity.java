// Stand-in for the UI kit's base Activity: tells whether its views can still be touched.
package com.bytedance.ies.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

public class AbsActivity extends AppCompatActivity {
    public boolean isViewValid() {
        return !isFinishing() && !isDestroyed();
    }
}
