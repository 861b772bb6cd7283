package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.fragment.app.Fragment;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;

/**
 * The live room's product list page.
 */
public class LiveRoomPromotionListFragment extends Fragment {

    /** A product of the list went off the shelf: tell the viewer. */
    public void toastOffShelf(ActionEvent event) {
        String text = event.getDetail();
        LiveCommerceUtils.showToast(getContext(), text == null || text.isEmpty() ? "This product is no longer on sale" : text);
    }
}
