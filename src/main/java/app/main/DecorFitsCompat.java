/*
 * Below API 30: whether the window's content fits inside the system bars, through the decor
 * view's layout flags (stable, hide navigation, fullscreen).
 */
package app.main;

import android.view.View;
import android.view.Window;

public final class DecorFitsCompat {

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(fits ? flags & ~layout : flags | layout);
    }
}
