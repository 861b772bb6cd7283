package com.bytedance.android.livesdk.host;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.live.broadcast.midi.view.KtvHitAnimationView;
import com.bytedance.android.live.broadcast.widget.KtvAnchorWidget;
import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.chatroom.ui.DragPlayerWidget;
import com.bytedance.android.livesdk.floatview.DragRelativeLayout;
import com.bytedance.ies.sdk.widgets.WidgetManager;

/**
 * The shortest live room host: lays out the live SDK's views and loads its widgets (the floating
 * drag player, the KTV anchor widget).
 */
public class LiveRoomHostActivity extends AppCompatActivity {
    public final WidgetManager widgetManager = new WidgetManager();
    public final DragPlayerWidget dragPlayerWidget = new DragPlayerWidget();
    public KtvAnchorWidget ktvAnchorWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livesdk_host_live_room);
        ((DragRelativeLayout) findViewById(R.id.livesdk_host_drag_layout)).setDragEnabled(true);
        widgetManager.load(findViewById(R.id.livesdk_host_float_container), dragPlayerWidget);
        ktvAnchorWidget = new KtvAnchorWidget((KtvHitAnimationView) findViewById(R.id.livesdk_host_ktv));
    }

    @Override
    protected void onDestroy() {
        widgetManager.unload(dragPlayerWidget);
        super.onDestroy();
    }
}
