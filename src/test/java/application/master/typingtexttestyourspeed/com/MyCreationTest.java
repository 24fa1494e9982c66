/*
 * Covers the My Creation screen: listing saved JPEG files from the save folder, zooming one in a
 * dialog, sharing and deleting. Each test writes files with save. row then builds the activity
 * once, keeps it in the creation field and returns one row of its list. Later calls reuse that
 * activity, so a row read after a delete shows the updated list. touch builds multi-pointer
 * MotionEvents in the zoomed view's own coordinates for the drag and pinch checks.
 */
package application.master.typingtexttestyourspeed.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * Built lazily by row and shared by every row call within one test.
     */
    private MyCreationActivity creation;

    /** Writes a JPEG of random pixels, well over 1 KiB, into the save folder. */
    private static File save(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Seeded noise with the alpha byte forced opaque. JPEG compresses noise poorly,
                // which keeps the file large, and seed 1 gives the same pixels on every run.
                bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        File file = new File(ResultTest.saveFolder(), name);
        // Creates the folder on first use; the result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private View row(int position) {
        creation = creation != null ? creation : Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Runs pending main-looper work first, so the list has its rows before one is looked up.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = creation.findViewById(R.id.rv_mycreation);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x,y pairs and pointer i gets id i. Integer division drops an odd
        // trailing value.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are zero and both
        // precisions are one. Only the action, pointers and coordinates matter here.
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void myCreationListsImagesOverOneKibNewestFirst() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ResultTest.click(home, "My Creation");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        // Built before any file exists, so the empty state shows: the placeholder is visible and
        // the list is gone.
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_image).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_mycreation).getVisibility());

        File older = save("202601011767225600000.jpg");
        File newer = save("202612181797600000000.jpg");
        // An empty file: named .jpg but 0 bytes long.
        new FileOutputStream(new File(ResultTest.saveFolder(), "small.jpg")).close();
        // Over 1 KiB, but not a .jpg.
        try (FileOutputStream notes = new FileOutputStream(new File(ResultTest.saveFolder(), "notes.txt"))) {
            notes.write(new byte[2048]);
        }
        View first = row(0);
        // Two entries prove that both the empty .jpg and the .txt are left out. The file with the
        // larger name is expected in row 0 and the other at index 1.
        assertEquals(2, MyCreationActivity.IMAGEALLARY.size());
        assertEquals(older.getPath(), MyCreationActivity.IMAGEALLARY.get(1));
        assertEquals("Name  :  " + newer.getName(), ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        // A size line such as "Size  :  12.5 KiB"; only the shape is checked, since the JPEG's
        // length may vary.
        assertTrue(((TextView) first.findViewById(R.id.img_size)).getText().toString().matches("Size  :  [\\d.]+ KiB"));
        assertEquals(View.GONE, creation.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void tappingAThumbnailZoomsItWhereItDragsAndPinches() throws Exception {
        save("202612181797600000000.jpg");
        row(0).findViewById(R.id.iv_creationimage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView zoom = dialog.findViewById(R.id.iv_creationzoom);
        assertEquals(64, zoom.getDrawable().getIntrinsicWidth());

        // A drag from (100,100) to (150,130) at scale 1 is expected to move the view by 50 and 30.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        assertEquals(50f, zoom.getTranslationX(), 0.01f);
        assertEquals(30f, zoom.getTranslationY(), 0.01f);

        // Pointer index 1 is packed above the action bits with ACTION_POINTER_INDEX_SHIFT; masking
        // the action gives back ACTION_POINTER_DOWN.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        zoom.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        // The fingers go from 100 apart to 200 apart, so the expected scale is 1 × 200 / 100 = 2
        // on both axes.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, zoom.getScaleX(), 0.01f);
        assertEquals(2f, zoom.getScaleY(), 0.01f);
    }

    @Test
    public void shareSendsTheImageThroughAChooser() throws Exception {
        File image = save("202612181797600000000.jpg");
        row(0).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream extra must be the file URI of the saved image itself.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(creation.getPackageName()));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheFileOnlyOnYes() throws Exception {
        File image = save("202612181797600000000.jpg");
        row(0).findViewById(R.id.imgDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // No keeps both the file and its list entry.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(image.exists());
        assertEquals(1, MyCreationActivity.IMAGEALLARY.size());

        row(0).findViewById(R.id.imgDelete).performClick();
        // Yes deletes the file. This row call reused the same activity, so its list and row count
        // are checked after the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(image.exists());
        assertEquals(0, MyCreationActivity.IMAGEALLARY.size());
        assertEquals(0, ((RecyclerView) creation.findViewById(R.id.rv_mycreation)).getChildCount());
        // Once the last image is gone, the screen reports it with this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
