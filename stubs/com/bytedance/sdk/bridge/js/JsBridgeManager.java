// Stand-in for the web JS bridge SDK (not on any registry): routes a page's call {"func", "params"} to the registered handler: first to methods marked @BridgeMethod, then through the generated subscriber indexes.
package com.bytedance.sdk.bridge.js;

import com.bytedance.sdk.bridge.BridgeMethod2;
import com.bytedance.sdk.bridge.BridgeMethodMap;
import com.bytedance.sdk.bridge.BridgeParam2;
import com.bytedance.sdk.bridge.SubscriberIndex;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JsBridgeManager {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final List<SubscriberIndex> indexes = new CopyOnWriteArrayList<>();

    public void registerIndex(SubscriberIndex index) {
        indexes.add(index);
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** A page message {"func": name, "params": {...}}. */
    public boolean onJsMessage(String message, IBridgeContext context) {
        try {
            JSONObject msg = new JSONObject(message);
            JSONObject params = msg.optJSONObject("params");
            return call(msg.getString("func"), params == null ? new JSONObject() : params, context);
        } catch (JSONException e) {
            context.callback(BridgeResult.createErrorResult("bad message: " + e.getMessage()));
            return false;
        }
    }

    public boolean call(String name, JSONObject params, IBridgeContext context) {
        for (Object subscriber : subscribers) {
            for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    BridgeMethod bm = m.getAnnotation(BridgeMethod.class);
                    if (bm != null && bm.value().equals(name)) {
                        return invoke(subscriber, m, argsByAnnotation(m, params, context), context);
                    }
                }
            }
        }
        for (SubscriberIndex index : indexes) {
            Map<String, Class<?>> classes = new HashMap<>();
            index.getSubscriberClassMap(classes);
            Class<?> cls = classes.get(name);
            if (cls == null) {
                continue;
            }
            Map<Class<?>, BridgeMethodMap> tables = new HashMap<>();
            index.getSubscriberInfoMap(tables, name);
            BridgeMethodMap table = tables.get(cls);
            if (table == null || !table.hasMethod(name)) {
                context.callback(BridgeResult.createErrorResult("no handler method for " + name));
                return false;
            }
            for (BridgeMethod2 method : table.getMethods()) {
                if (!method.name.equals(name)) {
                    continue;
                }
                for (Object subscriber : subscribers) {
                    if (cls.isInstance(subscriber)) {
                        return invoke(subscriber, method.method, argsByTable(method.params, params, context), context);
                    }
                }
            }
        }
        context.callback(BridgeResult.createErrorResult("no handler for " + name));
        return false;
    }

    private static Object[] argsByAnnotation(Method m, JSONObject params, IBridgeContext context) {
        Class<?>[] types = m.getParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof BridgeContext) {
                    args[i] = context;
                } else if (a instanceof BridgeParam) {
                    String key = ((BridgeParam) a).value();
                    args[i] = "__all_params__".equals(key) ? params : convert(params.opt(key), types[i], null);
                }
            }
        }
        return args;
    }

    private static Object[] argsByTable(BridgeParam2[] table, JSONObject params, IBridgeContext context) {
        Object[] args = new Object[table.length];
        for (int i = 0; i < table.length; i++) {
            args[i] = table[i].kind == 1 ? context : convert(params.opt(table[i].name), table[i].type, table[i].defaultValue);
        }
        return args;
    }

    private static Object convert(Object value, Class<?> type, Object fallback) {
        if (value == null || value == JSONObject.NULL) {
            if (fallback != null) {
                return fallback;
            }
            return type == int.class ? 0 : type == boolean.class ? Boolean.FALSE : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        return value;
    }

    private static boolean invoke(Object subscriber, Method m, Object[] args, IBridgeContext context) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, args);
            return true;
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            context.callback(BridgeResult.createErrorResult(String.valueOf(cause)));
            return false;
        }
    }
}
