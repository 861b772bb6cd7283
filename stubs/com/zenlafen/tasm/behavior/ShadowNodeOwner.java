// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the layout core. It reads a JSON template {version, keyframes, root:{tag, props, events, text, for, children}}, binds {{path}} values from the data, lays the elements out as blocks (columns, or rows for flex-direction:row and scroll-x) and hands create/insert/props/layout operations to the UI queue.
package com.zenlafen.tasm.behavior;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.base.LynxPageLoadListener;
import com.zenlafen.tasm.behavior.operations.UIOperationQueue;
import com.zenlafen.tasm.behavior.shadow.LayoutTick;
import com.zenlafen.tasm.behavior.shadow.text.TextUpdateBundle;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.utils.ColorUtils;
import com.zenlafen.tasm.utils.DisplayMetricsHolder;
import com.zenlafen.tasm.utils.PixelUtils;
import com.zenlafen.tasm.utils.UnitUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShadowNodeOwner {
    private static final Pattern WHOLE = Pattern.compile("^\\{\\{\\s*([\\w.]+)\\s*\\}\\}$");
    private static final Pattern PART = Pattern.compile("\\{\\{\\s*([\\w.]+)\\s*\\}\\}");

    private final LynxContext mContext;
    private final UIOperationQueue mQueue;
    private final LayoutTick mLayoutTick;
    private final LynxPageLoadListener mListener;
    private List<Node> mLastNodes = new ArrayList<>();
    private Node mRoot;
    private int mViewportWidth;
    private int mViewportHeight;
    private boolean mFirstScreenDone;

    static final class Node {
        String tag;
        JavaOnlyMap props = new JavaOnlyMap();
        Map<String, EventsListener> events = new LinkedHashMap<>();
        List<Node> children = new ArrayList<>();
        String text;
        int sign;
        int parentSign;
        int index;
        int x;
        int y;
        int w;
        int h;
        int[] padding = new int[4];
        int[] border = new int[4];
        Layout textLayout;
    }

    public ShadowNodeOwner(LynxContext context, BehaviorRegistry registry, UIOperationQueue queue,
            LayoutTick layoutTick, LynxPageLoadListener listener) {
        mContext = context;
        mQueue = queue;
        mLayoutTick = layoutTick;
        mListener = listener;
    }

    public void setViewport(int width, int height) {
        boolean changed = width != mViewportWidth || height != mViewportHeight;
        mViewportWidth = width;
        mViewportHeight = height;
        if (changed && mRoot != null) {
            mLayoutTick.request(this::relayout);
        }
    }

    private int viewportWidth() {
        if (mViewportWidth > 0) {
            return mViewportWidth;
        }
        return DisplayMetricsHolder.getScreenDisplayMetrics() != null
                ? DisplayMetricsHolder.getScreenDisplayMetrics().widthPixels
                : mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewportHeight() {
        if (mViewportHeight > 0) {
            return mViewportHeight;
        }
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds the page from the template and data; the first build ends with onFirstScreen, later
     * ones with onPageUpdate.
     */
    public void render(JSONObject template, Map<String, Object> data) throws JSONException {
        JSONObject keyframes = template.optJSONObject("keyframes");
        if (keyframes != null) {
            for (Iterator<String> it = keyframes.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject frames = keyframes.getJSONObject(name);
                Map<String, ReadableMap> steps = new LinkedHashMap<>();
                for (Iterator<String> s = frames.keys(); s.hasNext(); ) {
                    String key = s.next();
                    steps.put(key, (ReadableMap) toBridge(frames.get(key)));
                }
                mContext.setKeyframes(name, steps);
            }
        }
        List<Node> roots = bind(template.getJSONObject("root"), new HashMap<>(data));
        if (roots.size() != 1) {
            throw new JSONException("the root element must be exactly one element");
        }
        Node root = roots.get(0);
        List<Node> nodes = new ArrayList<>();
        number(root, 0, 0, nodes);
        layout(root, 0, 0, viewportWidth(), viewportHeight());
        boolean sameTree = nodes.size() == mLastNodes.size();
        for (int i = 0; sameTree && i < nodes.size(); i++) {
            sameTree = nodes.get(i).tag.equals(mLastNodes.get(i).tag) && nodes.get(i).parentSign == mLastNodes.get(i).parentSign;
        }
        if (!sameTree) {
            mQueue.enqueueReset();
        }
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            if (!sameTree) {
                mQueue.enqueueCreateView(n.sign, n.tag, new StylesDiffMap(n.props), n.events);
                mQueue.enqueueInsertNode(n.parentSign, n.sign, n.index);
            } else {
                JavaOnlyMap diff = new JavaOnlyMap();
                Map<String, Object> now = n.props.toArrayMap();
                Map<String, Object> before = mLastNodes.get(i).props.toArrayMap();
                for (Map.Entry<String, Object> e : now.entrySet()) {
                    if (!before.containsKey(e.getKey()) || !Objects.equals(e.getValue(), before.get(e.getKey()))) {
                        diff.put(e.getKey(), e.getValue());
                    }
                }
                if (!diff.keySet().isEmpty()) {
                    mQueue.enqueueUpdateProperty(n.sign, new StylesDiffMap(diff));
                }
            }
        }
        mRoot = root;
        mLastNodes = nodes;
        enqueueLayout(nodes);
        mQueue.flush(() -> {
            if (!mFirstScreenDone) {
                mFirstScreenDone = true;
                mListener.onFirstScreen();
            } else {
                mListener.onPageUpdate();
            }
        });
    }

    private void relayout() {
        layout(mRoot, 0, 0, viewportWidth(), viewportHeight());
        enqueueLayout(mLastNodes);
        mQueue.flush(null);
    }

    private void enqueueLayout(List<Node> nodes) {
        for (Node n : nodes) {
            mQueue.enqueueUpdateLayout(n.sign, n.x, n.y, n.w, n.h, n.padding, n.border);
            if (n.textLayout != null) {
                mQueue.enqueueUpdateExtraData(n.sign, new TextUpdateBundle(n.textLayout));
            }
        }
    }

    private static int number(Node n, int parentSign, int index, List<Node> out) {
        n.sign = out.size() + 1;
        n.parentSign = parentSign;
        n.index = index;
        out.add(n);
        for (int i = 0; i < n.children.size(); i++) {
            number(n.children.get(i), n.sign, i, out);
        }
        return n.sign;
    }

    private List<Node> bind(JSONObject el, Map<String, Object> scope) throws JSONException {
        List<Node> out = new ArrayList<>();
        if (el.has("for")) {
            Object list = lookup(scope, el.getString("for"));
            int count = list instanceof JSONArray ? ((JSONArray) list).length() : list instanceof List ? ((List<?>) list).size() : 0;
            for (int i = 0; i < count; i++) {
                Map<String, Object> inner = new HashMap<>(scope);
                inner.put("item", list instanceof JSONArray ? ((JSONArray) list).get(i) : ((List<?>) list).get(i));
                inner.put("index", i);
                out.add(node(el, inner));
            }
        } else {
            out.add(node(el, scope));
        }
        return out;
    }

    private Node node(JSONObject el, Map<String, Object> scope) throws JSONException {
        Node n = new Node();
        n.tag = el.getString("tag");
        JSONObject props = el.optJSONObject("props");
        if (props != null) {
            for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                String key = it.next();
                n.props.put(key, toBridge(bindValue(props.get(key), scope)));
            }
        }
        JSONArray events = el.optJSONArray("events");
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                n.events.put(events.getString(i), new EventsListener(events.getString(i), "bindEvent"));
            }
        }
        if (el.has("text")) {
            n.text = String.valueOf(bindValue(el.get("text"), scope));
        }
        JSONArray children = el.optJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                n.children.addAll(bind(children.getJSONObject(i), scope));
            }
        }
        return n;
    }

    private static Object bindValue(Object value, Map<String, Object> scope) {
        if (!(value instanceof String)) {
            return value;
        }
        String s = (String) value;
        Matcher whole = WHOLE.matcher(s);
        if (whole.matches()) {
            return lookup(scope, whole.group(1));
        }
        Matcher part = PART.matcher(s);
        StringBuffer out = new StringBuffer();
        while (part.find()) {
            Object v = lookup(scope, part.group(1));
            part.appendReplacement(out, Matcher.quoteReplacement(v == null ? "" : String.valueOf(v)));
        }
        part.appendTail(out);
        return out.toString();
    }

    private static Object lookup(Map<String, Object> scope, String path) {
        Object cur = scope;
        for (String key : path.split("\\.")) {
            if (cur instanceof Map) {
                cur = ((Map<?, ?>) cur).get(key);
            } else if (cur instanceof JSONObject) {
                cur = ((JSONObject) cur).opt(key);
            } else if (cur instanceof JSONArray) {
                cur = ((JSONArray) cur).opt(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return cur == JSONObject.NULL ? null : cur;
    }

    @SuppressWarnings("unchecked")
    private static Object toBridge(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            JavaOnlyMap map = new JavaOnlyMap();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toBridge(obj.get(key)));
            }
            return map;
        }
        if (value instanceof Map) {
            return JavaOnlyMap.from((Map<String, Object>) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private float length(Node n, String key, float parentSize) {
        if (!n.props.hasKey(key) || n.props.isNull(key)) {
            return -1;
        }
        Object v = n.props.toArrayMap().get(key);
        if (v instanceof Number) {
            return PixelUtils.dipToPx(((Number) v).floatValue());
        }
        String s = String.valueOf(v).trim();
        float px = UnitUtils.toPx(s, PixelUtils.dipToPx(14), PixelUtils.dipToPx(14), viewportWidth(), viewportHeight());
        return s.endsWith("%") ? px * parentSize : px;
    }

    private int edge(Node n, String all, String side, float parentSize) {
        float v = length(n, side, parentSize);
        if (v < 0) {
            v = length(n, all, parentSize);
        }
        return v < 0 ? 0 : Math.round(v);
    }

    private void layout(Node n, int x, int y, int availWidth, int availHeight) {
        n.x = x;
        n.y = y;
        String[] sides = {"left", "top", "right", "bottom"};
        for (int i = 0; i < 4; i++) {
            n.padding[i] = edge(n, "padding", "padding-" + sides[i], availWidth);
            n.border[i] = edge(n, "border-width", "border-" + sides[i] + "-width", availWidth);
        }
        float w = length(n, "width", availWidth);
        float h = length(n, "height", availHeight);
        n.w = w < 0 ? availWidth : Math.round(w);
        int innerLeft = n.padding[0] + n.border[0];
        int innerTop = n.padding[1] + n.border[1];
        int innerW = Math.max(0, n.w - innerLeft - n.padding[2] - n.border[2]);
        int innerH = h < 0 ? 0 : Math.max(0, Math.round(h) - innerTop - n.padding[3] - n.border[3]);
        int contentH = 0;
        if ("text".equals(n.tag)) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            float size = length(n, "font-size", availWidth);
            paint.setTextSize(size < 0 ? PixelUtils.dipToPx(14) : size);
            if (n.props.hasKey("color") && !n.props.isNull("color")) {
                paint.setColor(ColorUtils.parse(n.props.getString("color")));
            }
            String text = n.text == null ? "" : n.text;
            n.textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, innerW)).build();
            contentH = n.textLayout.getHeight();
        }
        boolean row = "row".equals(n.props.getString("flex-direction"))
                || "scroll-view".equals(n.tag) && n.props.hasKey("scroll-x") && n.props.getBoolean("scroll-x");
        boolean stack = "swiper".equals(n.tag);
        int cursor = 0;
        for (Node c : n.children) {
            if (stack) {
                layout(c, innerLeft, innerTop, innerW, innerH);
                if (innerH > 0 && length(c, "height", innerH) < 0) {
                    c.h = innerH;
                }
                contentH = Math.max(contentH, c.h);
            } else if (row) {
                layout(c, innerLeft + cursor, innerTop, innerW, innerH);
                cursor += c.w;
                contentH = Math.max(contentH, c.h);
            } else {
                layout(c, innerLeft, innerTop + cursor, innerW, innerH);
                cursor += c.h;
                contentH = cursor;
            }
        }
        n.h = h < 0 ? contentH + innerTop + n.padding[3] + n.border[3] : Math.round(h);
    }
}
