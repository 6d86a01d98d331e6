/*
 * Timing of one property in a MotionSpec: a the start delay, b the duration, c the interpolator,
 * d the repeat count and e the repeat mode. Two timings are equal when their numbers match and
 * their interpolators are of the same class.
 */
package app.motion;

import android.animation.TimeInterpolator;

import java.util.Objects;

public final class c_2 {

    public long a;
    public long b;
    public TimeInterpolator c;
    public int d;
    public int e;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) o;
        return a == other.a && b == other.b && d == other.d && e == other.e && c.getClass() == other.c.getClass();
    }

    @Override
    public final int hashCode() {
        return Objects.hash(a, b, c.getClass(), d, e);
    }

    @Override
    public final String toString() {
        return "c_2{delay: " + a + " duration: " + b + " interpolator: " + c.getClass() + " repeatCount: " + d + " repeatMode: " + e + "}";
    }
}
