/*
 * Plain model grouping items under a code and name; each item holds value, unit and name strings.
 */
package com.bytedance.android.livesdk.livecommerce.model;

import java.util.List;

public class ProductGroup {
    public String code;
    public List<Item> items;
    public String name;


    public static final class Item {
        public String value;
        public String unit;
        public String name;
    }
}
