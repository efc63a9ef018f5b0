// Stand-in for androidx AppCompat's SearchView (not served here): the framework's SearchView, which the menu inflater builds.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
