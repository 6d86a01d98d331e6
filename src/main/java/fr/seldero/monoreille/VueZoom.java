/*
 * Shows the picture fitted to the view, turned and mirrored. matrice, the zoom and pan in view
 * coordinates, is edited by the two gesture listeners this view feeds, with valeurs as their
 * scratch array; appliquerMatrice puts fit, rotation, mirror and matrice together.
 */
package fr.seldero.monoreille;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.main.ZoomGestureListener;
import app.main.ZoomScaleListener;

public final class VueZoom extends ImageView {

    public final Matrix matrice = new Matrix();
    public final float[] valeurs = new float[9];
    private final ScaleGestureDetector pincement;
    private final GestureDetector gestes;
    private int rotationDegres;
    private boolean miroir;

    public VueZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix set by appliquerMatrice.
        setScaleType(ScaleType.MATRIX);
        pincement = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        gestes = new GestureDetector(context, new ZoomGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event; the other detector only gets events while no pinch
        // is in progress, so the two gestures do not mix.
        pincement.onTouchEvent(event);
        if (!pincement.isInProgress()) {
            gestes.onTouchEvent(event);
        }
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }

    public void setRotationDegres(int degres) {
        rotationDegres = degres;
        appliquerMatrice();
    }

    public void setMiroir(boolean miroir) {
        this.miroir = miroir;
        appliquerMatrice();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        appliquerMatrice();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        appliquerMatrice();
    }

    /** Moves matrice so that the view's rectangle, zoomed by it, still covers the whole view. */
    public static void ajuster(VueZoom vue) {
        Matrix matrix = vue.matrice;
        float[] fArr = vue.valeurs;
        matrix.getValues(fArr);
        // etendueX is the lowest translation allowed: at scale 2 on a 1000 px wide view it is
        // -1000, so the translation is clamped to the range -1000 to 0.
        float etendueX = vue.getWidth() * (1f - fArr[0]);
        float etendueY = vue.getHeight() * (1f - fArr[4]);
        // dx moves the translation back into range; for example, a translation of 100 gives dx =
        // -100, and -1200 gives 200.
        float dx = Math.max(etendueX, Math.min(0f, fArr[2])) - fArr[2];
        float dy = Math.max(etendueY, Math.min(0f, fArr[5])) - fArr[5];
        matrix.postTranslate(dx, dy);
    }

    public void appliquerMatrice() {
        Drawable drawable = getDrawable();
        // Before layout, or without a picture, nothing is done; onSizeChanged and setImageBitmap
        // call this again later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float largeur = drawable.getIntrinsicWidth();
        float hauteur = drawable.getIntrinsicHeight();
        // A quarter turn swaps the picture's width and height when fitting it.
        boolean couche = rotationDegres % 180 != 0;
        // For example, a 640x480 picture in a 1080x1920 view turned 90 degrees gives min(1080 /
        // 480, 1920 / 640) = min(2.25, 3) = 2.25.
        float echelle = Math.min(getWidth() / (couche ? hauteur : largeur), getHeight() / (couche ? largeur : hauteur));
        // The matrix is rebuilt each time, so repeated calls do not pile up rotations or scales.
        Matrix matrix = new Matrix();
        // The order matters: center the picture on the origin, rotate it, scale it with x negated
        // for the mirror so the flip is horizontal on screen, move it to the view's center, then
        // apply the zoom and pan in view coordinates.
        matrix.postTranslate(-largeur / 2f, -hauteur / 2f);
        matrix.postRotate(rotationDegres);
        matrix.postScale(miroir ? -echelle : echelle, echelle);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        matrix.postConcat(matrice);
        setImageMatrix(matrix);
    }
}
