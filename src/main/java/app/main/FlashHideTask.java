/*
 * Work posted on the main handler: kind 0 hides the photo flash, kind 1 ticks the recording's
 * chrono.
 */
package app.main;

import fr.seldero.monoreille.MainActivity;

public final class FlashHideTask implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public FlashHideTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            activity.updateChrono();
        } else {
            activity.flash.setVisibility(8);
        }
    }
}
