/*
 * The curves MotionSpec puts in place of the framework's interpolators. Each is of its own class,
 * so that MotionTiming, which compares interpolators by class, tells them apart.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

public final class Interpolators {

    public static final TimeInterpolator FAST_OUT_SLOW_IN = new PathInterpolator(0.4f, 0f, 0.2f, 1f) {
    };
    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new PathInterpolator(0.4f, 0f, 1f, 1f) {
    };
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new PathInterpolator(0f, 0f, 0.2f, 1f) {
    };
}
