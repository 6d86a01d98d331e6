/*
 * The app's start, Robolectric being the host: the main screen on the camera stand-in for
 * -Dsecondes=N (6), printing what it shows, a photo and a video taken. Kept out of the test run.
 */
package fr.seldero.monoreille;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import camera.FakeCamera;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    @Test
    public void demarrer() throws Exception {
        ServerSocket camera = FakeCamera.start(0);
        ActivityController<MainActivity> controleur = ouvrir("http://127.0.0.1:" + camera.getLocalPort() + "/");
        annoncerWifi();
        MainActivity activite = controleur.get();
        // as a user would: a photo at 1.5 s, a video from 2.5 s to 4.5 s
        activite.handler.postDelayed(() -> activite.findViewById(R.id.bouton_photo).performClick(), 1500);
        activite.handler.postDelayed(() -> activite.boutonVideo.performClick(), 2500);
        activite.handler.postDelayed(() -> activite.boutonVideo.performClick(), 4500);
        String vu = "";
        int images = 0;
        long fin = System.currentTimeMillis() + 1000L * Integer.getInteger("secondes", 6);
        for (Object image = null; System.currentTimeMillis() < fin; attendre(() -> true)) {
            if (activite.img != image) {
                image = activite.img;
                images++;
            }
            String ecran = (activite.panneau.getVisibility() == 0 ? "panneau : " + activite.message.getText()
                    : "image " + activite.img.getWidth() + "x" + activite.img.getHeight()) + " | titre : " + activite.statut.getText()
                    + (activite.chrono.getVisibility() == 0 ? " | vidéo " + activite.chrono.getText() : "")
                    + (barre(activite) != null ? " | " + barre(activite).getMessageView().getText() : "");
            if (!ecran.equals(vu)) {
                System.out.println(vu = ecran);
            }
        }
        System.out.println(images + " images montrées");
        controleur.pause().stop().destroy();
        camera.close();
    }

    /** The newest message bar, or null. */
    static SnackbarContentLayout barre(MainActivity activite) {
        ViewGroup contenu = activite.findViewById(android.R.id.content);
        View vue = ((ViewGroup) contenu.getChildAt(contenu.getChildCount() - 1)).getChildAt(0);
        return vue instanceof SnackbarContentLayout ? (SnackbarContentLayout) vue : null;
    }

    /** Opens the main screen with the preference "camera" set to the address. */
    static ActivityController<MainActivity> ouvrir(String camera) {
        ActivityController<MainActivity> controleur = Robolectric.buildActivity(MainActivity.class).create();
        ((SharedPreferences) controleur.get().lazyPreferences.getValue()).edit().putString("camera", camera).commit();
        return controleur.start().resume().visible();
    }

    /** A Wi-Fi network comes up, as the system tells the callbacks registered. */
    static void annoncerWifi() {
        NetworkCapabilities capacites = ShadowNetworkCapabilities.newInstance();
        shadowOf(capacites).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capacites).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkCapabilities(ShadowNetwork.newInstance(100), capacites);
    }

    /** Runs the main looper, its clock following the real one, until the condition holds (10 s at most). */
    static boolean attendre(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
