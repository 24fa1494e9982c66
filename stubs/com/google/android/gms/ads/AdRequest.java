// Stand-in for the Google Mobile Ads SDK (no ad server here): what the app calls, no more.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
