/*
 * Mutable pair compared element by element, with null allowed in either slot.
 */
package com.bytedance.apm.util;

public final class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Pair2)) {
            return false;
        }

        Pair2 that = (Pair2) object;
        return (ObjectUtils.isEqual(that.first, this.first) &&
            ObjectUtils.isEqual(that.second, this.second));
    }

    @Override
    public int hashCode() {
        // Null counts as 0, and the XOR keeps hashCode consistent with equals; changing first or
        // second after the pair is stored in a hash collection makes it unfindable.
        return ((first == null) ? 0 : first.hashCode()) ^
            ((second == null) ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + String.valueOf(first) + " " + second + "}";
    }
}
