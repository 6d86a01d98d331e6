/*
 * Turns the link's state numbers 1 to 7 into the cases 0 to 6 of MainActivity.setState; any other
 * number gives a case outside that range.
 */
package p;

public final class i_2 {

    public static int a(int etat) {
        return etat - 1;
    }
}
