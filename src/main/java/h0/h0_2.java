/*
 * Sets the listener that receives a view's window insets.
 */
package h0;

import android.view.View;

public final class h0_2 {

    public static void u(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
