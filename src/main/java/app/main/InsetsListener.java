/*
 * Pads the top bar haut and the bottom bar bas by the system bars' insets, so that the picture
 * runs behind the bars while their content stays clear of them.
 */
package app.main;

import android.view.View;
import android.view.WindowInsets;

import fr.seldero.monoreille.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {

    public final MainActivity activity;

    public InsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        View haut = activity.haut;
        View bas = activity.bas;
        haut.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), haut.getPaddingBottom());
        bas.setPadding(insets.getSystemWindowInsetLeft(), bas.getPaddingTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
