package com.bytedance.android.livesdk.host;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.live.broadcast.midi.view.KtvHitAnimationView;
import com.bytedance.android.live.broadcast.widget.KtvAnchorWidget;
import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.chatroom.ui.DragPlayerWidget;
import com.bytedance.android.livesdk.floatview.DragRelativeLayout;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.ShoppingController;
import com.bytedance.android.livesdk.livecommerce.broadcast.LiveCommercePages;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment;
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig;
import com.bytedance.android.livesdk.livecommerce.promote.PromoteCounter;
import com.bytedance.android.livesdkapi.commerce.room.LiveRoomProvider;
import com.bytedance.android.livesdkapi.commerce.room.RoomCallback;
import android.Manifest;

import com.bytedance.android.live.browser.jsbridge.newmethods.CalendarEventMethod;
import com.bytedance.android.livesdk.permission.LivePermissions;
import com.bytedance.android.livesdkapi.auth.AuthService;
import com.bytedance.ies.jsbridge.base.JsBridgeContext;
import com.bytedance.ies.jsbridge.base.JsBridgeMethod;
import com.bytedance.ies.sdk.widgets.DataCenter;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;
import com.bytedance.ies.sdk.widgets.WidgetManager;

/**
 * The shortest live room host: lays out the live SDK's views and loads its widgets (the floating
 * drag player, the KTV anchor widget). With extra "room_id" (and "anchor_id", "shop_id") it also
 * keeps the room's product list loaded and runs commerce messages through a ShoppingController.
 */
public class LiveRoomHostActivity extends AppCompatActivity implements LiveRoomProvider, ProductListManager.ProductListListener {
    public final WidgetManager widgetManager = new WidgetManager();
    public final DragPlayerWidget dragPlayerWidget = new DragPlayerWidget();
    public KtvAnchorWidget ktvAnchorWidget;
    public final DataCenter dataCenter = new DataCenter();
    public ShoppingController shoppingController;
    /** Bridge methods the room's web pages call by name. */
    public final Map<String, JsBridgeMethod<JsonObject, Object>> jsMethods = new HashMap<>();
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livesdk_host_live_room);
        ((DragRelativeLayout) findViewById(R.id.livesdk_host_drag_layout)).setDragEnabled(true);
        widgetManager.load(findViewById(R.id.livesdk_host_float_container), dragPlayerWidget);
        ktvAnchorWidget = new KtvAnchorWidget((KtvHitAnimationView) findViewById(R.id.livesdk_host_ktv));
        jsMethods.put("calendarEvent", new CalendarEventMethod(this, new CalendarPermissionPrompt()));
        roomId = getIntent().getStringExtra("room_id");
        if (roomId != null) {
            String anchorId = getIntent().getStringExtra("anchor_id");
            ProductListManager.getInstance().addListener(this);
            takeProducts();
            LiveCommercePages.showAnsweredSheet(this);
            // The intent's page opens once; when the system makes the room again (a turn of the phone) the pages
            // open before it come back by themselves.
            if (savedInstanceState == null) {
                LiveCommercePages.open(this, getIntent().getStringExtra("commerce_page"));
            }
            // The open product list (if the page is one, also one made again) gets the room's off-shelf messages.
            getSupportFragmentManager().executePendingTransactions();
            shoppingController = new ShoppingController(this, new RoomConfig(roomId, anchorId), false, this, null, null,
                    (LiveRoomPromotionListFragment) getSupportFragmentManager().findFragmentByTag("live_room_promotion_list"));
        }
    }

    /** The process-wide product list and promote counter follow this room. */
    private void takeProducts() {
        PromoteCounter.INSTANCE.setDataCenter(dataCenter);
        ProductListManager products = ProductListManager.getInstance();
        products.fetchProducts(roomId, getIntent().getStringExtra("anchor_id"), getIntent().getStringExtra("shop_id"));
        products.startPolling();
    }

    /** Back from a room opened over this one (which let the list go): the list is this room's again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (roomId != null && ProductListManager.getInstance().roomId == null) {
            takeProducts();
        }
    }

    /** Leaving the room lets the list go, before the room under it comes back. */
    @Override
    protected void onPause() {
        super.onPause();
        if (roomId != null && isFinishing()) {
            ProductListManager.getInstance().reset();
        }
    }

    @Override
    public void onProductsLoaded() {
        ProductListManager products = ProductListManager.getInstance();
        int count = products.productList == null || products.productList.promotions == null ? 0 : products.productList.promotions.size();
        ((TextView) findViewById(R.id.livesdk_host_products)).setText(getString(R.string.livesdk_host_products, count));
    }

    @Override
    public void onProductsFailed(Throwable error) {
        ((TextView) findViewById(R.id.livesdk_host_products)).setText(R.string.livesdk_host_products_failed);
    }

    @Override
    public void fetchRoomInfo(RoomCallback callback) {
        View room = findViewById(R.id.livesdk_host_root);
        callback.onRoomView(room);
    }

    @Override
    public boolean handleRoom(long targetRoomId, String extra) {
        startActivity(new Intent(this, LiveRoomHostActivity.class).putExtra("room_id", String.valueOf(targetRoomId)));
        return true;
    }

    /** A web page of the room calls a bridge method; its reply goes to callback. */
    public void callJsBridge(String name, JsonObject params, JsBridgeContext.Callback callback) {
        JsBridgeMethod<JsonObject, Object> method = jsMethods.get(name);
        if (method == null) {
            callback.onFailure(new IllegalArgumentException("no bridge method " + name));
            return;
        }
        method.call(params, new JsBridgeContext(callback));
    }

    /** Asks for the calendar permissions; the grant result (0 granted, -1 denied) goes on. */
    final class CalendarPermissionPrompt implements AuthService.IntArrayProvider {
        @Override
        public Single<int[]> loadIds() {
            return Single.create(emitter -> LivePermissions.with(LiveRoomHostActivity.this)
                    .onGranted(() -> emitter.onSuccess(new int[]{PackageManager.PERMISSION_GRANTED}))
                    .onDenied((activity, denied) -> emitter.onSuccess(new int[]{PackageManager.PERMISSION_DENIED}))
                    .onSkipped((activity, denied) -> emitter.onSuccess(new int[]{PackageManager.PERMISSION_DENIED}))
                    .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR));
        }
    }

    /** The room's settings as the commerce side reads them. */
    static final class RoomConfig implements LiveConfig {
        private final String roomId;
        private final String userId;

        RoomConfig(String roomId, String userId) {
            this.roomId = roomId;
            this.userId = userId;
        }

        @Override
        public String getAppVersion() {
            return "1";
        }

        @Override
        public String getConfig(String key) {
            return null;
        }

        @Override
        public String getRoomId() {
            return roomId;
        }

        @Override
        public String getSessionId() {
            return roomId + "-session";
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        widgetManager.unload(dragPlayerWidget);
        if (roomId != null) {
            ProductListManager.getInstance().listeners.remove(this);
        }
        super.onDestroy();
    }
}
