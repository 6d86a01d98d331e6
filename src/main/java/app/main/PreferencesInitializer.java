/*
 * The initializer a Lazy runs once. Kind 1 gives the preferences of the activity it holds.
 */
package app.main;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class PreferencesInitializer implements Function0 {

    public final Object owner;
    public final int kind;

    public PreferencesInitializer(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        return ((Activity) owner).getPreferences(Activity.MODE_PRIVATE);
    }
}
