/*
 * Robolectric tests of the main screen, each opening MainActivity with a 40 by 20 picture in its
 * zoom view. One group checks how rotation and mirror, whether saved beforehand or set by the
 * buttons, show up in the image matrix and in the "MainActivity" preferences. Another drives
 * setState through every state and reads the panel, its three controls and the title. The last
 * group feeds synthetic MotionEvents to VueZoom through toucher, with geste chaining a down, moves
 * and an up, and reads its own matrix to check the zoom limits.
 */
package fr.seldero.monoreille;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import kotlin.NoWhenBranchMatchedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcranTest {

    /**
     * Same preferences file and mode the activity is expected to use: tests seed it before opening
     * and read it after clicks.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);

    private MainActivity ouvrir() {
        MainActivity activite = Robolectric.setupActivity(MainActivity.class);
        // Gives the view a 40 by 20 picture before any check reads its matrix.
        activite.image.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        return activite;
    }

    /** The image matrix's scale x, skew x, skew y. */
    private static String matrice(MainActivity activite) {
        float[] m = new float[9];
        activite.image.getImageMatrix().getValues(m);
        // Round then signum turns each entry into -1, 0 or 1, so the text shows orientation and
        // not the fit scale: a mirror alone gives "-1.0 0.0 0.0", a quarter turn with mirror "0.0
        // 1.0 1.0". A scale under 0.5 would round to 0 and read as 0.
        return Math.signum(Math.round(m[0])) + " " + Math.signum(Math.round(m[1])) + " " + Math.signum(Math.round(m[3]));
    }

    @Test
    public void opensWithInsetsAndTheSavedRotationAndMirror() {
        // commit writes synchronously, so the saved 90 and mirror are stored before the activity
        // is set up.
        preferences.edit().putInt("rotation", 90).putBoolean("miroir", true).commit();
        MainActivity activite = ouvrir();
        assertEquals("0.0 1.0 1.0", matrice(activite));
        // Insets of 24 at the top and 48 at the bottom, sent from the root, are expected back as
        // padding on haut and bas.
        activite.findViewById(R.id.racine).dispatchApplyWindowInsets(new WindowInsets(new Rect(0, 24, 0, 48)));
        assertEquals(24, activite.haut.getPaddingTop());
        assertEquals(48, activite.bas.getPaddingBottom());
    }

    @Test
    public void mirrorAndRotationButtonsChangeThePictureAndAreSaved() {
        MainActivity activite = ouvrir();
        activite.findViewById(R.id.bouton_miroir).performClick();
        assertEquals("-1.0 0.0 0.0", matrice(activite));
        // Five clicks ending at 90 match steps of 90 degrees taken modulo 360: 5 × 90 = 450, which
        // is 90.
        for (int i = 0; i < 5; i++) {
            activite.findViewById(R.id.bouton_rotation).performClick();
        }
        assertEquals("0.0 1.0 1.0", matrice(activite));
        assertEquals(90, preferences.getInt("rotation", 0));
        assertTrue(preferences.getBoolean("miroir", false));
    }

    @Test
    public void eachStateSetsThePanelAndTheTitle() {
        MainActivity activite = ouvrir();
        // message, then the visibilities (0 shown, 8 gone) of spinner + 10 retry + 100 Wi-Fi
        String[] panneaux = {"Recherche du Wi-Fi de la caméra… 880", "Connexion à la caméra… 800", "En attente de l'image… 880", "",
            "Aucune image ne vient de la caméra 0", "Caméra introuvable 8", "Liaison perdue avec la caméra 8"};
        for (int etat = 1; etat <= 7; etat++) {
            // The rate is set to 12 before each state to show that none of states 1 to 7 puts it
            // in the title.
            activite.affichage = 12;
            activite.setState(etat);
            // Visibilities packed as decimal digits (spinner units, retry tens, Wi-Fi hundreds):
            // "880" means only the spinner shows, "8" means only the spinner is gone.
            String vu = activite.message.getText() + " " + (activite.attente.getVisibility() + 10 * activite.boutonReessayer.getVisibility() + 100 * activite.boutonWifi.getVisibility());
            // A hidden panel compares as an empty string, which only state 4 expects.
            assertEquals(panneaux[etat - 1], activite.panneau.getVisibility() == 0 ? vu : "");
            assertEquals("Monoreille", activite.statut.getText().toString());
        }
        activite.setState(4);
        activite.affichage = 12;
        // In state 4 the title takes the rate, so 12 becomes "12 images/s".
        activite.updateStatus();
        assertEquals("12 images/s", activite.statut.getText().toString());
        // A state outside 1 to 7 matches no branch of the Kotlin when and throws.
        assertThrows(NoWhenBranchMatchedException.class, () -> activite.setState(8));
    }

    /** A touch at time t: one finger at (x, 200), or two in a pinch. */
    private static void toucher(View vue, long t, int action, float... x) {
        MotionEvent.PointerProperties[] doigts = new MotionEvent.PointerProperties[x.length];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[x.length];
        for (int i = 0; i < x.length; i++) {
            doigts[i] = new MotionEvent.PointerProperties();
            doigts[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = x[i];
            points[i].y = 200;
        }
        // Down time 0, no meta or button state, precision 1 on both axes and device, edge flags,
        // source and flags all 0; pointer ids run 0 to n-1.
        vue.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x.length, doigts, points, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Pinches through the spans (a drag with a single one, from 100), then gives matrice's value at index. */
    private static float geste(VueZoom vue, int index, float... ecarts) {
        // The first finger always starts at x 100, so a single value is a drag of value minus 100.
        toucher(vue, 0, ACTION_DOWN, 100);
        for (int i = 0; i < ecarts.length; i++) {
            // Two fingers are placed symmetrically around x 160: a span of 400 puts them at -40
            // and 360.
            float e = ecarts[i] / 2;
            // 0x105: the second finger comes down
            toucher(vue, 40 + 40 * i, ecarts.length == 1 ? ACTION_MOVE : i == 0 ? 0x105 : ACTION_MOVE,
                    ecarts.length == 1 ? new float[]{ecarts[0]} : new float[]{160 - e, 160 + e});
        }
        // Lifts at t 1000, far from the moves, with one pointer at x 0.
        toucher(vue, 1000, ACTION_UP, 0);
        float[] m = new float[9];
        // Reads VueZoom's own matrix field, not the image matrix that matrice reads.
        vue.matrice.getValues(m);
        return m[index];
    }

    @Test
    public void zoomStaysBetweenOneAndSixTimesAndInsideTheView() {
        VueZoom vue = ouvrir().image;
        // A 100 pixel drag at zoom 1 is expected to leave the x translation at 0.
        assertEquals(0f, geste(vue, 2, 200), 0f);
        // Spans grow from 200 to 3000, a factor of 15, yet the scale is expected to stop at 6.
        assertEquals(6f, geste(vue, 0, 200, 400, 800, 1600, 3000), 0.01f);
        // At zoom 6 a drag far to the right keeps x translation at 0, the left edge.
        assertEquals(0f, geste(vue, 2, 5000), 0.01f);
        // Dragging far left stops at 320 × (1 − 6) = −1600: for a 320 wide view, the picture's
        // right edge then meets the view's.
        assertEquals(320 * (1 - 6f), geste(vue, 2, -5000), 0.01f);
        // Shrinking spans from 3000 to 200 bring the scale back down, floored at 1.
        assertEquals(1f, geste(vue, 0, 3000, 1600, 800, 400, 200), 0.01f);
        // Each loop is a double tap at x 160, with 50 ms presses 150 ms apart: the first expects
        // 2.5, the second back to 1; mapRadius(1) reads the uniform scale.
        for (float zoom : new float[]{2.5f, 1f}) {
            toucher(vue, 2000, ACTION_DOWN, 160);
            toucher(vue, 2050, ACTION_UP, 160);
            toucher(vue, 2150, ACTION_DOWN, 160);
            toucher(vue, 2200, ACTION_UP, 160);
            assertEquals(zoom, vue.matrice.mapRadius(1), 0.01f);
        }
    }
}
