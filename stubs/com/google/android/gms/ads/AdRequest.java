// Stand-in for Google's ads SDK (AdRequest and AdRequest.Builder), which is not served. A request
// carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
