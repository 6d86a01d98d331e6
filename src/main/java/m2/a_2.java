/*
 * A function without arguments that gives a value; Lazy calls it once.
 */
package m2;

public interface a_2 {

    Object a();
}
