/*
 * Computes one order-sensitive hash over a varargs array, returning 0 for a null array and
 * otherwise folding each element's hash into a running value.
 */
package com.bytedance.android.livesdk.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ArrayHashUtils {
  public static ChangeQuickRedirect quickRedirect;

  // Combines the hash codes of all elements, treating null elements as 0
  public static <T> int hashAll(T... elements) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    // When a patch is installed for this method, its result is returned instead of the computed
    // hash.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{elements}, null, changeQuickRedirect, true, 36297);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    } else if (elements == null) {
      return 0;
    } else {
      int hash = 1;
      for (T element : elements) {
        int elementHash = element == null ? 0 : element.hashCode();
        // Shift-and-subtract multiplies the running hash by 31, then the element hash is XORed in
        // rather than added; e.g. one null element gives 0 ^ 31 = 31.
        hash = elementHash ^ ((hash << 5) - hash);
      }
      return hash;
    }
  }
}
