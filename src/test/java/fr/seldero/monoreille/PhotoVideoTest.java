/*
 * Robolectric tests of saving a photo and a video with no camera: frames come from the test, set
 * as img or handed to recording.addFrame. The link is made inactive at construction so states do
 * not end a recording by themselves. barre reads the newest message bar and, if it offers "Voir",
 * opens what it points to and keeps the bytes in fichier. The tests then check the saved JPEG, the
 * flash timing, the timer, the AVI layout, and how a state or a stop ends the recording.
 */
package fr.seldero.monoreille;

import static fr.seldero.monoreille.Demarrage.attendre;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTest {

    /**
     * Field initializers run in order, so the activity exists before the instance block below
     * makes its link inactive.
     */
    private final ActivityController<MainActivity> controleur = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activite = controleur.get();
    private final Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    /**
     * Bytes of the last file opened through "Voir"; null when the latest bar had none.
     */
    private byte[] fichier;

    {
        // no camera here: the link, left quiet, does not stop the recording with its states
        activite.liaison.active = false;
    }

    /** The newest message bar's text; its "Voir", when shown, is clicked and what it opens kept in fichier. */
    private String barre() throws Exception {
        SnackbarContentLayout barre = Demarrage.barre(activite);
        // Cleared first, so a file from an earlier bar can never pass as the current one.
        fichier = null;
        if (barre == null) {
            return "";
        }
        if (barre.getActionView().getVisibility() == 0 && barre.getActionView().getText().toString().equals("Voir")) {
            barre.getActionView().performClick();
            Intent ouverture = shadowOf(activite).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, ouverture.getAction());
            // Reads the whole content behind the URI the view intent carries.
            fichier = activite.getContentResolver().openInputStream(ouverture.getData()).readAllBytes();
        }
        return barre.getMessageView().getText().toString();
    }

    @Test
    public void photoOfTheFrameLandsInTheGallery() throws Exception {
        activite.findViewById(R.id.bouton_photo).performClick();
        // With no frame yet, the photo fails and the bar has no "Voir".
        assertEquals("La photo n'a pas pu être enregistrée", barre());
        assertNull(fichier);
        activite.img = image;
        activite.findViewById(R.id.bouton_photo).performClick();
        // The flash is visible right after the photo and must be gone after a second of main
        // looper time.
        assertEquals(0, activite.flash.getVisibility());
        assertEquals("Photo enregistrée", barre());
        assertEquals(64, BitmapFactory.decodeByteArray(fichier, 0, fichier.length).getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, activite.flash.getVisibility());
    }

    @Test
    public void videoRecordsTheFramesHandedOver() throws Exception {
        activite.boutonVideo.performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // One JPEG at quality 90, handed over twice as 64 by 48 frames.
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        activite.recording.addFrame(jpeg.toByteArray(), 64, 48);
        activite.recording.addFrame(jpeg.toByteArray(), 64, 48);
        // 125.5 seconds show as 2:05 while recording, with the button labelled to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125500));
        assertEquals("2:05 Arrêter", activite.chrono.getText() + " " + activite.libelleVideo.getText());
        // State 5 leaves the recording running; only the next click ends it.
        activite.setState(5);
        activite.boutonVideo.performClick();
        assertNull(activite.recording);
        assertTrue(attendre(() -> barre().equals("Vidéo enregistrée")));
        // ISO-8859-1 maps each byte to one char, so indexOf gives byte offsets into the file.
        String avi = new String(fichier, "ISO-8859-1");
        assertTrue(avi.startsWith("RIFF") && avi.contains("AVI LIST") && avi.contains("idx1"));
        // two frame chunks, one after the other, and a frame count of 2
        assertEquals(avi.indexOf("00dc") + 8 + jpeg.size() + jpeg.size() % 2, avi.indexOf("00dc", avi.indexOf("00dc") + 1));
        // Offset 24 from "avih" skips the tag, its size and four header words to reach the total
        // frame count, a little-endian number whose low byte is 2.
        assertEquals(2, avi.charAt(avi.indexOf("avih") + 24));
    }

    @Test
    public void lostLinkOrStopEndsTheRecording() throws Exception {
        activite.boutonVideo.performClick();
        // State 7 ends the recording at once; with no frame, the bar reports a failure.
        activite.setState(7);
        assertNull(activite.recording);
        assertTrue(attendre(() -> barre().equals("La vidéo n'a pas pu être enregistrée")));
        activite.boutonVideo.performClick();
        // A three-byte frame, not a real JPEG, still gives a saved video when the activity stops.
        activite.recording.addFrame(new byte[]{1, 2, 3}, 64, 48);
        controleur.pause().stop();
        assertTrue(attendre(() -> barre().equals("Vidéo enregistrée")));
    }
}
