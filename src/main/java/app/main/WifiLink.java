/*
 * The link to the camera's Wi-Fi: connect waits for the network, or reads again on the current
 * one. A thread reads the MJPEG stream at the preference "camera" and sets the states: 2
 * connecting, 3 connected, 4 frames, 5 none for a few seconds, 6 no camera, 7 stream ended.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.SystemClock;

import fr.seldero.monoreille.MainActivity;
import fr.seldero.monoreille.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The link is itself the Runnable that connect posts as a ten-second timeout.
 */
public final class WifiLink implements Runnable {

    public final MainActivity activity;
    public final ConnectivityManager connectivityManager;
    /**
     * active and current are volatile because the network callback, the reading threads and the
     * main thread all read or write them.
     */
    public volatile boolean active;
    public volatile Network current;
    public NetworkListener networkListener;
    /** The reading thread; a replaced one stops. */
    public volatile Thread lecteur;
    /** Frames shown since activity.lastUpdateTime. */
    public int images;

    public WifiLink(Context context, MainActivity activity) {
        this.activity = activity;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The first call registers the Wi-Fi callback and arms the timeout. A later call with a
     * current network starts a new reader and arms no timeout. A later call with no network only
     * arms the timeout again.
     */
    public void connect() {
        active = true;
        activity.setState(1);
        Network network = current;
        if (networkListener == null) {
            networkListener = new NetworkListener(this);
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkListener);
        } else if (network != null) {
            lire(network);
            return;
        }
        // Removing the pending timeout first leaves only one, counted from the latest call.
        activity.handler.removeCallbacks(this);
        activity.handler.postDelayed(this, 10000L);
    }

    /** Ten seconds after connect: still no network gives state 6. */
    @Override
    public void run() {
        if (active && current == null) {
            activity.setState(6);
        }
    }

    /** Sets a state on the main thread, unless the link is stopped by then. */
    public void etat(int etat) {
        // active is checked when the post runs, not when it is made, so a state sent just before
        // active turns false is dropped.
        activity.handler.post(() -> {
            if (active) {
                activity.setState(etat);
            }
        });
    }

    public void lire(Network network) {
        Thread thread = new Thread(() -> lecture(network));
        // lecteur is set before start, so the new thread passes actif while an older reader fails
        // it and stops at its next check.
        lecteur = thread;
        thread.start();
    }

    private boolean actif(Network network) {
        // A reader keeps going only while all three hold: the link is active, its network is still
        // current, and it is the newest reader.
        return active && current == network && lecteur == Thread.currentThread();
    }

    private void lecture(Network network) {
        etat(2);
        SharedPreferences preferences = (SharedPreferences) activity.lazyPreferences.getValue();
        // The socket is closed on every way out, including the return after a failed connect.
        try (Socket socket = new Socket()) {
            URL adresse = new URL(preferences.getString("camera", activity.getString(R.string.camera)));
            try {
                // URL.getPort gives -1 when the address names no port, so 80 is used; the connect
                // waits up to 5 s.
                socket.connect(new InetSocketAddress(adresse.getHost(), adresse.getPort() < 0 ? 80 : adresse.getPort()), 5000);
            } catch (IOException e) {
                if (actif(network)) {
                    etat(6);
                }
                return;
            }
            // A readLine that sees no data for 3 s throws SocketTimeoutException, which the loop
            // catches to report state 5 and then keeps reading.
            socket.setSoTimeout(3000);
            socket.getOutputStream().write(("GET " + adresse.getFile() + " HTTP/1.0\r\nHost: " + adresse.getHost() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            etat(3);
            // vu is the last state this reader sent, so each change is sent once: 3, then 4 at the
            // first frame, 5 after a 3 s silence, and 4 again at the next frame.
            int vu = 3;
            int longueur = -1;
            String ligne = "";
            while (ligne != null && actif(network)) {
                try {
                    ligne = in.readLine();
                } catch (SocketTimeoutException e) {
                    if (vu != 5) {
                        etat(vu = 5);
                    }
                    continue;
                }
                // The header's name is matched regardless of case, and its number is kept until
                // the blank line that starts the body; for example, "Content-Length: 5120"
                // followed by "" reads 5120 bytes.
                if (ligne != null && ligne.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    longueur = Integer.parseInt(ligne.substring(15).trim());
                } else if ("".equals(ligne) && longueur >= 0) {
                    byte[] jpeg = new byte[longueur];
                    in.readFully(jpeg);
                    // The length is reset so that each part needs its own Content-Length before
                    // its body is read.
                    longueur = -1;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    // A JPEG that does not decode is dropped, and so is a frame read by a reader
                    // that is no longer current.
                    if (bitmap != null && actif(network)) {
                        if (vu != 4) {
                            etat(vu = 4);
                        }
                        activity.handler.post(() -> afficher(jpeg, bitmap));
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // a failing stream ends like one that stops
        }
        // A stream that ends, with readLine returning null, and one that fails both give state 7,
        // but only from the current reader.
        if (actif(network)) {
            etat(7);
        }
    }

    /** On the main thread: shows a frame, hands it to the recording, counts the frames a second. */
    private void afficher(byte[] jpeg, Bitmap bitmap) {
        // This runs on the main thread through the post in lecture, so images and these activity
        // fields are only changed from that thread.
        activity.img = bitmap;
        activity.image.setImageBitmap(bitmap);
        VideoRecorder recording = activity.recording;
        if (recording != null) {
            recording.addFrame(jpeg, bitmap.getWidth(), bitmap.getHeight());
        }
        images++;
        long now = SystemClock.elapsedRealtime();
        if (now - activity.lastUpdateTime >= 1000) {
            // This gives frames a second over the time since the last update; for example, 25
            // frames in 1250 ms gives 25 * 1000 / 1250 = 20.
            activity.affichage = (int) (images * 1000 / (now - activity.lastUpdateTime));
            activity.lastUpdateTime = now;
            images = 0;
            activity.updateStatus();
        }
    }
}
