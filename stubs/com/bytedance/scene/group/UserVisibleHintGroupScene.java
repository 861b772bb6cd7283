// Stand-in for ByteDance's Scene library (com.bytedance.scene): a group scene told when its page becomes the visible one.
package com.bytedance.scene.group;

public abstract class UserVisibleHintGroupScene extends GroupScene {
    private boolean userVisibleHint;

    public void setUserVisibleHint(boolean visible) {
        userVisibleHint = visible;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }
}
