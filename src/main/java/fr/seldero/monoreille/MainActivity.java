/*
 * Main screen that shows an image in a VueZoom, keeps a status panel in step with a numeric state,
 * and manages video recording and a WifiLink. onCreate binds the views, restores the saved
 * rotation and mirror, and gives six buttons MainClickListener codes 0 to 5. onStart connects the
 * link; onStop ends any recording and unregisters the link's network callback. setState applies a
 * PanelState per state. stopRecording hands a recording's final work to a single-thread executor,
 * and updateChrono reposts a ticker on the main handler while a recording exists.
 */
package fr.seldero.monoreille;

import a2.n_2;
import a2.o_2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.main.DecorFitsCompat;
import app.main.FinishRecordingTask;
import app.main.FlashHideTask;
import app.main.InsetsListener;
import app.main.LinkState;
import app.main.MainClickListener;
import app.main.NetworkListener;
import app.main.OpenFileListener;
import app.main.PanelState;
import app.main.PreferencesInitializer;
import app.main.VideoRecorder;
import app.main.WifiLink;

import app.util.Lazy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends Activity {

    /**
     * Preferences are obtained on first use and cached, so the two reads in onCreate fetch them
     * only once.
     */
    public final Lazy lazyPreferences = new Lazy(new PreferencesInitializer(this, 1));
    public WifiLink liaison;
    public VueZoom image;
    public VideoRecorder recording;
    public int retryCount;
    public long recordStartTime;
    public static final int STABLE = 0;
    /**
     * A single thread, so the recording shutdowns queued by stopRecording run one after another,
     * in order, off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FlashHideTask chronoTicker = new FlashHideTask(this, 1);
    /**
     * When it is nonzero and the panel's visibility is not 0, updateStatus puts this number into
     * the statut_video title.
     */
    public int affichage;
    public MaterialButton boutonVideo;
    public TextView chrono;
    public TextView statut;
    public Bitmap img;
    public long lastUpdateTime;
    public View flash;
    public View haut;
    public View bas;
    public Bitmap miniature;
    public TextView libelleVideo;
    public View panneau;
    public TextView message;
    public ProgressBar attente;
    public Button boutonReessayer;
    public Button boutonWifi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            DecorFitsCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        image = (VueZoom) findViewById(R.id.image);
        flash = (View) findViewById(R.id.flash);
        haut = (View) findViewById(R.id.haut);
        bas = (View) findViewById(R.id.bas);
        statut = (TextView) findViewById(R.id.statut);
        chrono = (TextView) findViewById(R.id.chrono);
        panneau = (View) findViewById(R.id.panneau);
        message = (TextView) findViewById(R.id.message);
        attente = (ProgressBar) findViewById(R.id.attente);
        boutonReessayer = (Button) findViewById(R.id.bouton_reessayer);
        boutonWifi = (Button) findViewById(R.id.bouton_wifi);
        boutonVideo = (MaterialButton) findViewById(R.id.bouton_video);
        libelleVideo = (TextView) findViewById(R.id.libelle_video);
        View racine = (View) findViewById(R.id.racine);
        racine.setOnApplyWindowInsetsListener(new InsetsListener(this));
        // image must already be bound, since these calls restore the saved rotation (default 0)
        // and the mirror flag (default false).
        image.setRotationDegres(((SharedPreferences) lazyPreferences.getValue()).getInt("rotation", 0));
        image.setMiroir(((SharedPreferences) lazyPreferences.getValue()).getBoolean("miroir", false));
        findViewById(R.id.bouton_miroir).setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.bouton_rotation).setOnClickListener(new MainClickListener(this, 1));
        findViewById(R.id.bouton_photo).setOnClickListener(new MainClickListener(this, 2));
        boutonVideo.setOnClickListener(new MainClickListener(this, 3));
        boutonReessayer.setOnClickListener(new MainClickListener(this, 4));
        boutonWifi.setOnClickListener(new MainClickListener(this, 5));
        // Created last, after every view is bound; onStart relies on it when it calls connect.
        liaison = new WifiLink(this, this);
    }

    @Override
    public final void onDestroy() {
        // shutdown still runs recording work that is already queued but refuses new tasks, so a
        // later execute from stopRecording would be rejected.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        liaison.connect();
    }

    @Override
    public final void onStop() {
        // Recording is stopped first, so its final work is queued before the link is disabled and
        // its fields are cleared.
        stopRecording();
        WifiLink link = liaison;
        link.active = false;
        link.current = null;
        NetworkListener callback = link.networkListener;
        if (callback != null) {
            // Unregistering can throw, for instance when the callback is not registered. The error
            // is ignored so the teardown always finishes and the callback reference is cleared.
            try {
                link.connectivityManager.unregisterNetworkCallback(callback);
            } catch (Throwable ignored) {
            }
        }
        link.networkListener = null;
        super.onStop();
    }

    public final void showSnackbar(Uri uri, int successMessage, int failureMessage, String typeFichier) {
        // Without a uri only the failure message is shown, with no action button.
        if (uri == null) {
            o_2 promptBar = o_2.h(bas, failureMessage, 0);
            promptBar.e(bas);
            promptBar.i();
            return;
        }
        o_2 promptBar2 = o_2.h(bas, successMessage, 0);
        promptBar2.e(bas);
        OpenFileListener listener = new OpenFileListener(this, uri, typeFichier);
        CharSequence text = promptBar2.h.getText(R.string.voir);
        Button button = ((SnackbarContentLayout) promptBar2.i.getChildAt(0)).getActionView();
        // An empty label hides the action button and removes its listener. Otherwise the button
        // shows the label and opens the uri with typeFichier through OpenFileListener.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(8);
            button.setOnClickListener(null);
            promptBar2.D = false;
        } else {
            promptBar2.D = true;
            button.setVisibility(0);
            button.setText(text);
            button.setOnClickListener(new n_2(promptBar2, listener));
        }
        promptBar2.i();
    }

    public final void stopRecording() {
        VideoRecorder enregistrement = recording;
        if (enregistrement == null) {
            return;
        }
        // Cleared before anything else, so a tick that is already running sees null in
        // updateChrono and stops rescheduling; a second call returns at once.
        recording = null;
        handler.removeCallbacks(chronoTicker);
        chrono.setVisibility(8);
        boutonVideo.setIconResource(R.drawable.ic_video);
        libelleVideo.setText(R.string.bouton_video);
        // The final handling of the recording goes to the background executor, together with this
        // activity.
        executor.execute(new FinishRecordingTask(enregistrement, 4, this));
    }

    public final void updateChrono() {
        if (recording == null) {
            return;
        }
        // Whole seconds since the recording started, split into minutes and seconds: 125 s shows
        // as 2 and 5.
        long secondes = (SystemClock.elapsedRealtime() - recordStartTime) / 1000;
        chrono.setText(getString(R.string.chrono, Long.valueOf(secondes / 60), Long.valueOf(secondes % 60)));
        // Reposting every 500 ms keeps the shown second at most about half a second late.
        handler.postDelayed(chronoTicker, 500L);
    }

    public final void updateStatus() {
        String string;
        // The statut_video title needs both a panel visibility other than 0 and a nonzero
        // affichage; otherwise the app name is used.
        if (panneau.getVisibility() != View.VISIBLE && affichage != 0) {
            string = getString(R.string.statut_video, affichage);
        } else {
            string = getString(R.string.app_name);
        }
        statut.setText(string);
    }

    public final void setState(int etat) {
        PanelState etatPanneau = null;
        // The switch runs on LinkState.ordinal(etat); any result outside 0 to 6 throws NoWhenBranchMatchedException.
        switch (LinkState.ordinal(etat)) {
            case 0:
                String string = getString(R.string.etat_recherche);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                etatPanneau = new PanelState(string, true, false, false);
                break;
            case 1:
                String string2 = getString(R.string.etat_connexion);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                etatPanneau = new PanelState(string2, true, true, false);
                break;
            case 2:
                String string3 = getString(R.string.etat_attente);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                etatPanneau = new PanelState(string3, true, false, false);
                break;
            // Case 3 hides the panel and leaves etatPanneau null, so the method resets affichage,
            // refreshes the title and returns without stopping any recording.
            case 3:
                View view = panneau;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panneau");
                    throw null;
                }
                view.setVisibility(8);
                break;
            case 4:
                String string4 = getString(R.string.etat_sans_image);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                etatPanneau = new PanelState(string4, true, true, true);
                break;
            case 5:
                String string5 = getString(R.string.etat_introuvable);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                // Cases 5 and 6 show their message with no spinner but with both the retry button
                // and the Wi-Fi button.
                etatPanneau = new PanelState(string5, false, true, true);
                break;
            case 6:
                String string6 = getString(R.string.etat_perdue);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                etatPanneau = new PanelState(string6, false, true, true);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (etatPanneau == null) {
            affichage = 0;
            updateStatus();
            return;
        }
        String texte = etatPanneau.text;
        boolean enAttente = etatPanneau.waiting;
        boolean reessayer = etatPanneau.retry;
        boolean attenteWifi = etatPanneau.wifi;
        // Every panel-showing state stops an active recording, except when the raw etat equals 5.
        if (etat != 5) {
            stopRecording();
        }

        panneau.setVisibility(View.VISIBLE);

        message.setText(texte);
        attente.setVisibility(enAttente ? View.VISIBLE : View.GONE);
        boutonReessayer.setVisibility(reessayer ? View.VISIBLE : View.GONE);
        boutonWifi.setVisibility(attenteWifi ? View.VISIBLE : View.GONE);
        // affichage is reset here too, so after any setState call the title reads the app name.
        affichage = 0;
        updateStatus();
    }
}
