/*
 * Home screen activity that, on creation, covers the screen with a loading overlay and starts
 * three ads. A Facebook interstitial is shown as soon as it loads, a native ad is inflated into
 * its container, and an AdMob interstitial is only loaded. The click handlers gotoTest and
 * Creation open the next screen and then show the AdMob interstitial if it is ready. Closing that
 * interstitial loads another, so later taps can find one queued. The overlay is hidden by a
 * five-second timer, by a loaded Facebook interstitial, or two seconds after that ad fails to
 * load.
 */
package application.master.typingtexttestyourspeed.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Home extends AppCompatActivity {

    /**
     * Facebook interstitial, created and loaded once from onCreate; its listener shows it the
     * moment it loads.
     */
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    /**
     * Google Mobile Ads interstitial. It is fully qualified because InterstitialAd already names
     * the Facebook class. The same object is reused and reloaded after each close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Full-screen progress overlay shown while the splash ads load; hidden by the timer below or
     * by the Facebook interstitial callbacks.
     */
    private RelativeLayout ll_Ad_Progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // Hides the overlay after 5000 ms whatever the ads do, so it goes away even when no ad
        // callback hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        showFbFullAd();
        showNativeAd(this, findViewById(R.id.native_ad_container));
        // Order matters: loadAdmobInterstitial skips the request while mInterstitialAd is still
        // null, so init must come first.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
    }

    /**
     * Shared click handler. The view with id start gives action "start" (the timed challenge), and
     * any other view gives "practice". MainActivity reads this extra to choose its mode.
     */
    public void gotoTest(View view) {

        String action = "practice";
        if (view.getId() == R.id.start) {
            action = "start";
        }

        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("action", action);
        startActivity(i);
        // The AdMob interstitial is offered only for the timed challenge. In practice mode
        // MainActivity loads its own Facebook interstitial instead.
        if (action.equals("start")) {
            showAdmobIntrestitial();
        }
    }

    /**
     * Opens MyCreationActivity, then shows the AdMob interstitial over it if one has finished
     * loading.
     */
    public void Creation(View view) {
        startActivity(new Intent(Home.this, MyCreationActivity.class));
        showAdmobIntrestitial();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates and loads a native ad. Nothing is drawn until onAdLoaded inflates the ad layout into
     * adContainer. On error only a log line is written, and the container is left as the layout
     * defines it.
     */
    public void showNativeAd(final Context context, final LinearLayout adContainer) {

        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("hr", "onLoad:n ");
                // The container becomes visible only once an ad has actually arrived.
                adContainer.setVisibility(View.VISIBLE);

                LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);  // Sponsored label
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // The AdChoices view is built from the loaded nativeAd and placed in its own slot
                // inside the inflated layout.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registers the whole ad view together with its media and icon views. Only the
                // title and call-to-action button are passed as the clickable views.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }


    /**
     * Loads the Facebook interstitial; it is shown from onAdLoaded, as soon as loading completes
     * rather than on a user action.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On a load failure the overlay is hidden after a further 2000 ms, unless the 5000
                // ms timer from onCreate has hidden it already.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checks that the ad field is set and reports a loaded ad before show is called.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                ll_Ad_Progress.setVisibility(View.GONE);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Only sets the ad unit and listener; the request itself is sent by loadAdmobInterstitial.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a fresh ad after each close, so that showAdmobIntrestitial can find a
                // loaded ad on a later tap.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Only logs the error code. No retry is scheduled, so nothing loads again until
                // another loadAdmobInterstitial call.
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * The null check covers calls made before initAdmobInterstitial. Each call builds a plain
     * AdRequest with no extra settings.
     */
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad only if a load has completed; otherwise navigation simply goes ahead without an
     * ad.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
