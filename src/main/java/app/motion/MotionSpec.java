/*
 * Reads an animator resource into per-property motion data. loadSpec inflates the resource and
 * flattens it into a list: the children of an AnimatorSet, or a one-element list for any other
 * animator. fromAnimators then records, for each ObjectAnimator, its PropertyValuesHolder array in
 * propertyValues and its timing in timings, both under the property name. Equality, hash and
 * toString use timings only.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
    /**
     * Both are filled by fromAnimators with the property name as the key; propertyValues is never
     * read inside this class.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap();
    public final SimpleArrayMap propertyValues = new SimpleArrayMap();

    public static MotionSpec loadSpec(Context context, int resId) {
        try {
            Animator inflatedAnimator = AnimatorInflater.loadAnimator(context, resId);
            if (inflatedAnimator instanceof AnimatorSet) {
                ArrayList<Animator> animators = ((AnimatorSet) inflatedAnimator).getChildAnimations();
                // getChildAnimations gives only the set's direct children, so a nested AnimatorSet
                // reaches fromAnimators as a non-ObjectAnimator and makes it throw.
                return fromAnimators(animators);
            } else if (inflatedAnimator != null) {
                ArrayList<Animator> animators = new ArrayList<Animator>();
                animators.add(inflatedAnimator);
                return fromAnimators(animators);
            } else {
                return null;
            }
        } catch (Exception exception) {
            // Any failure, including the IllegalArgumentException from fromAnimators, is logged
            // with the resource id in hex (id 26 prints as #0x1a) and turned into a null result.
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(resId), exception);
            return null;
        }
    }

    public static MotionSpec fromAnimators(ArrayList animators) {
        MotionSpec spec = new MotionSpec();
        int size = animators.size();

        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }

            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String name = objectAnimator.getPropertyName();
            PropertyValuesHolder[] propertyValues = objectAnimator.getValues();

            spec.propertyValues.put(name, propertyValues);

            String propertyName = objectAnimator.getPropertyName();
            long delay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();

            // Framework interpolators are swapped for the Interpolators constants; any other
            // interpolator is kept as it is.
            if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
                interpolator = Interpolators.FAST_OUT_SLOW_IN;
            } else if (interpolator instanceof AccelerateInterpolator) {
                interpolator = Interpolators.FAST_OUT_LINEAR_IN;
            } else if (interpolator instanceof DecelerateInterpolator) {
                interpolator = Interpolators.LINEAR_OUT_SLOW_IN;
            }

            MotionTiming timing = new MotionTiming();
            timing.repeatCount = 0;
            timing.repeatMode = ObjectAnimator.RESTART;
            // All five fields are read from the same animator.
            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            timing.delay = delay;
            timing.duration = duration;
            timing.interpolator = interpolator;
            spec.timings.put(propertyName, timing);
        }

        return spec;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof MotionSpec)) {
            return false;
        } else {
            MotionSpec other = (MotionSpec) object;
            return this.timings.equals(other.timings);
        }
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // Gives a newline, the class name, an opening brace, the identity hash in hex, " timings:
        // " with the timings, then a closing brace and a newline.
        return "\n" + this.getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
