/*
 * Writes the JPEG frames the link hands over into a Motion-JPEG AVI file in the app's cache, one
 * '00dc' chunk a frame after the header's room; finish writes the index and the header, copies the
 * file to the gallery and removes it.
 */
package app.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class VideoRecorder {

    /** Bytes of the RIFF header, the hdrl list and the movi list's own header. */
    private static final int ENTETE = 224;
    public final File fichier;
    private final RandomAccessFile sortie;
    private final ByteArrayOutputStream index = new ByteArrayOutputStream();
    private final long debut = SystemClock.elapsedRealtime();
    public int images;
    private int largeur;
    private int hauteur;

    public VideoRecorder(File dossier) throws IOException {
        fichier = File.createTempFile("video", ".avi", dossier);
        sortie = new RandomAccessFile(fichier, "rw");
        sortie.seek(ENTETE);
    }

    /** A new item of a gallery collection, named by the time, in the given folder. */
    public static Uri galerie(ContentResolver resolver, Uri collection, String extension, String type, String dossier) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Monoreille_" + System.currentTimeMillis() + extension);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dossier);
        return resolver.insert(collection, values);
    }

    /** Adds one frame; a frame that can't be written is left out. */
    public void addFrame(byte[] jpeg, int width, int height) {
        try {
            long position = sortie.getFilePointer();
            sortie.write(bloc(8, "00dc", jpeg.length).array());
            sortie.write(jpeg);
            if (jpeg.length % 2 != 0) {
                sortie.write(0);
            }
            // Index entries: chunk id, key frame flag, offset from the 'movi' word, size.
            index.write(bloc(16, "00dc", 0x10).putInt((int) (position - ENTETE + 4)).putInt(jpeg.length).array());
            images++;
            largeur = width;
            hauteur = height;
        } catch (IOException ignored) {
        }
    }

    /** The gallery's uri of the finished video, or null without a frame or on failure. */
    public Uri finish(Context context) {
        try (RandomAccessFile avi = sortie) {
            if (images == 0) {
                return null;
            }
            int finImages = (int) avi.getFilePointer();
            avi.write(bloc(8, "idx1", index.size()).array());
            avi.write(index.toByteArray());
            avi.seek(0);
            avi.write(entete(finImages, (int) avi.length()));
            ContentResolver resolver = context.getContentResolver();
            Uri uri = galerie(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".avi", "video/avi", "Movies/Monoreille");
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(fichier.toPath(), out);
            }
            return uri;
        } catch (Exception e) {
            return null;
        } finally {
            fichier.delete();
        }
    }

    private static ByteBuffer bloc(int taille, String id, int valeur) {
        return ByteBuffer.allocate(taille).order(ByteOrder.LITTLE_ENDIAN).put(id.getBytes(StandardCharsets.US_ASCII)).putInt(valeur);
    }

    private static ByteBuffer mot(ByteBuffer b, String ids) {
        return b.put(ids.getBytes(StandardCharsets.US_ASCII));
    }

    private byte[] entete(int finImages, int longueur) {
        int parImage = (int) Math.max(1, (SystemClock.elapsedRealtime() - debut) * 1000 / images);
        ByteBuffer b = bloc(ENTETE, "RIFF", longueur - 8);
        mot(b, "AVI LIST").putInt(192);
        // avih: microseconds a frame, rate, padding, has-index flag, frames, initial frames,
        // streams, buffer size, width, height, 16 reserved bytes
        mot(b, "hdrlavih").putInt(56).putInt(parImage).putInt(0).putInt(0).putInt(0x10).putInt(images).putInt(0).putInt(1)
                .putInt(0).putInt(largeur).putInt(hauteur).position(b.position() + 16);
        // strh: type, codec, flags, priority and language, initial frames, scale, rate, start,
        // length, buffer size, quality, sample size, the frame's rectangle
        mot(b, "LIST").putInt(116);
        mot(b, "strlstrh").putInt(56);
        mot(b, "vidsMJPG").putInt(0).putInt(0).putInt(0).putInt(parImage).putInt(1000000).putInt(0).putInt(images)
                .putInt(0).putInt(-1).putInt(0).putInt(0).putShort((short) largeur).putShort((short) hauteur);
        // strf: a BITMAPINFOHEADER
        mot(b, "strf").putInt(40).putInt(40).putInt(largeur).putInt(hauteur).putShort((short) 1).putShort((short) 24);
        mot(b, "MJPG").putInt(largeur * hauteur * 3).position(b.position() + 16);
        mot(b, "LIST").putInt(finImages - ENTETE + 4);
        mot(b, "movi");
        return b.array();
    }
}
