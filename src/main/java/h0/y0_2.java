/*
 * Below API 30: whether the window's content fits inside the system bars, through the decor
 * view's layout flags (stable, hide navigation, fullscreen).
 */
package h0;

import android.view.View;
import android.view.Window;

public final class y0_2 {

    public static void a(Window window, boolean fits) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fits ? flags & ~0x700 : flags | 0x700);
    }
}
