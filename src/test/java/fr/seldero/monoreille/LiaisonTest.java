/*
 * Robolectric tests of the camera link, run against FakeCamera on a free loopback port created for
 * each test instance. ouvrirSur opens MainActivity on a camera address and announces Wi-Fi through
 * Demarrage. The tests then poll with attendre for frames and their rate, the not-found and lost
 * panels, retry, the Wi-Fi settings button, and a stop that ends the reader thread. fermer closes
 * the server and pauses and stops the activity, so each test must set controleur.
 */
package fr.seldero.monoreille;

import static fr.seldero.monoreille.Demarrage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import camera.FakeCamera;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiaisonTest {

    /**
     * Port 0 lets the system pick a free port; as a field initializer it throws IOException, hence
     * the constructor's throws clause.
     */
    private final ServerSocket camera = FakeCamera.start(0);
    private final String adresse = "http://127.0.0.1:" + camera.getLocalPort() + "/";
    private ActivityController<MainActivity> controleur;

    public LiaisonTest() throws Exception {
    }

    @After
    public void fermer() throws Exception {
        camera.close();
        // Pausing and stopping needs a started activity, which is why the stop test restarts it at
        // its end.
        controleur.pause().stop();
    }

    private MainActivity ouvrirSur(String camera) {
        controleur = ouvrir(camera);
        // Wi-Fi is announced only after the activity is built; the no-Wi-Fi test skips this step.
        annoncerWifi();
        return controleur.get();
    }

    private static boolean montre(MainActivity activite, int texte) {
        // Visibility 0 is VISIBLE; the message must equal the string resource exactly.
        return activite.panneau.getVisibility() == 0 && activite.message.getText().equals(activite.getString(texte));
    }

    @Test
    public void framesFromTheCameraReachTheScreenWithTheirRate() throws Exception {
        MainActivity activite = ouvrirSur(adresse);
        assertTrue(attendre(() -> activite.img != null && activite.panneau.getVisibility() == 8));
        // 320 is the width of FakeCamera's frames.
        assertEquals(320, activite.image.getDrawable().getIntrinsicWidth());
        // The rate must be a positive integer with no leading zero.
        assertTrue(attendre(() -> activite.statut.getText().toString().matches("[1-9]\\d* images/s")));
    }

    @Test
    public void noCameraGivesNotFoundThenRetryReconnects() throws Exception {
        ServerSocket fermee = new ServerSocket(0);
        // Binding then closing leaves a port with no listener, so connecting to it is refused.
        fermee.close();
        MainActivity activite = ouvrirSur("http://127.0.0.1:" + fermee.getLocalPort() + "/");
        assertTrue(attendre(() -> montre(activite, R.string.etat_introuvable)));
        ((SharedPreferences) activite.lazyPreferences.getValue()).edit().putString("camera", adresse).commit();
        activite.boutonReessayer.performClick();
        assertTrue(attendre(() -> activite.img != null && activite.panneau.getVisibility() == 8));
    }

    @Test
    public void streamEndOrNetworkLostGivesLinkLost() throws Exception {
        MainActivity activite = ouvrirSur(adresse);
        assertTrue(attendre(() -> activite.img != null));
        // Closing the server ends FakeCamera's send loop, which ends the stream.
        camera.close();
        assertTrue(attendre(() -> montre(activite, R.string.etat_perdue)));
        activite.setState(1);
        // The state is reset first, so the panel must come back from the network callback's onLost
        // alone.
        activite.liaison.networkListener.onLost(activite.liaison.current);
        assertTrue(attendre(() -> montre(activite, R.string.etat_perdue)));
    }

    @Test
    public void noWifiGivesNotFoundAndTheWifiButtonOpensSettings() throws Exception {
        controleur = ouvrir(adresse);
        MainActivity activite = controleur.get();
        // With no Wi-Fi announced, 11 seconds of main looper time are expected to end on
        // not-found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(montre(activite, R.string.etat_introuvable));
        activite.boutonWifi.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activite).getNextStartedActivity().getAction());
    }

    @Test
    public void stopEndsReadingAndReleasesTheCallback() throws Exception {
        MainActivity activite = ouvrirSur(adresse);
        assertTrue(attendre(() -> activite.img != null));
        Thread lecteur = activite.liaison.lecteur;
        controleur.pause().stop();
        lecteur.join(5000);
        assertFalse(lecteur.isAlive());
        assertTrue(shadowOf(activite.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
        // Restarted so fermer's pause and stop still act on a started activity.
        controleur.start();
    }
}
