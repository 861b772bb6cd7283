/*
 * Tests for the JS bridge. In the first test, ActivityPageBridge is registered on a
 * JsBridgeManager that takes JSON messages naming a func and optional params, acts on the
 * activity, and answers through a callback, with onJsMessage returning whether a handler existed.
 * In the second, BridgeIndex_ttcjpaybase maps method names to handler classes, but registering
 * only the index supplies no instance to run them.
 */
package com.bytedance.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.ttcjpaysdk.web.H5Activity;
import com.bytedance.sdk.bridge.js.ActivityPageBridge;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    /**
     * Every BridgeResult from every call, in order; the checks read the last entry or the first.
     */
    private final List<BridgeResult> answers = new ArrayList<>();

    @Test
    public void webPageSetsTitleSwitchesSwipeBackAndClosesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPageBridge bridge = new ActivityPageBridge(activity);
        JsBridgeManager manager = new JsBridgeManager();
        manager.register(bridge);
        // setTitle takes the title from params and sets it on the activity.
        assertTrue(manager.onJsMessage("{\"func\":\"setTitle\",\"params\":{\"title\":\"Wallet\"}}", answers::add));
        assertEquals("Wallet", activity.getTitle().toString());
        manager.onJsMessage("{\"func\":\"setSwipeDisabled\"}", answers::add);
        assertFalse(bridge.getSwipeEnabled());
        // onPageVisible answers with code 1; an unknown func makes onJsMessage return false and
        // answers with code 0.
        manager.onJsMessage("{\"func\":\"onPageVisible\"}", answers::add);
        assertEquals(1, answers.get(answers.size() - 1).code);
        manager.onJsMessage("{\"func\":\"close\"}", answers::add);
        assertTrue(activity.isFinishing());
        assertFalse(manager.onJsMessage("{\"func\":\"unknown\"}", answers::add));
        assertEquals(0, answers.get(answers.size() - 1).code);
    }

    @Test
    public void walletIndexNamesItsMethodsAndNeedsAPageToRunThem() {
        BridgeIndex_ttcjpaybase index = new BridgeIndex_ttcjpaybase();
        Map<String, Class<?>> names = new HashMap<>();
        index.getSubscriberClassMap(names);
        // The index names 42 methods, and "ttcjpay.pay" maps to H5Activity.
        assertEquals(42, names.size());
        assertEquals(H5Activity.class, names.get("ttcjpay.pay"));
        Map<Class<?>, BridgeMethodMap> tables = new HashMap<>();
        // Fills the method table for the class that holds the named method.
        index.getSubscriberInfoMap(tables, "ttcjpay.pay");
        // The H5 page holds all 42 handler methods, so its table is built.
        assertTrue(tables.get(H5Activity.class).hasMethod("ttcjpay.pay"));
        JsBridgeManager manager = new JsBridgeManager();
        manager.registerIndex(index);
        // call returns false and answers with a message naming the method.
        assertFalse(manager.call("ttcjpay.pay", new org.json.JSONObject(), answers::add));
        // no wallet page is open to run it
        assertEquals("no handler for ttcjpay.pay", answers.get(0).message);
    }
}
