/*
 * The initializer a Lazy runs once. Kind 1 gives the preferences of the activity it holds.
 */
package androidx.activity;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {

    public final Object owner;
    public final int kind;

    public e_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        return ((Activity) owner).getPreferences(0);
    }
}
