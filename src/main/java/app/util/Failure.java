/*
 * Wraps a Throwable as a serializable value. Two Failure objects are equal when their exceptions
 * match, and the hash is the exception's own hash.
 */
package app.util;

import java.io.Serializable;

public final class Failure implements Serializable {

    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof Failure) && n2.c_2.a(exception, ((Failure) o).exception);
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
