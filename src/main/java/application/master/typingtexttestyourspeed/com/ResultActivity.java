/*
 * Shows the score of a finished typing test, read from the intent extras "action", "correctWord",
 * "keyStroke" and "words". Every exit, including the back press, starts a new activity and then
 * calls finishAffinity. Saving draws the saveRecord card into a bitmap and writes it as a JPEG to
 * the same app-named external folder that MyCreationActivity lists. It then registers that file
 * with MediaStore.
 */
package application.master.typingtexttestyourspeed.com;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultActivity extends Activity {
    private TextView txtCorrectWord, txtKeyStrokes, txtAccuracy, txtwords, txtCWPM;
    private CardView saveRecord;
    private float accuracy, cwpm;
    private int correctWord, keyStrokes, word;
    String action;
    private InterstitialAd fbInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);

        txtCorrectWord = findViewById(R.id.txtCorrectWord);
        txtKeyStrokes = findViewById(R.id.txtKeyStrokes);
        txtAccuracy = findViewById(R.id.txtAccuracy);
        txtwords = findViewById(R.id.txtwords);
        saveRecord = findViewById(R.id.saveRecord);
        txtCWPM = findViewById(R.id.txtCWPM);

        // The launching intent must carry extras, because getExtras is dereferenced directly on
        // each of these reads.
        action = getIntent().getExtras().getString("action");

        correctWord = getIntent().getExtras().getInt("correctWord");
        keyStrokes = getIntent().getExtras().getInt("keyStroke");
        word = getIntent().getExtras().getInt("words");

        // cwpm is the correct-word count itself, stored as a float, so 12 correct words displays
        // as "12.0".
        cwpm = correctWord;
        // word must be non-zero. Divided as float, so 7 correct out of 9 gives 77.77778.
        accuracy = (correctWord * 100f) / word;
        txtAccuracy.setText(accuracy + "%");
        txtCorrectWord.setText(String.valueOf(correctWord));
        txtKeyStrokes.setText(String.valueOf(keyStrokes));
        txtCWPM.setText(cwpm + "");

        txtwords.setText(word + "");

    }

    public void gotoHome(View view) {
        startActivity(new Intent(this, Home.class));
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so pressing back from Home does not return to this result.
        finishAffinity();
    }

    public void gotoTypeAgain(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the action extra it received, so MainActivity starts with the same value the
        // previous test used.
        intent.putExtra("action", action);
        startActivity(intent);
        finishAffinity();
    }

    public void SaveRecords(View view) {
        // An empty path means that nothing was written.
        if (!savePhoto().isEmpty())
            Toast.makeText(this, "Result Save Successfully.", Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, Home.class));
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finishAffinity();
    }

    /**
     * Returns the saved file's absolute path, or "" when the capture or the write throws. A
     * failure while adding the file to the gallery is only logged and still returns the path.
     */
    private String savePhoto() {
        String path = "";
        try {
            saveRecord.setDrawingCacheEnabled(true);
            saveRecord.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // If the view has not been laid out, this bitmap may be null. compress then throws,
            // the inner catch logs it, and the path stays "".
            Bitmap bitmap = saveRecord.getDrawingCache();

            // The name is the current date digits followed by the epoch milliseconds, so later
            // saves get larger names. MyCreationActivity relies on that for its newest-first
            // order.
            String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.valueOf(System.currentTimeMillis()) + ".jpg";

            File myDir = new File(pathtoSave());
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // At quality 100, the whole JPEG is buffered in memory before it is written to the
                // file in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(myDir.getAbsolutePath() + File.separator + fileName);
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                    fo.flush();
                }
                // The path is assigned only after the write has finished, so an exception during
                // writing leaves the returned value empty.
                path = myDir.getAbsolutePath() + File.separator + fileName;
                try {
                    addImageGallery(path);
                } catch (Exception ee) {
                    Log.i("Photos to Collage", ee.getMessage());
                }
                saveRecord.setDrawingCacheEnabled(false);
            } catch (Exception ee) {
                Log.i("Photos to Collage", ee.getMessage());
            }
        } catch (Exception e) {
            path = "";
        }
        return path;
    }

    private void addImageGallery(String filePath) {
        ContentValues values = new ContentValues();
        // The insert makes the file show up in the gallery.
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds the same folder path that MyCreationActivity scans, so saved results appear in its
     * list. Both branches return the same expression.
     */
    private String pathtoSave() {
        try {
            return Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        }
    }
}
