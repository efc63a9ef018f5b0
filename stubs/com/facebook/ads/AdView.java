// Stand-in for Facebook's Audience Network SDK (ads are not rebuilt here): an empty banner 50dp high; no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
    }
}
