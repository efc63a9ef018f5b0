// Stand-in for Facebook's Audience Network SDK (ads are not rebuilt here): no ad ever loads.
package com.facebook.ads;

public interface Ad {
}
