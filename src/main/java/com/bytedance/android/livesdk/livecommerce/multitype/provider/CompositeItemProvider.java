/*
 * Presents several lists as one flat, indexed sequence, where each list (group) is paired with a
 * condition that is asked on every call whether the group counts. addGroup and
 * addGroupWithCondition append to groups and visibilityConditions together, so index k of one
 * matches index k of the other. getCount and getItem both walk the groups in that order and skip
 * hidden ones. A group's items therefore shift position whenever an earlier group's visibility
 * changes.
 */
package com.bytedance.android.livesdk.livecommerce.multitype.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class CompositeItemProvider implements ItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parallel to visibilityConditions; both are public, so code that edits either list directly
     * must keep their sizes and order matched.
     */
    public List<List<?>> groups = new ArrayList();
    public List<ItemCondition> visibilityConditions = new ArrayList();

    /**
     * Asked on every getCount and getItem call, so a group can appear or disappear without being
     * removed.
     */
    public interface ItemCondition {
        boolean isVisible();
    }

    @Override // com.bytedance.android.livesdk.livecommerce.multitype.provider.ItemProvider
    public final int getCount() {
        // When the patch proxy reports support, its result replaces the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33889);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int i = 0;
        for (int i2 = 0; i2 < this.groups.size(); i2++) {
            List<?> list = this.groups.get(i2);
            ItemCondition itemCondition = this.visibilityConditions.get(i2);
            // Sums the sizes of visible groups only; for groups of sizes 2, 3 and 4 with the
            // middle one hidden, the count is 6.
            if (itemCondition != null && itemCondition.isVisible() && list != null) {
                i += list.size();
            }
        }
        return i;
    }

    @Override // com.bytedance.android.livesdk.livecommerce.multitype.provider.ItemProvider
    public final Object getItem(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 33888);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // i2 is the index still left after subtracting each earlier visible group's size. Example:
        // with groups of sizes 2 and 3, both visible, index 3 fails the first group (3 >= 2), so
        // i2 becomes 1, and the second group returns its element 1.
        int i2 = i;
        for (int i3 = 0; i3 < this.groups.size(); i3++) {
            List<?> list = this.groups.get(i3);
            ItemCondition itemCondition = this.visibilityConditions.get(i3);
            if (itemCondition != null && itemCondition.isVisible() && list != null) {
                if (i2 < list.size()) {
                    return list.get(i2);
                }
                i2 -= list.size();
            }
        }
        // Reached when the index is at or past getCount, so such positions yield null rather than
        // an exception.
        return null;
    }

    public final void addGroup(List<?> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 33891).isSupported) {
            return;
        }
        // Wraps the list with a condition that is always true, so the group is always counted.
        addGroupWithCondition(list, new ItemCondition() {

            @Override // com.bytedance.android.livesdk.livecommerce.multitype.provider.CompositeItemProvider.ItemCondition
            public final boolean isVisible() {
                return true;
            }
        });
    }

    public final void addGroupWithCondition(List<?> list, ItemCondition itemCondition) {
        // A null list or condition is dropped silently, so this path never adds nulls and keeps
        // both lists the same length.
        if (PatchProxy.proxy(new Object[]{list, itemCondition}, this, changeQuickRedirect, false, 33892).isSupported || list == null || itemCondition == null) {
            return;
        }
        this.groups.add(list);
        this.visibilityConditions.add(itemCondition);
    }
}
