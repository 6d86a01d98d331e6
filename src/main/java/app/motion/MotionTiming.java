/*
 * Timing of one property in a MotionSpec. Two timings are equal when their numbers match and
 * their interpolators are of the same class.
 */
package app.motion;

import android.animation.TimeInterpolator;

import java.util.Objects;

public final class MotionTiming {

    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionTiming)) {
            return false;
        }
        MotionTiming other = (MotionTiming) o;
        return delay == other.delay && duration == other.duration && repeatCount == other.repeatCount && repeatMode == other.repeatMode && interpolator.getClass() == other.interpolator.getClass();
    }

    @Override
    public final int hashCode() {
        return Objects.hash(delay, duration, interpolator.getClass(), repeatCount, repeatMode);
    }

    @Override
    public final String toString() {
        return "MotionTiming{delay: " + delay + " duration: " + duration + " interpolator: " + interpolator.getClass() + " repeatCount: " + repeatCount + " repeatMode: " + repeatMode + "}";
    }
}
