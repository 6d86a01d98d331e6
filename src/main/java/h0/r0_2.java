/*
 * Holds a static WeakHashMap keyed by views.
 */
package h0;

import java.util.WeakHashMap;

public final class r0_2 {

    public static final WeakHashMap a = new WeakHashMap();
}
