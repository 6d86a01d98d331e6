/*
 * Click on a message bar's action: runs the given listener, then takes the bar away.
 */
package a2;

import android.view.View;

public final class n_2 implements View.OnClickListener {

    public final o_2 bar;
    public final View.OnClickListener listener;

    public n_2(o_2 bar, View.OnClickListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        bar.run();
    }
}
