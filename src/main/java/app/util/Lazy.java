/*
 * Computes a value once, on the first getValue call, using the initializer, and returns the stored
 * result afterwards. UnitMarker.EMPTY in value marks a value that is not computed yet.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Lazy implements Serializable {

    public Function0 initializer;
    public volatile Object value;
    public final Object lock;

    public Lazy(Function0 initializer) {
        this.initializer = initializer;
        this.value = UnitMarker.EMPTY;
        this.lock = this;
    }

    public final Object getValue() {
        // Reads the volatile field without locking first. Only while it still holds EMPTY does it
        // lock and check again, so concurrent callers run the initializer once.
        Object obj = this.value;
        Object emptyMarker = UnitMarker.EMPTY;
        if (obj != emptyMarker) {
            return obj;
        }
        synchronized (this.lock) {
            obj = this.value;
            if (obj == emptyMarker) {
                Function0 function = this.initializer;
                Intrinsics.checkNotNull(function);
                obj = function.invoke();
                this.value = obj;
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final String toString() {
        return this.value != UnitMarker.EMPTY ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
