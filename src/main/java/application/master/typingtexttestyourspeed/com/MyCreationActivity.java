/*
 * Lists the images saved in an app-named folder on external storage and shows them one per row
 * through MycreationAdapter. onCreate clears and refills the static IMAGEALLARY list, then hands
 * that same list to the adapter, so the activity and the adapter share one list and use the same
 * positions. The adapter reports taps back through the three callback methods. These open a
 * full-screen zoom dialog, send a share intent, or delete the file after a confirmation and drop
 * its entry from the list.
 */
package application.master.typingtexttestyourspeed.com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.master.typingtexttestyourspeed.com.touchlistener.MultiTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    RecyclerView recyclerView;
    MycreationAdapter adapter;
    /**
     * Static, so it outlives any one activity instance. Each image callback indexes into it with
     * the position the adapter reports.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    private TextView no_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        no_image = findViewById(R.id.no_image);
        // Without this clear, each new visit would append the folder's images again to the entries
        // left from the last visit.
        IMAGEALLARY.clear();
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));

        listAllImages(folder);

        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);

        // A grid with a span count of 1 lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter keeps a reference to this same list, so the removals made in
        // OnGalleyDeleteItemClick show after notifyDataSetChanged.
        adapter = new MycreationAdapter(this, this, IMAGEALLARY);

        recyclerView.setAdapter(adapter);
        // The empty-state text is chosen only here, at creation. After the last deletion, the
        // delete handler shows a toast instead.
        if (IMAGEALLARY.size() > 0) {
            no_image.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            no_image.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void listAllImages(File folder) {
        // listFiles returns null when the folder is missing or is not a directory, and sortFile
        // handles that case. Only the folder's direct entries are examined.
        sortFile(folder.listFiles());
    }

    // Collects image files larger than 1 KiB, newest name first
    private void sortFile(File[] files) {
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File f = new File(path);
                Log.d("" + f.length(), "" + f.length());
                // Files of 1024 bytes or less are only logged and left out of the list. For
                // example, 1024 bytes is skipped and 1025 is kept.
                if (f.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    // The test looks for these text pieces anywhere in the full path and is
                    // case-sensitive, so a name ending in ".JPG" is not matched.
                    if (f.toString().contains(".jpg") ||
                            f.toString().contains(".png") ||
                            f.toString().contains(".jpeg")) {

                        IMAGEALLARY.add(path);
                    }
                }
                System.out.println(path);
            }
            // Sorting ascending and then reversing gives descending string order over the full
            // paths. All paths share one folder, so in effect this orders them by file name.
            Collections.sort(IMAGEALLARY);
            Collections.reverse(IMAGEALLARY);
        } else {
            System.out.println("Empty Folder");
        }

    }

    private ImageView iv_creationzoom;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void OnGalleyImageItemClick(int position) {
        final Dialog dialog = new Dialog(MyCreationActivity.this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The factor of 1.0 keeps the full display size, so the dialog covers the whole screen.
        int height = (int) ((metrics.heightPixels) * (1.0));
        int width = (int) (metrics.widthPixels * (1.0));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        dialog.getWindow().setLayout(width, height);
        iv_creationzoom = dialog.findViewById(R.id.iv_creationzoom);
        iv_creationzoom.setImageURI(Uri.parse(IMAGEALLARY.get(position)));

        iv_creationzoom.setOnTouchListener(new MultiTouchListener());
        dialog.show();
    }

    @Override
    public void OnGalleyShareItemClick(int position) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // The image goes in as a file URI built from the stored path, and the text extra carries
        // the app name and a link built from the package name.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(IMAGEALLARY.get(position))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void OnGalleyDeleteItemClick(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyCreationActivity.this);
        alertDialog.setMessage("Are you sure you want delete this?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The file is removed from disk only if it still exists, but the list entry is
                // removed either way. notifyDataSetChanged then rebinds every row, which refreshes
                // the positions each row's listeners captured.
                File file = new File(IMAGEALLARY.get(position));
                if (file.exists()) {
                    file.delete();
                }
                IMAGEALLARY.remove(position);
                adapter.notifyDataSetChanged();
                if (IMAGEALLARY.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes the prompt without touching the file or the list.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
