// Stand-in for ByteDance's common utility jar (com.bytedance.common.utility.Lists): only the members the code calls.
package com.bytedance.common.utility;

import java.util.Collection;

public class Lists {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
