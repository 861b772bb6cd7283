// Stand-in for ByteDance's Scene library (com.bytedance.scene): a ViewPager adapter whose pages are scenes of a group scene.
package com.bytedance.scene.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.scene.Scene;
import com.bytedance.scene.group.GroupScene;
import com.bytedance.scene.group.UserVisibleHintGroupScene;

public abstract class ScenePageAdapter extends PagerAdapter {
    private final GroupScene groupScene;
    private UserVisibleHintGroupScene current;

    public ScenePageAdapter(GroupScene groupScene) {
        this.groupScene = groupScene;
    }

    /** Creates the scene of a page. */
    public abstract UserVisibleHintGroupScene a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UserVisibleHintGroupScene scene = a(position);
        container.addView(scene.create(groupScene.y(), container));
        return scene;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Scene scene = (Scene) object;
        container.removeView(scene.getView());
        if (scene == current) {
            current.setUserVisibleHint(false);
            current = null;
        }
        scene.destroy();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != current) {
            if (current != null) {
                current.setUserVisibleHint(false);
            }
            current = (UserVisibleHintGroupScene) object;
            current.setUserVisibleHint(true);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Scene) object).getView() == view;
    }
}
