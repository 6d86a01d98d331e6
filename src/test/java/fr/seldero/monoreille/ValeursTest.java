/*
 * Robolectric tests of small value types. MotionSpec is loaded from the platform fade_in animator,
 * and its equality follows the timings. TextPaintParams compares text size and break strategy and
 * prints its settings. Pair, Failure, Lazy and UnitMarker are checked for equality, hash, text and
 * one-time evaluation.
 */
package fr.seldero.monoreille;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.PrecomputedText;
import android.text.TextPaint;

import app.motion.MotionSpec;
import app.motion.Interpolators;
import app.motion.MotionTiming;
import app.text.TextPaintParams;
import app.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValeursTest {

    @Test
    public void motionSpecReadsAnAnimatorResource() {
        Context contexte = RuntimeEnvironment.getApplication();
        MotionSpec spec = MotionSpec.loadSpec(contexte, android.R.animator.fade_in);
        MotionTiming alpha = (MotionTiming) spec.timings.get("alpha");
        // The timing for "alpha" takes the platform's medium animation time as its duration.
        assertEquals(contexte.getResources().getInteger(android.R.integer.config_mediumAnimTime), alpha.duration);
        assertSame(Interpolators.FAST_OUT_LINEAR_IN, alpha.interpolator);
        // Two loads are equal by value, but changing one interpolator makes them differ.
        assertEquals(spec, MotionSpec.loadSpec(contexte, android.R.animator.fade_in));
        assertTrue(spec.toString().contains("timings: {alpha="));
        alpha.interpolator = Interpolators.LINEAR_OUT_SLOW_IN;
        assertNotEquals(spec, MotionSpec.loadSpec(contexte, android.R.animator.fade_in));
        // A string resource is not an animator: the load gives null and logs under "MotionSpec" a
        // message ending in the hex id.
        assertNull(MotionSpec.loadSpec(contexte, android.R.string.ok));
        assertTrue(ShadowLog.getLogsForTag("MotionSpec").get(0).msg.endsWith("#0x" + Integer.toHexString(android.R.string.ok)));
    }

    private static TextPaintParams parametres(float taille, int strategie) {
        TextPaint peinture = new TextPaint();
        peinture.setTextSize(taille);
        // Wraps platform PrecomputedText params built from a paint of the given size and break
        // strategy.
        return new TextPaintParams(new PrecomputedText.Params.Builder(peinture).setBreakStrategy(strategie).build());
    }

    @Test
    public void textPaintParamsCompareTheLayoutSettings() {
        assertEquals(parametres(14f, 1), parametres(14f, 1));
        assertEquals(parametres(14f, 1).hashCode(), parametres(14f, 1).hashCode());
        assertNotEquals(parametres(14f, 1), parametres(14.5f, 1));
        // A change of text size or break strategy alone breaks equality.
        assertNotEquals(parametres(14f, 1), parametres(14f, 2));
        assertTrue(parametres(42f, 1).toString().matches("\\{textSize=42.0, textScaleX=1.0, .*, breakStrategy=1, hyphenationFrequency=\\d}"));
    }

    @Test
    public void pairFailureAndLazyAreValues() {
        assertEquals(new Pair(1, null), new Pair(1, null));
        assertNotEquals(new Pair(1, 2), new Pair(2, 1));
        // 33 equals 31 × 1 + 2, consistent with the two element hashes combined by 31.
        assertEquals("(1, 2) 33", new Pair(1, 2) + " " + new Pair(1, 2).hashCode());
        IllegalStateException erreur = new IllegalStateException();
        assertEquals(new Failure(erreur), new Failure(erreur));
        // Failures are equal only when they wrap the same exception, not one of the same type.
        assertNotEquals(new Failure(erreur), new Failure(new IllegalStateException()));
        // A one-element array gives the lambda a counter it can change.
        int[] appels = {0};
        Lazy paresseux = new Lazy(() -> ++appels[0]);
        assertEquals("Lazy value not initialized yet.", paresseux.toString());
        assertEquals(1, paresseux.getValue());
        // The second getValue still gives 1, so the lambda ran only once.
        assertEquals("1 kotlin.Unit", paresseux.getValue() + " " + UnitMarker.UNIT);
    }
}
