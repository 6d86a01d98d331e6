/*
 * Opens a saved photo or video in the app the system chooses for its type, with leave to read it.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.seldero.monoreille.MainActivity;

public final class OpenFileListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Uri uri;
    public final String type;

    public OpenFileListener(MainActivity activity, Uri uri, String type) {
        this.activity = activity;
        this.uri = uri;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
