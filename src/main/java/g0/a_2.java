/*
 * Hash of several values taken together.
 */
package g0;

import java.util.Arrays;

public final class a_2 {

    public static int b(Object[] values) {
        return Arrays.hashCode(values);
    }
}
