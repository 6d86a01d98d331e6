/*
 * A message bar over the activity's content: h makes one, e places it above an anchor, i shows
 * it, run() takes it away, by itself in time. Fields: h Context, i view, D has an action.
 */
package a2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class o_2 implements Runnable {

    public final Context h;
    public final ViewGroup i;
    public boolean D;
    public final ViewGroup parent;
    public final int duration;
    public View anchor;

    public o_2(ViewGroup parent, int duration) {
        this.h = parent.getContext();
        this.parent = parent;
        this.duration = duration;
        this.i = new FrameLayout(h);
        i.addView(new SnackbarContentLayout(h));
    }

    /** Duration 0 is the long one: the bar stays 3.5 s. */
    public static o_2 h(View view, int text, int duration) {
        o_2 bar = new o_2((ViewGroup) view.getRootView().findViewById(android.R.id.content), duration);
        ((SnackbarContentLayout) bar.i.getChildAt(0)).getMessageView().setText(text);
        return bar;
    }

    public final void e(View anchor) {
        this.anchor = anchor;
    }

    public final void i() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        if (anchor != null) {
            params.bottomMargin = parent.getHeight() - anchor.getTop();
        }
        parent.addView(i, params);
        i.postDelayed(this, duration == 0 ? 3500 : duration);
    }

    @Override
    public final void run() {
        i.removeCallbacks(this);
        parent.removeView(i);
    }
}
