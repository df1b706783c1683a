// Stand-in for appcompat-v7's AppCompatActivity (its real package needs android.arch.lifecycle,
// which no reachable registry serves): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks appcompat's support action bar and theming.
 */
public class AppCompatActivity extends Activity {
}
