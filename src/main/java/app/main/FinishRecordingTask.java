/*
 * Work for MainActivity's executor. Kind 4 finishes a VideoRecorder off the main thread, then
 * shows on the main thread whether the video reached the gallery.
 */
package app.main;

import android.net.Uri;

import fr.seldero.monoreille.MainActivity;
import fr.seldero.monoreille.R;

public final class FinishRecordingTask implements Runnable {

    public final Object subject;
    public final int kind;
    public final Object owner;

    public FinishRecordingTask(Object subject, int kind, Object owner) {
        this.subject = subject;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (kind == 4) {
            MainActivity activity = (MainActivity) owner;
            Uri uri = ((VideoRecorder) subject).finish(activity);
            activity.handler.post(() -> activity.showSnackbar(uri, R.string.video_enregistree, R.string.video_echec, "video/avi"));
        }
    }
}
