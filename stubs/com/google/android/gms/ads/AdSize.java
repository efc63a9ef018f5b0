// Stand-in for Google Mobile Ads (ads are not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
