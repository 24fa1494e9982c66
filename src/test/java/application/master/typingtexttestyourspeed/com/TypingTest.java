/*
 * Types into MainActivity's field key by key and checks several things: the colouring of the
 * sentence, the score, the countdown of challenge mode, the stopwatch of practice mode and the
 * hand-off to ResultActivity. open records the shown sentence before any typing, so each test can
 * type parts of it. colourAt reads the last colour span over one character, and runDueTasks steps
 * the looper without waiting for later posts.
 */
package application.master.typingtexttestyourspeed.com;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    private MainActivity main;
    private EditText editTest;
    private String sentence;

    private void open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("action", action)).setup().get();
        editTest = main.findViewById(R.id.editTest);
        // The sentence to type, read from the screen before any key is pressed.
        sentence = text(R.id.txtTest);
        // Lets the practice overlay and its interstitial come and go before the test types.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // One append per key, so every keystroke is its own edit to the field.
            editTest.getText().append(key);
        }
    }

    private void backspace() {
        Editable field = editTest.getText();
        // Removes the last character; the field must not be empty.
        field.delete(field.length() - 1, field.length());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Spanned shown() {
        return (Spanned) ((TextView) main.findViewById(R.id.txtTest)).getText();
    }

    private int colourAt(int position) {
        ForegroundColorSpan[] spans = shown().getSpans(position, position + 1, ForegroundColorSpan.class);
        // The last span over the position is taken as the colour shown. With no span it throws
        // ArrayIndexOutOfBoundsException.
        return spans[spans.length - 1].getForegroundColor();
    }

    /** Runs the tasks due now, a bounded number, since the practice stopwatch reposts itself. */
    private void runDueTasks() {
        ShadowLooper looper = shadowOf(getMainLooper());
        // Stops early once nothing is due now.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    @Test
    public void typingColoursLettersAndEndsWordsOnTheSpace() {
        open("start");
        String[] words = sentence.split(" ");
        // Assumes the sentence has at least two words split by single spaces.
        String first = words[0], second = words[1];
        type(first.substring(0, 1));
        assertEquals(Color.GREEN, colourAt(0));
        // The right first letter turns green, cyan moves on to the next letter, and the score
        // counts it.
        assertEquals(Color.CYAN, colourAt(1));
        assertEquals("1", text(R.id.txtScore));
        type("#");
        // A wrong key shows red and leaves the score at 1.
        assertEquals(Color.RED, colourAt(1));
        assertEquals("1", text(R.id.txtScore));
        backspace();
        assertEquals(Color.CYAN, colourAt(1));
        assertEquals("1", text(R.id.txtScore));
        backspace();
        // Deleting the right letter takes its point away again.
        assertEquals("0", text(R.id.txtScore));
        type(first + " ");
        // The space ends the word and clears the field.
        assertEquals("", editTest.getText().toString());
        assertEquals(Color.GREEN, colourAt(first.length() - 1));
        assertEquals(Color.CYAN, colourAt(first.length() + 1));

        // Start of the second word, one past the space after the first.
        int at = first.length() + 1;
        type("#" + second.substring(1) + " ");
        assertEquals(Color.RED, colourAt(at));
        // A word with a wrong letter is underlined as a whole; the correct first word is not.
        assertEquals(1, shown().getSpans(at, at + second.length(), UnderlineSpan.class).length);
        assertEquals(0, shown().getSpans(0, first.length(), UnderlineSpan.class).length);
    }

    @Test
    public void challengeCountsDownFromTheFirstKeystrokeAndOpensTheResultsAtZero() {
        open("start");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No key has been pressed yet, so ten seconds pass with no time shown.
        assertEquals("", text(R.id.txtTime));
        type(sentence.substring(0, 1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Fifteen seconds after the first key, 60 − 15 = 45 seconds are left.
        assertEquals("00:45", text(R.id.txtTime));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // The only keystroke counted is the first letter.
        assertEquals(1, results.getIntExtra("keyStroke", -1));
    }

    @Test
    public void practiceRunsAStopwatchFromTheFirstKeystroke() {
        open("practice");
        type(sentence.substring(0, 1));
        ShadowSystemClock.advanceBy(Duration.ofMillis(75250));
        shadowOf(getMainLooper()).runOneTask();
        // 75250 ms is 1 minute, 15 seconds and 250 ms.
        assertEquals("1:15:250", text(R.id.txtTime));
    }

    @Test
    public void theLastWordOpensTheResultsAndStopsTheCountdown() {
        open("start");
        String[] words = sentence.split(" ");
        // Swaps the first character for '#', so every word but the first is right.
        type(sentence.replaceFirst("^.", "#"));
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(words.length - 1, results.getIntExtra("correctWord", -1));
        // Spaces are not counted as keystrokes.
        assertEquals(sentence.replace(" ", "").length(), results.getIntExtra("keyStroke", -1));
        assertEquals(words.length, results.getIntExtra("words", -1));
        assertEquals("start", results.getStringExtra("action"));
        assertTrue(main.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After more than a minute no second start appears, so the countdown stopped.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backDuringPracticeStopsTheStopwatch() {
        open("practice");
        type(sentence.substring(0, 1));
        runDueTasks();
        main.onBackPressed();
        String shown = text(R.id.txtTime);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        runDueTasks();
        // A second of clock time later the shown time has not moved.
        assertEquals(shown, text(R.id.txtTime));
        assertTrue(main.isFinishing());
    }
}
