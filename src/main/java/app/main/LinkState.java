/*
 * Turns the link's state numbers 1 to 7 into the cases 0 to 6 of MainActivity.setState; any other
 * number gives a case outside that range.
 */
package app.main;

public final class LinkState {

    public static int ordinal(int etat) {
        return etat - 1;
    }
}
