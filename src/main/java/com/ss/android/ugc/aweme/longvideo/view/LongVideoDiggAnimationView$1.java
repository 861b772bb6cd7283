package com.ss.android.ugc.aweme.longvideo.view;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.anim.AnimationLoader;

/**
 * End action of the shrink animation in performDigg. It loads the named animation and passes the
 * result to $1$1.
 */
public final class LongVideoDiggAnimationView$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final LongVideoDiggAnimationView diggView;

    LongVideoDiggAnimationView$1(LongVideoDiggAnimationView diggAnimationView) {
        this.diggView = diggAnimationView;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 135215).isSupported) {
            return;
        }
        AnimationLoader.getInstance().loadAnimation(AppContextManager.INSTANCE.getApplicationContext(), "new_follow_anim_likes_explode", new LongVideoDiggAnimationView$1$1(this));
    }
}
