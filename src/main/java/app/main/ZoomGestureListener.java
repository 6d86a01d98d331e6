/*
 * Handles taps and drags on a VueZoom: a double tap toggles between the reset matrix and a 2.5x
 * zoom around the tap point, and a drag pans only while zoomed. Each handler loads the scale from
 * matrice into valeurs, edits the matrix, then calls VueZoom.ajuster and appliquerMatrice in that
 * order.
 */
package app.main;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.seldero.monoreille.VueZoom;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final VueZoom zoom;

    public ZoomGestureListener(VueZoom vueZoom) {
        this.zoom = vueZoom;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        Matrix matrix = zoom.matrice;
        float[] fArr = zoom.valeurs;
        matrix.getValues(fArr);
        // Index 0 of Matrix.getValues is the X scale; above 1.01 the view counts as zoomed, so a
        // double tap resets it.
        if (fArr[0] > 1.01f) {
            matrix.reset();
        } else {
            matrix.postScale(2.5f, 2.5f, motionEvent.getX(), motionEvent.getY());
        }
        VueZoom.ajuster(zoom);
        zoom.appliquerMatrice();
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "e2");
        Matrix matrix = zoom.matrice;
        float[] fArr = zoom.valeurs;
        matrix.getValues(fArr);
        if (fArr[0] > 1.001f) {
            // Scroll distances run opposite to the finger's motion, so they are negated to make
            // the image follow the finger.
            matrix.postTranslate(-f, -f2);
            VueZoom.ajuster(zoom);
            zoom.appliquerMatrice();
        }
        return true;
    }
}
