/*
 * Drives the home screen and the two modes it opens, under Robolectric. The ad loaders used here
 * post their load callbacks on the main looper one second after loading starts. For that reason
 * openHome advances the looper by one second, which lets the loading overlay give way to the
 * native ad. click follows a button to the MainActivity it starts and builds that activity from
 * the same intent, so the "action" extra reaches it.
 */
package application.master.typingtexttestyourspeed.com;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Home openHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // This is checked before any time passes: the overlay is up while the ads are still
        // loading.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_Ad_Progress).getVisibility());
        // One second matches the delay of the ad load callbacks, so they all run here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    private MainActivity click(Home home, int button, String action) {
        home.findViewById(button).performClick();
        // Reading the next started activity consumes the recorded intent, so each click is read
        // once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getStringExtra("action"));
        // Building from the same intent hands its extras to MainActivity as a real launch would.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void homeHidesTheOverlayAndShowsTheNativeAdOnceTheAdsLoad() {
        Home home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.ll_Ad_Progress).getVisibility());
        LinearLayout container = home.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Exactly one inflated ad view is expected in the container, with a title and body filled
        // in.
        assertEquals(1, container.getChildCount());
        assertTrue(((TextView) container.findViewById(R.id.native_ad_title)).length() > 0);
        assertTrue(((TextView) container.findViewById(R.id.native_ad_body)).length() > 0);
    }

    @Test
    public void startOpensTheChallengeWithTheFirstLetterHighlighted() {
        MainActivity main = click(openHome(), R.id.start, "start");
        assertEquals("Typing Challenge", ((TextView) main.findViewById(R.id.txtheader)).getText().toString());
        Spanned sentence = (Spanned) ((TextView) main.findViewById(R.id.txtTest)).getText();
        assertTrue(new DisplayTest().sentences.contains(sentence.toString()));
        ForegroundColorSpan[] first = sentence.getSpans(0, 1, ForegroundColorSpan.class);
        // The last span over the first letter is taken as the one shown. Cyan marks the letter to
        // type next, and the second letter has no colour yet.
        assertEquals(Color.CYAN, first[first.length - 1].getForegroundColor());
        assertEquals(0, sentence.getSpans(1, 2, ForegroundColorSpan.class).length);
    }

    @Test
    public void practiceShowsTheOverlayUntilItsInterstitialLoads() {
        MainActivity main = click(openHome(), R.id.practice, "practice");
        assertEquals("Practice Test", ((TextView) main.findViewById(R.id.txtheader)).getText().toString());
        View overlay = main.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
