/*
 * Binds each image path from a caller-supplied list into a row that shows a thumbnail, the file
 * name and a readable size. Taps on the thumbnail, share and delete views are passed to an
 * OnrvgalleyItemClick listener with the row's position. The list is used as given rather than
 * copied, so changes the caller makes appear after a notify call.
 */
package application.master.typingtexttestyourspeed.com;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {
    private static long KiB = 1024;
    private static long MiB = KiB * KiB;
    /**
     * Prints at most two decimals and drops trailing zeros, so 1.50 prints as "1.5".
     */
    private static DecimalFormat format = new DecimalFormat("#.##");
    Context context;
    ArrayList<String> imagePaths, selectedItems = new ArrayList<>();
    SparseBooleanArray checkedItems;
    OnrvgalleyItemClick listener;

    public MycreationAdapter(Context context, OnrvgalleyItemClick listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
        this.checkedItems = new SparseBooleanArray(selectedItems.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycreation_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.thumbnail.setImageURI(Uri.parse(imagePaths.get(position)));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnGalleyImageItemClick(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnGalleyShareItemClick(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.OnGalleyDeleteItemClick(position);
            }
        });
        holder.nameText.setText("Name  :  " + new File(imagePaths.get(position)).getName());
        // Each path must still name an existing regular file when its row is bound, because
        // getFileSize throws otherwise.
        holder.sizeText.setText("Size  :  " + getFileSize(new File(imagePaths.get(position))));
    }

    /**
     * The unit is chosen by strict greater-than tests. For example, 1536 bytes gives 1536/1024 =
     * "1.5 KiB", exactly 1024 bytes stays "1024 B", and exactly 1048576 bytes gives "1024 KiB"
     * rather than MiB.
     */
    public String getFileSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        if (length > MiB) {
            return format.format(length / MiB) + " MiB";
        }
        if (length > KiB) {
            return format.format(length / KiB) + " KiB";
        }
        return format.format(length) + " B";
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Implemented by MyCreationActivity. Each method receives the adapter position of the tapped
     * row.
     */
    public interface OnrvgalleyItemClick {
        void OnGalleyImageItemClick(int position);
        void OnGalleyShareItemClick(int position);
        void OnGalleyDeleteItemClick(int position);
    }

    /**
     * Looks up the row's views by id once, when the holder is created, so onBindViewHolder can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, shareButton, deleteButton;
        TextView sizeText, nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.imgShare);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            sizeText = itemView.findViewById(R.id.img_size);
            nameText = itemView.findViewById(R.id.txtTitle);
        }
    }
}
