/*
 * From API 30: whether the window's content fits inside the system bars.
 */
package h0;

import android.view.Window;

public final class z0_2 {

    public static void a(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
