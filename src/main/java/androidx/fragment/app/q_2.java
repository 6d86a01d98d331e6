/*
 * Thrown by MainActivity.setState for a state that has no case.
 */
package androidx.fragment.app;

public final class q_2 extends RuntimeException {
}
