// Stand-in for androidx core's MenuItemCompat (not served here): hands on to the framework's MenuItem.
package androidx.core.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {
    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
