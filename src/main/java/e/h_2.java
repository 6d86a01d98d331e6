/*
 * The activity MainActivity extends.
 */
package e;

import android.app.Activity;

public class h_2 extends Activity {
}
