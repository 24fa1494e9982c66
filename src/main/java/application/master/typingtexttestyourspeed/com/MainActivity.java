/*
 * Runs the typing test. One random sentence from DisplayTest is split into words and shown as a
 * row of styled per-word spans, and the user's typing in the edit box is scored character by
 * character. A TextWatcher drives everything. It starts the timer on the first edit, colours each
 * typed character green or red, and moves a cyan bold cursor highlight through the current word.
 * When a word is finished, the watcher judges the whole word, clears the box and moves on. The
 * "action" extra picks the mode: "start" uses a 60-second countdown, while "practice" uses a
 * running stopwatch plus a Facebook interstitial. Finishing the last word or running out of
 * countdown time opens ResultActivity with the counts.
 */
package application.master.typingtexttestyourspeed.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {

    private TextView txtTest, txtScore, txtTimer,txtheader;
    private EditText editTest;
    private SpannableString spannableStr;
    /**
     * start and end bound the cursor span inside the current word, with end exclusive, so start 0
     * and end 1 mark its first character. index is the current word. count mirrors onTextChanged's
     * count. score counts correctly typed non-space characters and is shown in txtScore.
     */
    private int start = 0, end = 1, count = 0, score = 0, index = 0;
    /**
     * Words of the test text; onCreate appends one trailing space to every word except the last,
     * so typing that space finishes a word.
     */
    private String[] strArr = new String[0];
    private String testStr = "Hello Worlds!",action;
    /**
     * Set once a timer is running, so the watcher starts the timer only on an early edit.
     */
    private boolean isTicking = false;
    /**
     * Saved by beforeTextChanged and compared in the deletion branch of onTextChanged.
     */
    private char removedChar;
    private CountDownTimer countDownTimer;
    private Handler customHandler = new Handler();
    private long startTime = 0;
    /**
     * Practice stopwatch values: sessionMillis is the time since startTime. accumulatedMillis
     * stays 0 in this class, so totalMillis equals sessionMillis.
     */
    long sessionMillis = 0L,accumulatedMillis = 0L,totalMillis = 0L;
    private Runnable updateTimerThread;
    /**
     * keyStroke counts typed non-space characters. correctWord counts words matched exactly,
     * including their trailing space. words is the token count of the text. All three are sent to
     * ResultActivity.
     */
    private int keyStroke = 0, correctWord = 0,words;
    private ForegroundColorSpan foregroundColorSpan;
    private AbsoluteSizeSpan absoluteSizeSpan;
    private StyleSpan styleSpan;
    private RelativeSizeSpan relativeSizeSpan ;
    /**
     * Parameter map for setTextAppr. Its keys foreColor, fontSize, fontFace, start and end are
     * overwritten before every call.
     */
    Map<String, Integer> spanStyles = new HashMap<>();
    /**
     * One styled string per word. setTxtStr joins them for display, so restyling a word means
     * replacing its entry here.
     */
    private SpannableString[] spannableStringsArr = new SpannableString[0];
    private InterstitialAd interstitialAd;
    private RelativeLayout ll_Ad_Progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtTest = findViewById(R.id.txtTest);
        editTest = findViewById(R.id.editTest);
        txtScore = findViewById(R.id.txtScore);
        txtTimer = findViewById(R.id.txtTime);
        txtheader = findViewById(R.id.txtheader);

        // Each new DisplayTest reshuffles its list, so every test run gets a freshly picked
        // sentence.
        testStr = new DisplayTest().getDisplayTestText();
        spannableStr = new SpannableString(testStr);
        strArr = testStr.split("\\s+");
        spannableStringsArr = new SpannableString[strArr.length];

        // getExtras() is used directly, so this activity expects to be started with an "action"
        // extra, as Home.gotoTest supplies.
        action = getIntent().getExtras().getString("action");
        if(action.equals("practice")){
            // The overlay is looked up only in practice mode, the only mode whose Facebook
            // interstitial callbacks touch it.
            ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
            ll_Ad_Progress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_Ad_Progress.setVisibility(View.GONE);
                }
            }, 5000);
            showFbFullAd();
        }

        String trimmed = testStr.trim();
        // Trimming first keeps leading or trailing spaces from adding empty tokens; text with
        // nothing in it counts as 0 words.
        words = trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;

        // Example: "Hi you there." becomes "Hi ", "you ", "there.". The last word gets no space,
        // so onTextChanged detects its end by length instead.
        for(int i=0;i<strArr.length;i++){
            if(i<strArr.length-1)
                strArr[i] = strArr[i]+" ";
            spannableStringsArr[i] = new SpannableString(strArr[i]);
        }

        // Before any typing, highlights the first character of the first word in cyan bold (start
        // 0, end 1).
        spannableStr = new SpannableString(spannableStringsArr[index]);

        spanStyles.put("foreColor", Color.CYAN);
        spanStyles.put("fontSize", 18);
        spanStyles.put("fontFace", Typeface.BOLD);
        spanStyles.put("start", start);
        spanStyles.put("end", end);

        spannableStringsArr[index] = setTextAppr(spanStyles, spannableStr);
        setTxtStr();

        // Only the timer object is built here. It starts on the first edit, in beforeTextChanged.
        if(action.equals("start")) {
            setCountDownTimer();
            txtheader.setText("Typing Challenge");
        }else {
            setRunnableTimer();
            txtheader.setText("Practice Test");
        }

        editTest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the character that a backspace removes, for the score below.
                if (count > 0)
                    removedChar = s.charAt(start);
                // In challenge mode isTicking is set by the countdown's onTick; in practice mode
                // it is set here once the stopwatch is posted.
                if (!isTicking && action.equals("start")) {
                    countDownTimer.start();
                }else if (!isTicking && action.equals("practice")) {
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                    isTicking = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int before, int count) {
                // count is the number of characters inserted at st; 0 means the edit was a
                // deletion.
                MainActivity.this.count = count;
                if (MainActivity.this.count > 0) {
                    // The edit box holds only the current word, so the expected and the typed
                    // character share the same offset, start.
                    Character testStrChar = strArr[index].charAt(start);
                    Character editStrChar = editTest.getText().toString().charAt(start);
                    int foreColor = Color.GREEN;
                    // A typed space never scores even when it matches, so score counts only
                    // correct letters and punctuation.
                    if (testStrChar.equals(editStrChar) && !testStrChar.toString().equals(" ")) {
                        score++;
                        foreColor = Color.GREEN;
                    } else {
                        foreColor = Color.RED;
                    }

                    if (!editStrChar.toString().equals(" ")) {
                        keyStroke++;
                    }

                    // First pass: repaints the just-typed position green or red in normal style,
                    // replacing the cursor look.
                    spannableStr = new SpannableString(spannableStringsArr[index]);
                    spanStyles.put("foreColor", foreColor);
                    spanStyles.put("fontSize", 18);
                    spanStyles.put("fontFace", Typeface.NORMAL);
                    spanStyles.put("start", start);
                    spanStyles.put("end", end);
                    spannableStr = setTextAppr(spanStyles, spannableStr);

                    // Move the cursor highlight forward unless a word (or the whole text) has been completed
                    if (!testStrChar.toString().equals(" ") &&
                            (spannableStringsArr[index].toString().length() != end || spannableStringsArr.length-1 != index)) {
                        // The cursor follows the edit offset: st + 1 is the position after the
                        // typed character. end advances only while it stays inside the current
                        // word's length.
                        start = st + 1;

                        if (spannableStringsArr[index].length() > start)
                            end = start + 1;

                        spanStyles.put("foreColor", Color.CYAN);
                        spanStyles.put("fontSize", 18);
                        spanStyles.put("fontFace", Typeface.BOLD);
                        spanStyles.put("start", start);
                        spanStyles.put("end", end);
                        spannableStringsArr[index] = setTextAppr(spanStyles, spannableStr);

                    } else {
                        // The whole word counts as correct only if the box equals it exactly. For
                        // non-final words that includes the trailing space; for the last word it
                        // means no space.
                        if(s.toString().equals(strArr[index])){
                            foreColor = Color.GREEN;
                            correctWord++;
                        }else {
                            foreColor = Color.RED;
                        }

                        // Restyles the entire word, from 0 to its length, in bold green or bold
                        // red.
                        int endSp = spannableStringsArr[index].length();
                        spanStyles.put("foreColor", foreColor);
                        spanStyles.put("fontSize", 18);
                        spanStyles.put("fontFace", Typeface.BOLD);
                        spanStyles.put("start", 0);
                        spanStyles.put("end", endSp);

                        // Wrong words are underlined as well as coloured red.
                        if(foreColor == Color.RED)
                        spannableStr.setSpan(new  UnderlineSpan(), 0, endSp, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableStringsArr[index] = setTextAppr(spanStyles, spannableStr);

                        // If this is not the last word, index advances. start and end are reset
                        // before setText(""), so the nested watcher call it triggers sees count 0
                        // with start 0 and skips the deletion branch.
                        if(index < spannableStringsArr.length-1) {
                            index++;
                            start=0;
                            end=1;

                            editTest.setText("");
                            spannableStr = new SpannableString(spannableStringsArr[index]);
                            spanStyles.put("foreColor", Color.CYAN);
                            spanStyles.put("fontSize", 18);
                            spanStyles.put("fontFace", Typeface.BOLD);
                            spanStyles.put("start", start);
                            spanStyles.put("end", end);
                            spannableStringsArr[index] = setTextAppr(spanStyles, spannableStr);

                        }else {
                            // After the last word the results open and the running timer is
                            // stopped, so a countdown cannot reach gotoRes a second time.
                            gotoRes();
                            if (action.equals("start"))
                                countDownTimer.cancel();
                            else
                                customHandler.removeCallbacks(updateTimerThread);
                        }

                    }

                } else if (MainActivity.this.count == 0 && start > 0) {
                    // Deletion branch: repaints the old cursor character black, steps start and
                    // end back one, and highlights the previous character in cyan. Example: start
                    // 3, end 4 becomes 2, 3.
                    spanStyles.put("foreColor", Color.BLACK);
                    spanStyles.put("fontSize", 18);
                    spanStyles.put("fontFace", Typeface.NORMAL);
                    spanStyles.put("start", start);
                    spanStyles.put("end", end);
                    spannableStr = setTextAppr(spanStyles, spannableStr);

                    start--;
                    end--;

                    // Only a correct character had added to score.
                    if (score > 0 && strArr[index].charAt(start) == removedChar)
                        score--;

                    spanStyles.put("foreColor", Color.CYAN);
                    spanStyles.put("fontSize", 18);
                    spanStyles.put("fontFace", Typeface.BOLD);
                    spanStyles.put("start", start);
                    spanStyles.put("end", end);

                    spannableStringsArr[index] = setTextAppr(spanStyles, spannableStr);
                }

                // Redraws every word span and the score after each change, deletions included.
                setTxtStr();
                txtScore.setText(String.valueOf(score));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setTxtStr() {
        // Joins the per-word spans in order, keeping each word's styling.
        CharSequence styledStr = TextUtils.concat(spannableStringsArr);
        txtTest.setText(styledStr);
    }

    /**
     * Copies the given string and applies size, colour and style spans over [start, end) taken
     * from the map. The input is not modified, so callers must store the returned copy. The true
     * flag makes fontSize a dip value.
     */
    private SpannableString setTextAppr(Map<String, Integer> spanStyles, SpannableString spannableStr) {

        SpannableString spannableString = new SpannableString(spannableStr);

        int start = spanStyles.get("start");
        int end = spanStyles.get("end");

        foregroundColorSpan = new ForegroundColorSpan(spanStyles.get("foreColor"));
        absoluteSizeSpan = new AbsoluteSizeSpan(spanStyles.get("fontSize"),true);
        styleSpan = new StyleSpan(spanStyles.get("fontFace"));

        spannableString.setSpan(absoluteSizeSpan,start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan,start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Sends the counts and the mode to ResultActivity, then finishes this activity so Back does
     * not return to a completed test.
     */
    private void gotoRes(){
        Intent i = new Intent(MainActivity.this,ResultActivity.class);
        i.putExtra("correctWord",correctWord);
        i.putExtra("keyStroke",keyStroke);
        i.putExtra("action",action);
        i.putExtra("words",words);
        startActivity(i);
        finish();
    }

    private void setCountDownTimer() {
        // Runs 60000 ms with a 1000 ms tick. The display shows the remaining minutes and seconds;
        // for example, 45500 ms left gives 00:45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                isTicking = true;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                txtTimer.setText(String.format("%02d:%02d", minutes, seconds));
            }

            // When time runs out, whatever has been typed so far goes to the results.
            public void onFinish() {
                isTicking = false;
                gotoRes();
            }
        };
    }

    /**
     * Practice stopwatch. For example, totalMillis 75250 gives 75 seconds, which is 1 minute with
     * 15 seconds left over and 250 ms, shown as 1:15:250.
     */
    private void setRunnableTimer(){
        updateTimerThread = new Runnable() {
            public void run() {

                sessionMillis = SystemClock.uptimeMillis() - startTime;
                totalMillis = accumulatedMillis + sessionMillis;

                int secs = (int) (totalMillis / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                int milliseconds = (int) (totalMillis % 1000);

                txtTimer.setText("" + mins + ":"
                        + String.format("%02d", secs) + ":"
                        + String.format("%03d", milliseconds));

                // Reposts itself with zero delay, so the display refreshes on every pass of the
                // main looper until removeCallbacks stops it.
                customHandler.postDelayed(this, 0);
            }
        };

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timer this mode uses. In challenge mode countDownTimer always exists from
        // onCreate, so cancel is called even if it never started.
        if(action.equals("start"))
            countDownTimer.cancel();
        else {
            customHandler.removeCallbacks(updateTimerThread);
            isTicking = false;
        }
    }

    /**
     * Same flow as in Home: the Facebook interstitial is shown as soon as it loads. It is only
     * called in practice mode, where onCreate has found ll_Ad_Progress.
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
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
}
