// Stand-in for androidx AppCompat (not served here): the framework's Activity, whose theme gives the action bar.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
