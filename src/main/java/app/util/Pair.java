/*
 * Immutable two-value tuple; its equality, hash and text form are built from both members, in
 * order.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) o;
        if (!Intrinsics.areEqual(first, pair.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = first;
        // A null member hashes as 0, and first is weighted by 31: member hashes 1 and 2 give 1*31
        // + 2 = 33, while the swapped pair gives 2*31 + 1 = 63.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + first + ", " + second + ')';
    }
}
