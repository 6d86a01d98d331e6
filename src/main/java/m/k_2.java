/*
 * The map MotionSpec fills, keyed by property name; equality, hash and text come from its entries.
 */
package m;

import java.util.HashMap;

public final class k_2 extends HashMap<Object, Object> {
}
