// Stand-in for ByteDance's Scene library (com.bytedance.scene): a scene that holds child scenes.
package com.bytedance.scene.group;

import com.bytedance.scene.Scene;

public abstract class GroupScene extends Scene {
}
