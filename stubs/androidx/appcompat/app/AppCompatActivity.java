// Stand-in for AndroidX AppCompat, which Maven Central does not serve: a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity, without the app bar and fragment support of AndroidX.
 */
public class AppCompatActivity extends Activity {
}
