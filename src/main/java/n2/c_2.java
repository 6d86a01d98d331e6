/*
 * Checks: e a parameter, d a call's value and b any value are not null; a is null-safe equality;
 * g throws for a property read before it was set.
 */
package n2;

public final class c_2 {

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }

    public static void e(Object value, String parameter) {
        if (value == null) {
            throw new NullPointerException(parameter);
        }
    }

    public static void g(String property) {
        throw new IllegalStateException(property + " not initialized");
    }
}
