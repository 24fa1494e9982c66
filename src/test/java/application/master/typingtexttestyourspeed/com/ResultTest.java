/*
 * Checks the results screen: its figures, where its buttons lead, and saving the result card as a
 * JPEG. results builds ResultActivity from an intent carrying fixed scores and a mode, then idles
 * the main looper so posted work is done before any check. saveFolder and click are package-level
 * helpers that MyCreationTest also uses.
 */
package application.master.typingtexttestyourspeed.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** The folder that saving writes into and My Creation lists. */
    static File saveFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Typing Test");
    }

    /** Clicks the view that shows the given text, as a person would. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given text, and the first
        // one is clicked. An empty match list throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static ResultActivity results(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("correctWord", 7).putExtra("keyStroke", 40).putExtra("words", 9).putExtra("action", action);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        // Reading consumes the recorded start. It throws NullPointerException if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resultsShowAccuracyWithItsFraction() {
        ResultActivity result = results("start");
        assertEquals("77.77778%", text(result, R.id.txtAccuracy));
        assertEquals("7", text(result, R.id.txtCorrectWord));
        assertEquals("40", text(result, R.id.txtKeyStrokes));
        // The test expects the 7 correct words shown as the float 7.0.
        assertEquals("7.0", text(result, R.id.txtCWPM));
        assertEquals("9", text(result, R.id.txtwords));
    }

    @Test
    public void resultsLeadHomeOrToTheSameModeAgain() {
        ResultActivity result = results("practice");
        // Each check uses a fresh ResultActivity, since a click may finish the one before.
        click(result, "Home");
        assertEquals(Home.class.getName(), next(result));
        assertTrue(result.isFinishing());

        result = results("practice");
        click(result, "Type Again");
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("practice", again.getStringExtra("action"));

        result = results("practice");
        // Back, like Home, returns to the home screen.
        result.onBackPressed();
        assertEquals(Home.class.getName(), next(result));
    }

    @Test
    public void saveWritesTheCardAsAnImageThatMyCreationLists() {
        ResultActivity result = results("start");
        click(result, "Save");
        File[] saved = saveFolder().listFiles();
        // Exactly one file is expected: the card just saved, over 1 KiB and decodable as an image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 1024);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals("Result Save Successfully.", ShadowToast.getTextOfLatestToast());
        // After saving, the screen also moves on to the home screen.
        assertEquals(Home.class.getName(), next(result));

        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(1, MyCreationActivity.IMAGEALLARY.size());
        // A newly built My Creation screen lists that same path first.
        assertEquals(saved[0].getPath(), MyCreationActivity.IMAGEALLARY.get(0));
        assertEquals(View.GONE, creation.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void aFailedSaveShowsNoSuccessToast() throws Exception {
        // Taking the save folder's path with a plain file means the folder cannot be made, so the
        // write fails.
        saveFolder().getParentFile().mkdirs();
        assertTrue(saveFolder().createNewFile());
        ResultActivity result = results("start");
        click(result, "Save");
        // No toast appears at all, yet the screen still leads home.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Home.class.getName(), next(result));
    }
}
