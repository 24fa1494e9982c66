// Stand-in for the Facebook Audience Network SDK (no ad server here): what the app calls, no more.
package com.facebook.ads;

public interface Ad {
}
