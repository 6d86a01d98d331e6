/*
 * Marker objects told apart by kind. EMPTY (kind 0) is the not-yet-computed sentinel that Lazy
 * compares by identity, and UNIT (kind 1) prints as kotlin.Unit.
 */
package app.util;

public final class UnitMarker {

    public static final UnitMarker EMPTY = new UnitMarker(0);
    public static final UnitMarker UNIT = new UnitMarker(1);
    public final int kind;

    public UnitMarker(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }

}
