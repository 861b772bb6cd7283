// Stand-in for the e-commerce backend of live shopping (part of LiveBackendStandIn): rooms, promotions, SKUs, coupons, orders, screenshots and event reports kept in memory, answered from the request's parameters.
package com.bytedance.android.livesdk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps shop state in insertion-ordered maps that the public methods fill and dispatch() reads and
 * changes, one synchronized call at a time; a path it does not know gives null rather than an
 * error reply. checkSku, confirmOrder and createOrder take stock in place and open an unpaid order
 * named o1, o2 and on, which only markPaid marks paid; applyCoupon lets each meta be claimed once
 * and lowers its remaining count. Lists page ten at a time, so page 1 holds indexes 10 to 19 and
 * has_more is true while more than 20 exist. Every error reply carries a non-zero status_code and
 * a status_msg.
 */
public class CommerceBackend {
    /** roomId -> promotions in the room's list order. */
    private final Map<String, List<Product>> rooms = new LinkedHashMap<>();
    private final Map<String, Product> promotions = new LinkedHashMap<>();
    /** roomId -> coupon metas of the room. */
    private final Map<String, List<CouponMeta>> coupons = new LinkedHashMap<>();
    private final Map<String, CouponMeta> metas = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> explained = new LinkedHashMap<>();
    private final Map<String, String[]> cards = new LinkedHashMap<>();
    /** roomId -> the coupon meta being sent to the room's viewers. */
    private final Map<String, String> sentCoupons = new LinkedHashMap<>();
    /** productId -> the coupon metas a viewer can claim on the product's page. */
    private final Map<String, List<CouponMeta>> productCoupons = new LinkedHashMap<>();
    /** roomId -> the shop's entries above the list ({type, title, url}: 1 consult, 2 my orders). */
    private final Map<String, List<String[]>> entries = new LinkedHashMap<>();
    /** Coupon metas the viewer has claimed. */
    private final java.util.Set<String> claimed = new java.util.LinkedHashSet<>();
    private final Map<String, Integer> uploads = new LinkedHashMap<>();
    public final List<Map<String, String>> screenshots = new ArrayList<>();
    public final List<Map<String, String>> eventReports = new ArrayList<>();
    private long refreshGapMs = 10_000;
    private long expireMs = 0;
    private int nextOrder = 1;

    public static final class Product {
        final String promotionId;
        final String title;
        final int price;
        int stock;
        final boolean flash;
        int status = 2;
        /** SKU id -> {stock, price in cents}, in the order they were added. */
        final Map<String, int[]> skus = new LinkedHashMap<>();

        Product(String promotionId, String title, int price, int stock, boolean flash) {
            this.promotionId = promotionId;
            this.title = title;
            this.price = price;
            this.stock = stock;
            this.flash = flash;
        }
    }

    public static final class CouponMeta {
        final String metaId;
        final String title;
        final int total;
        int remaining;
        int status;

        CouponMeta(String metaId, String title, int total) {
            this.metaId = metaId;
            this.title = title;
            this.total = total;
            this.remaining = total;
        }
    }

    public static final class Order {
        final String orderId;
        final String roomId;
        final String promotionId;
        final int total;
        boolean paid;

        Order(String orderId, String roomId, String promotionId, int total) {
            this.orderId = orderId;
            this.roomId = roomId;
            this.promotionId = promotionId;
            this.total = total;
        }
    }

    public synchronized void addProduct(String roomId, String promotionId, String title, int priceCents, int stock, boolean flash) {
        Product product = new Product(promotionId, title, priceCents, stock, flash);
        rooms.computeIfAbsent(roomId, k -> new ArrayList<>()).add(product);
        promotions.put(promotionId, product);
    }

    public synchronized void removeProduct(String roomId, String promotionId) {
        List<Product> list = rooms.get(roomId);
        if (list != null) {
            list.removeIf(p -> p.promotionId.equals(promotionId));
        }
    }

    public synchronized void addCoupon(String roomId, String metaId, String title, int total) {
        CouponMeta meta = new CouponMeta(metaId, title, total);
        coupons.computeIfAbsent(roomId, k -> new ArrayList<>()).add(meta);
        metas.put(metaId, meta);
    }

    /** A coupon meta the anchor can bind to a room by its code (the meta id). */
    public synchronized void addCouponMeta(String metaId, String title, int total) {
        metas.put(metaId, new CouponMeta(metaId, title, total));
    }

    /** An entry of the shop shown above a viewer's list: type 1 consult the seller, 2 my orders. */
    public synchronized void addEntry(String roomId, int type, String title, String url) {
        entries.computeIfAbsent(roomId, k -> new ArrayList<>()).add(new String[]{String.valueOf(type), title, url});
    }

    /** A product's sale status (1 on sale now, 2 listed). */
    public synchronized void setStatus(String promotionId, int status) {
        promotions.get(promotionId).status = status;
    }

    /** A SKU of a product (one spec dimension): its stock and price in cents. */
    public synchronized void addSku(String promotionId, String skuId, int stock, int priceCents) {
        promotions.get(promotionId).skus.put(skuId, new int[]{stock, priceCents});
    }

    /** A coupon the viewer can claim on a product's page (product ids are "p" + promotion id). */
    public synchronized void addProductCoupon(String productId, String metaId, String title, int total) {
        CouponMeta meta = new CouponMeta(metaId, title, total);
        productCoupons.computeIfAbsent(productId, k -> new ArrayList<>()).add(meta);
        metas.put(metaId, meta);
    }

    /** The stock left of a product's SKU. */
    public synchronized int skuStock(String promotionId, String skuId) {
        int[] sku = promotions.get(promotionId).skus.get(skuId);
        return sku == null ? -1 : sku[0];
    }

    /** The room's coupon meta ids, in list order. */
    public synchronized List<String> roomCoupons(String roomId) {
        List<String> ids = new ArrayList<>();
        for (CouponMeta meta : coupons.getOrDefault(roomId, new ArrayList<>())) {
            ids.add(meta.metaId);
        }
        return ids;
    }

    /** The room's pop-up card of a kind ("2" evergreen, "0" last minute), set at operateTime (seconds). */
    public synchronized void setCard(String roomId, String type, String promotionId, long operateTime) {
        cards.put(roomId + "/" + type, new String[]{promotionId, String.valueOf(operateTime)});
    }

    /** Refresh gap and list expiry the enter-room reply announces, in milliseconds. */
    public synchronized void setRefresh(long minRefreshGapMs, long expireTimeMs) {
        this.refreshGapMs = minRefreshGapMs;
        this.expireMs = expireTimeMs;
    }

    /** The payment side confirms an order (only a test's own call does this). */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
        }
    }

    public synchronized boolean isPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    synchronized JsonObject uploadImage(int bytes) {
        String uri = "tos-live/screenshot/" + (uploads.size() + 1);
        uploads.put(uri, bytes);
        JsonObject reply = ok();
        JsonObject data = new JsonObject();
        data.addProperty("uri", uri);
        reply.add("data", data);
        return reply;
    }

    synchronized JsonObject dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "/live/ecom/room/enter/": return enterRoom(p.get("room_id"));
            case "/live/ecom/product/list/": return couponPage(p.get("room_id"), parseInt(p.get("page"), 0));
            case "/live/ecom/promotion/list/": return campaigns(p.get("promotion_ids"));
            case "/live/ecom/promotion/status/": return notifications(p.get("promotion_ids"));
            case "/live/ecom/sku/": return skuNotification(p.get("promotion_id"), p.get("sku_id"));
            case "/live/ecom/sku/check/": return checkSku(p);
            case "/live/ecom/order/confirm/": return confirmOrder(p);
            case "/live/ecom/coupon/order/": return couponOrder(p);
            case "/live/ecom/coupon/apply/": return applyCoupon(p.get("meta_id"));
            case "/live/ecom/product/coupons/": return productCoupons(p.get("product_id"));
            case "/live/ecom/promotion/detail/": return promotionReply(p.get("promotion_id"), true);
            case "/live/ecom/promotion/card/": return p.containsKey("promotion_id") ? promotionReply(p.get("promotion_id"), false) : roomCard(p.get("room_id"), p.get("type"));
            case "/live/ecom/order/create/": return createOrder(p);
            case "/live/ecom/author/": return unpaidOrder(p.get("room_id"));
            case "/live/ecom/coupon/meta/": return couponMeta(p.get("meta_id"));
            case "/live/ecom/product/": return distributeCoupon(p.get("room_id"), p.get("meta_id"));
            case "/live/ecom/product/status/": return stopCoupon(p.get("room_id"), p.get("meta_id"));
            case "/live/ecom/product/detail/": return bindCoupon(p.get("room_id"), p.get("meta_id"));
            case "/live/ecom/event/report/": eventReports.add(p); return ok();
            case "/live/ecom/explain/card/": return explain(p);
            case "/live/ecom/search/": return search(p.get("key_word"));
            case "/live/ecom/room/info/": return roomInfo(p.get("room_id"));
            case "/live/ecom/room/screenshot/": return screenshot(p);
            case "/live/ecom/shop/promotions/": return ok();
            case "/live/ecom/config/": return config();
            case "/live/ecom/flash/create/": return createFlashProduct(p);
            case "/live/ecom/room/transactions/": return transactions(p.get("room_id"), parseInt(p.get("page"), 0));
            default: return null;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", 0);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", code);
        reply.addProperty("status_msg", message);
        return reply;
    }

    private static JsonObject promotionJson(Product product, int index) {
        JsonObject p = new JsonObject();
        p.addProperty("promotion_id", product.promotionId);
        p.addProperty("product_id", "p" + product.promotionId);
        p.addProperty("title", product.title);
        p.addProperty("min_price", product.price);
        p.addProperty("in_stock", product.stock > 0);
        p.addProperty("stock_num", product.stock);
        p.addProperty("flash_type", product.flash ? 1 : 0);
        p.addProperty("campaign", product.flash);
        p.addProperty("detail_url", "http://localhost/promotion/" + product.promotionId);
        p.addProperty("button_label", "Buy now");
        p.addProperty("index", index);
        p.addProperty("status", product.status);
        return p;
    }

    private JsonObject enterRoom(String roomId) {
        List<Product> list = rooms.get(roomId);
        if (list == null) {
            return error(40001, "room has no shop");
        }
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        int flash = 0;
        for (int i = 0; i < list.size(); i++) {
            items.add(promotionJson(list.get(i), i + 1));
            if (list.get(i).flash) {
                flash++;
            }
        }
        reply.add("promotions", items);
        reply.addProperty("total", list.size());
        reply.addProperty("flash_total", flash);
        reply.addProperty("current_promotion_id", explained.get(roomId));
        reply.addProperty("min_refresh_gap", refreshGapMs);
        reply.addProperty("expire_time", expireMs);
        reply.addProperty("extra_param", "room=" + roomId);
        JsonArray entryItems = new JsonArray();
        for (String[] entry : entries.getOrDefault(roomId, new ArrayList<>())) {
            JsonObject e = new JsonObject();
            e.addProperty("type", Integer.parseInt(entry[0]));
            e.addProperty("title", entry[1]);
            e.addProperty("schema", entry[2]);
            entryItems.add(e);
        }
        reply.add("entries", entryItems);
        if (!coupons(roomId).isEmpty() && sentCoupons.get(roomId) == null) {
            JsonObject notice = new JsonObject();
            notice.addProperty("set_coupon_notice", "Send a coupon to your viewers");
            reply.add("extra", notice);
        }
        return reply;
    }

    private JsonObject couponPage(String roomId, int page) {
        List<CouponMeta> list = coupons.getOrDefault(roomId, new ArrayList<>());
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        int from = Math.max(0, page) * 10;
        for (int i = from; i < Math.min(list.size(), from + 10); i++) {
            items.add(couponJson(list.get(i)));
        }
        reply.add("coupon_metas", items);
        reply.addProperty("current_coupon_id", sentCoupons.get(roomId));
        JsonObject extra = new JsonObject();
        extra.addProperty("coupon_cipher_text", "Coupon code, e.g. ABCD EFGH");
        extra.addProperty("coupon_bind_notice", "Codes come from the shop's coupon page");
        extra.addProperty("coupon_detail_notice", "See how coupons work here");
        reply.addProperty("coupon_explain", "http://localhost/coupon/rules");
        reply.add("extra", extra);
        reply.addProperty("page", page);
        reply.addProperty("has_more", list.size() > from + 10);
        return reply;
    }

    private static JsonObject couponJson(CouponMeta meta) {
        JsonObject c = new JsonObject();
        c.addProperty("coupon_meta_id", meta.metaId);
        c.addProperty("what_coupon", meta.title);
        c.addProperty("total_amount", meta.total);
        c.addProperty("left_amount", meta.remaining);
        c.addProperty("has_applied", meta.status);
        c.addProperty("is_show", 1);
        c.addProperty("status", meta.status);
        return c;
    }

    private JsonObject campaigns(String ids) {
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Product product = promotions.get(id.trim());
            if (product != null && product.flash) {
                JsonObject c = new JsonObject();
                c.addProperty("campaign_id", "c" + product.promotionId);
                c.addProperty("promotion_id", product.promotionId);
                c.addProperty("price", product.price);
                c.addProperty("label", "Flash sale");
                long now = System.currentTimeMillis() / 1000;
                c.addProperty("start_time", now - 60);
                c.addProperty("end_time", now + 3600);
                items.add(c);
            }
        }
        reply.add("campaigns", items);
        reply.addProperty("server_time", System.currentTimeMillis() / 1000);
        return reply;
    }

    private JsonObject notificationJson(Product product) {
        JsonObject n = new JsonObject();
        n.addProperty("promotion_id", product.promotionId);
        n.addProperty("has_stock", product.stock > 0 ? 1 : 0);
        return n;
    }

    private JsonObject notifications(String ids) {
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Product product = promotions.get(id.trim());
            if (product != null) {
                items.add(notificationJson(product));
            }
        }
        reply.add("notifications", items);
        return reply;
    }

    private JsonObject skuNotification(String promotionId, String skuId) {
        Product product = promotions.get(promotionId);
        if (product == null) {
            return error(40004, "promotion not found");
        }
        JsonObject reply = ok();
        JsonObject notification = notificationJson(product);
        int[] sku = skuId == null ? null : product.skus.get(skuId);
        if (sku != null) {
            notification.addProperty("has_stock", sku[0] > 0 ? 1 : 0);
        }
        reply.add("notification", notification);
        return reply;
    }

    /** Checks the SKU has the count in stock; if so an unpaid order holds it and its page is answered. */
    private JsonObject checkSku(Map<String, String> p) {
        Product product = promotions.get(p.get("promotion_id"));
        if (product == null) {
            return error(40004, "promotion not found");
        }
        int count = parseInt(p.get("buy_num"), 0);
        int[] sku = product.skus.get(p.get("sku_id"));
        int stock = sku != null ? sku[0] : product.stock;
        if (count <= 0) {
            return error(40002, "invalid buy_num");
        }
        if (count > stock) {
            return error(40005, "Sold out, pick another");
        }
        if (sku != null) {
            sku[0] -= count;
        } else {
            product.stock -= count;
        }
        int price = sku != null ? sku[1] : product.price;
        Order order = new Order("o" + nextOrder++, null, product.promotionId, price * count);
        orders.put(order.orderId, order);
        JsonObject reply = ok();
        reply.addProperty("order_url", "sslocal://order?order_id=" + order.orderId);
        return reply;
    }

    /**
     * A viewer's "buy": a product with SKUs opens the SKU sheet (skip 0); one without is ordered
     * at once, an unpaid order of one piece, and its page is answered (skip 1).
     */
    private JsonObject confirmOrder(Map<String, String> p) {
        Product product = promotions.get(p.get("promotion_id"));
        if (product == null) {
            return error(40004, "promotion not found");
        }
        JsonObject reply = ok();
        if (!product.skus.isEmpty()) {
            reply.addProperty("skip", 0);
            return reply;
        }
        if (product.stock <= 0) {
            return error(40005, "Sold out");
        }
        product.stock--;
        Order order = new Order("o" + nextOrder++, p.get("room_id"), product.promotionId, product.price);
        orders.put(order.orderId, order);
        reply.addProperty("skip", 1);
        reply.addProperty("order_url", "sslocal://order?order_id=" + order.orderId);
        return reply;
    }

    /** The coupon an order of a promoted product uses: a claimed one whose meta exists. */
    private JsonObject couponOrder(Map<String, String> p) {
        String metaId = p.get("meta_id");
        if (metaId == null || !metas.containsKey(metaId) || !claimed.contains(metaId)) {
            return error(40404, "No coupon for this order");
        }
        JsonObject reply = ok();
        reply.addProperty("status_msg", "Coupon used: " + metas.get(metaId).title);
        reply.addProperty("coupon_id", new ArrayList<>(claimed).indexOf(metaId) + 1);
        return reply;
    }

    private JsonObject applyCoupon(String metaId) {
        CouponMeta meta = metaId == null ? null : metas.get(metaId);
        if (meta == null) {
            return error(40404, "coupon not found");
        }
        if (claimed.contains(metaId)) {
            return error(40010, "You already claimed this coupon");
        }
        if (meta.remaining <= 0) {
            return error(40006, "coupon sold out");
        }
        meta.remaining--;
        meta.status = 1;
        claimed.add(metaId);
        JsonObject reply = ok();
        reply.addProperty("can_apply", false);
        return reply;
    }

    private JsonObject productCoupons(String productId) {
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        for (CouponMeta meta : productCoupons.getOrDefault(productId, new ArrayList<>())) {
            JsonObject c = couponJson(meta);
            c.addProperty("has_applied", claimed.contains(meta.metaId) ? 1 : 0);
            items.add(c);
        }
        reply.add("coupon_metas", items);
        return reply;
    }

    private JsonObject promotionReply(String promotionId, boolean detail) {
        Product product = promotions.get(promotionId);
        if (product == null) {
            return error(40004, "promotion not found");
        }
        JsonObject reply = ok();
        JsonObject promotion = promotionJson(product, 0);
        List<CouponMeta> offered = productCoupons.get("p" + promotionId);
        if (offered != null) {
            JsonArray coupons = new JsonArray();
            for (CouponMeta meta : offered) {
                JsonObject c = new JsonObject();
                c.addProperty("meta_id", meta.metaId);
                c.addProperty("title", meta.title);
                coupons.add(c);
            }
            promotion.add("coupons", coupons);
        }
        reply.add("promotion", promotion);
        if (detail) {
            JsonArray images = new JsonArray();
            images.add("http://localhost/img/" + promotionId + "/1.png");
            images.add("http://localhost/img/" + promotionId + "/2.png");
            reply.add("images", images);
            if (!product.skus.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("title", "Spec");
                JsonArray list = new JsonArray();
                JsonObject stocks = new JsonObject();
                for (Map.Entry<String, int[]> sku : product.skus.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", sku.getKey());
                    item.addProperty("name", sku.getKey());
                    item.addProperty("image_url", "http://localhost/img/" + promotionId + "/" + sku.getKey() + ".png");
                    list.add(item);
                    JsonObject stock = new JsonObject();
                    stock.addProperty("sku_id", sku.getKey());
                    stock.addProperty("stock_num", sku.getValue()[0]);
                    stock.addProperty("price", sku.getValue()[1]);
                    stocks.add(sku.getKey(), stock);
                }
                group.add("list", list);
                JsonArray groups = new JsonArray();
                groups.add(group);
                reply.add("sku_groups", groups);
                reply.add("sku_stocks", stocks);
            }
        }
        return reply;
    }

    private JsonObject createOrder(Map<String, String> p) {
        Product product = promotions.get(p.get("promotion_id"));
        if (product == null) {
            return error(40004, "promotion not found");
        }
        int count = parseInt(p.get("buy_num"), 0);
        if (count <= 0) {
            return error(40002, "invalid buy_num");
        }
        if (count > product.stock) {
            return error(40005, "out of stock");
        }
        product.stock -= count;
        Order order = new Order("o" + nextOrder++, p.get("room_id"), product.promotionId, product.price * count);
        orders.put(order.orderId, order);
        JsonObject reply = ok();
        reply.addProperty("order_id", order.orderId);
        reply.addProperty("total_price", order.total);
        reply.addProperty("pay_status", "unpaid");
        return reply;
    }

    private JsonObject unpaidOrder(String roomId) {
        JsonObject reply = ok();
        for (Order order : orders.values()) {
            if (!order.paid && order.roomId != null && order.roomId.equals(roomId)) {
                reply.addProperty("unpaid_order_id", order.orderId);
            }
        }
        reply.addProperty("orders_url", "sslocal://orders?room_id=" + roomId);
        return reply;
    }

    private JsonObject couponMeta(String metaId) {
        CouponMeta meta = metas.get(metaId);
        if (meta == null) {
            return error(40404, "coupon not found");
        }
        JsonObject reply = ok();
        reply.add("coupon_meta", couponJson(meta));
        return reply;
    }

    private JsonObject distributeCoupon(String roomId, String metaId) {
        CouponMeta meta = metas.get(metaId);
        if (meta == null || !coupons.getOrDefault(roomId, new ArrayList<>()).contains(meta)) {
            return error(40404, "coupon not found");
        }
        if (meta.remaining <= 0) {
            return error(40006, "coupon sold out");
        }
        meta.status = 1;
        sentCoupons.put(roomId, metaId);
        return ok();
    }

    private JsonObject createFlashProduct(Map<String, String> p) {
        String roomId = p.get("room_id");
        int price = parseInt(p.get("price"), 0);
        int stock = parseInt(p.get("stock_num"), 0);
        if (roomId == null || !uploads.containsKey(p.get("image_uri"))) {
            return error(40007, "picture not uploaded");
        }
        if (price <= 0 || stock <= 0) {
            return error(40002, "invalid price or stock");
        }
        String promotionId = "f" + (promotions.size() + 1);
        addProduct(roomId, promotionId, p.get("title"), price, stock, true);
        JsonObject reply = ok();
        reply.addProperty("promotion_id", promotionId);
        return reply;
    }

    private JsonObject stopCoupon(String roomId, String metaId) {
        CouponMeta meta = metas.get(metaId);
        if (meta == null || roomId == null || !metaId.equals(sentCoupons.get(roomId))) {
            return error(40404, "coupon not being sent");
        }
        meta.status = 0;
        sentCoupons.remove(roomId);
        return ok();
    }

    /** The coupon being sent to the room's viewers, or null. */
    public synchronized String sentCoupon(String roomId) {
        return sentCoupons.get(roomId);
    }

    private JsonObject roomCard(String roomId, String type) {
        String[] card = cards.get(roomId + "/" + type);
        Product product = card == null ? null : promotions.get(card[0]);
        if (product == null) {
            return error(40004, "no card");
        }
        JsonObject promotion = promotionJson(product, 0);
        JsonObject extra = new JsonObject();
        extra.addProperty("operate_time", card[1]);
        promotion.add("extra", extra);
        JsonArray coupons = new JsonArray();
        for (CouponMeta meta : coupons(roomId)) {
            JsonObject c = new JsonObject();
            c.addProperty("meta_id", meta.metaId);
            c.addProperty("title", meta.title);
            coupons.add(c);
        }
        promotion.add("coupons", coupons);
        JsonObject reply = ok();
        reply.add("promotion", promotion);
        return reply;
    }

    private List<CouponMeta> coupons(String roomId) {
        return coupons.getOrDefault(roomId, new ArrayList<>());
    }

    /** The room's products as sold so far, ten a page; the next page's cursor is its index. */
    private JsonObject transactions(String roomId, int page) {
        List<Product> list = rooms.get(roomId);
        if (list == null) {
            return error(40001, "room has no shop");
        }
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        int from = Math.max(0, page) * 10;
        for (int i = from; i < Math.min(list.size(), from + 10); i++) {
            items.add(promotionJson(list.get(i), i + 1));
        }
        reply.add("data", items);
        reply.addProperty("has_more", list.size() > from + 10);
        reply.addProperty("next_page", String.valueOf(page + 1));
        reply.addProperty("stat_explain", "Figures are updated every minute");
        reply.addProperty("stat_explain_url", "http://localhost/stat/explain");
        return reply;
    }

    private JsonObject bindCoupon(String roomId, String metaId) {
        CouponMeta meta = metas.get(metaId);
        if (meta == null || roomId == null) {
            return error(40404, "coupon not found");
        }
        List<CouponMeta> list = coupons.computeIfAbsent(roomId, k -> new ArrayList<>());
        if (list.contains(meta)) {
            return error(40009, "coupon already bound");
        }
        list.add(meta);
        return ok();
    }

    private JsonObject explain(Map<String, String> p) {
        String roomId = p.get("room_id");
        if ("true".equals(p.get("cancel"))) {
            explained.remove(roomId);
        } else if (promotions.containsKey(p.get("promotion_id"))) {
            explained.put(roomId, p.get("promotion_id"));
        } else {
            return error(40004, "promotion not found");
        }
        return ok();
    }

    private JsonObject search(String keyword) {
        JsonObject reply = ok();
        JsonArray items = new JsonArray();
        for (Product product : promotions.values()) {
            if (keyword != null && product.title.toLowerCase().contains(keyword.toLowerCase())) {
                items.add(promotionJson(product, 0));
            }
        }
        reply.add("data", items);
        return reply;
    }

    private JsonObject roomInfo(String roomId) {
        JsonObject reply = ok();
        JsonArray stats = new JsonArray();
        JsonObject count = new JsonObject();
        count.addProperty("name", "products");
        count.addProperty("type", "count");
        count.addProperty("value", String.valueOf(rooms.getOrDefault(roomId, new ArrayList<>()).size()));
        stats.add(count);
        reply.add("data", stats);
        return reply;
    }

    private JsonObject screenshot(Map<String, String> p) {
        if (!uploads.containsKey(p.get("screenshot"))) {
            return error(40007, "screenshot not uploaded");
        }
        screenshots.add(p);
        return ok();
    }

    private static JsonObject config() {
        JsonObject reply = ok();
        JsonObject data = new JsonObject();
        data.addProperty("coupon_enable", "1");
        data.addProperty("flash_enable", "1");
        reply.add("data", data);
        return reply;
    }
}
