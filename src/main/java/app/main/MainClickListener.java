/*
 * The main screen's buttons, by code: 0 mirror, 1 rotation, 2 photo, 3 video, 4 retry, 5 Wi-Fi
 * settings. Mirror and rotation are saved as "miroir" and "rotation", which onCreate restores.
 */
package app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import fr.seldero.monoreille.MainActivity;
import fr.seldero.monoreille.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One class serves all six buttons; the code given at construction picks the action on each click,
 * so each button needs its own instance.
 */
public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int code;

    public MainClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Every click reads the same SharedPreferences from the activity's Lazy, which is where
        // onCreate restores mirror and rotation from.
        SharedPreferences preferences = (SharedPreferences) activity.lazyPreferences.getValue();
        switch (code) {
            case 0:
                // Each click flips the stored value, and a missing key counts as false, so the
                // first click turns mirroring on.
                boolean miroir = !preferences.getBoolean("miroir", false);
                preferences.edit().putBoolean("miroir", miroir).apply();
                activity.image.setMiroir(miroir);
                break;
            case 1:
                // Each click adds a quarter turn and wraps at 360, so the stored value stays in 0,
                // 90, 180, 270; for example, 270 + 90 = 360 gives 0.
                int rotation = (preferences.getInt("rotation", 0) + 90) % 360;
                preferences.edit().putInt("rotation", rotation).apply();
                activity.image.setRotationDegres(rotation);
                break;
            case 2:
                photo();
                break;
            case 3:
                video();
                break;
            case 4:
                activity.liaison.connect();
                break;
            // Code 5 lands here, and so does any code outside 0 to 4.
            default:
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /** The current frame to the gallery, with a flash; without one, or on failure, uri stays null. */
    private void photo() {
        Bitmap img = activity.img;
        Uri uri = null;
        if (img != null) {
            // The flash shows only when a frame exists; FlashHideTask kind 0 hides it 150 ms
            // later, whether or not the save works.
            activity.flash.setVisibility(0);
            activity.handler.postDelayed(new FlashHideTask(activity, 0), 150L);
            try {
                uri = VideoRecorder.galerie(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg", "image/jpeg", "Pictures/Monoreille");
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    img.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            } catch (Exception e) {
                // An exception while inserting, opening or compressing sets uri back to null, so
                // showSnackbar gets the failure text.
                uri = null;
            }
        }
        activity.showSnackbar(uri, R.string.photo_enregistree, R.string.photo_echec, "image/jpeg");
    }

    /** Starts a recording, or stops the one under way. */
    private void video() {
        // A click while a recording exists stops it instead of starting a second one.
        if (activity.recording != null) {
            activity.stopRecording();
            return;
        }
        try {
            // The AVI file is created in the cache here; on an IOException recording stays null,
            // so the next click tries again.
            activity.recording = new VideoRecorder(activity.getCacheDir());
        } catch (IOException e) {
            activity.showSnackbar(null, R.string.video_enregistree, R.string.video_echec, "video/avi");
            return;
        }
        activity.recordStartTime = SystemClock.elapsedRealtime();
        activity.chrono.setVisibility(0);
        activity.boutonVideo.setIconResource(R.drawable.ic_stop);
        activity.libelleVideo.setText(R.string.bouton_arreter);
        activity.updateChrono();
    }
}
