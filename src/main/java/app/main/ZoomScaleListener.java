/*
 * Pinch zoom for a VueZoom: scales the shared matrix by the gesture's factor around its focus
 * point, then calls VueZoom.ajuster and appliquerMatrice.
 */
package app.main;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import fr.seldero.monoreille.VueZoom;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final VueZoom zoom;

    public ZoomScaleListener(VueZoom vueZoom) {
        this.zoom = vueZoom;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector d) {
        Intrinsics.checkNotNullParameter(d, "d");
        float scaleFactor;
        Matrix matrix = zoom.matrice;
        float[] fArr = zoom.valeurs;
        matrix.getValues(fArr);
        float scaleFactor2 = fArr[0] * d.getScaleFactor();
        // keep the total scale between 1x and 6x
        if (scaleFactor2 < 1.0f) {
            scaleFactor = 1.0f;
        } else if (scaleFactor2 > 6.0f) {
            scaleFactor = 6.0f;
        } else {
            scaleFactor = scaleFactor2;
        }
        // Turns the clamped target back into a relative factor: at scale 4 with a gesture factor
        // of 2 the target 8 clamps to 6, so the matrix is scaled by 1.5.
        float f = scaleFactor / fArr[0];
        matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
        VueZoom.ajuster(zoom);
        zoom.appliquerMatrice();
        return true;
    }
}
