// Stand-in for the host app's accessibility helper kept under androidx.core.app: sets a delegate that fills the node info.
package androidx.core.app;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityUtil {
    public interface AccessibilityDelegateCallBack {
        void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info);
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCallBack callBack) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                callBack.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
    }
}
