/*
 * The curves MotionSpec puts in place of the framework's interpolators: b for
 * accelerate-decelerate or none, c for accelerate, d for decelerate. Each is of its own class, so
 * that c_2, which compares interpolators by class, tells them apart.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

public final class a_2 {

    public static final TimeInterpolator b = new PathInterpolator(0.4f, 0f, 0.2f, 1f) {
    };
    public static final TimeInterpolator c = new PathInterpolator(0.4f, 0f, 1f, 1f) {
    };
    public static final TimeInterpolator d = new PathInterpolator(0f, 0f, 0.2f, 1f) {
    };
}
