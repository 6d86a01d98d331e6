/*
 * Wraps a Throwable as a serializable value. Two Failure objects are equal when their exceptions
 * match, and the hash is the exception's own hash.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {

    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof Failure) && Intrinsics.areEqual(exception, ((Failure) o).exception);
    }

    @Override
    public final int hashCode() {
        return exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + exception + ')';
    }
}
