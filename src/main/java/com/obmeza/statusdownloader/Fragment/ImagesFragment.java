/*
 * Shows a three-column grid of JPEG status images read from one of two external-storage folders
 * chosen by the "Status" argument, and opens a tapped image in ViewImageActivity. onCreateView
 * reads the argument, scans the folder once through loadImages into images, reverses that list and
 * hands the same list object to ImageAdapter. Each cell is sized from the screen width measured at
 * creation, and Picasso decodes the file into it. A tap sends the file path and status as extras,
 * going through AdManager on positions divisible by four.
 */
package com.obmeza.statusdownloader.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obmeza.statusdownloader.AppConstants;
import com.obmeza.statusdownloader.R;
import com.obmeza.statusdownloader.ViewImageActivity;
import com.obmeza.statusdownloader.util.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagesFragment extends Fragment implements View.OnClickListener {

    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private RecyclerView recyclerView;

    /**
     * Must be "Other" or "My"; any other value leaves listFile as the empty array, so the grid is
     * empty.
     */
    String status;

    /**
     * Raw display width in pixels, read once per onCreateView; each cell is a third of it, so 1080
     * gives 360-pixel square cells.
     */
    int screenWidth;

    /**
     * Filled by loadImages and then reversed, so the grid shows files in the opposite of listFiles
     * order, which the platform doesn't promise to be sorted.
     */
    public List<ImageItem> images;

    /**
     * Built per view; its constructor starts loading an interstitial at once.
     */
    AdManager adManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_images, container, false);

        adManager = new AdManager(getActivity());

        // Requires an arguments bundle. If the key is missing, status is null, and the
        // NullPointerException from status.equals in loadImages is caught there, giving an empty
        // grid.
        status = getArguments().getString("Status");

        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        images = new ArrayList<ImageItem>();

        initViews(rootView);

        // Three columns, matching the screenWidth / 3 cell size in bindHolder.
        layoutManager=new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must run before the adapter is built, which reads images by position.
        loadImages();
        Collections.reverse(images);

        adapter=new ImageAdapter(images);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
    }

    private void loadImages() {

        // Empty default, so a status that matches neither branch skips the loop.
        File[] listFile = new File[0];

        try {
            if (status.equals("Other")) {

                String dir =
                        Environment.getExternalStorageDirectory().toString() + "/" +
                                AppConstants.whatsappStatusDir;
                File file = new File(dir);
                // listFiles returns null when the path isn't a readable directory; the length
                // check below then throws into the outer catch.
                listFile = file.listFiles();

            } else if (status.equals("My")) {

                String dir =
                        Environment.getExternalStorageDirectory().toString() + "/"
                                + AppConstants.imageSaveDir + "/";
                File targetFile = new File(dir);
                listFile = targetFile.listFiles();
            }

            if (listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    // A per-entry catch, so one bad file is logged and skipped while the rest are
                    // still listed.
                    try {
                        // Case-sensitive lowercase suffix: ".JPG", ".jpeg" and ".png" files are
                        // not shown.
                        if (listFile[i].getName().endsWith(".jpg")) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.fileName = listFile[i].getName();
                            imageItem.uri = Uri.fromFile(listFile[i]);
                            imageItem.filePath = listFile[i].getAbsolutePath();
                            images.add(imageItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NullPointerException e) {
            // A missing directory leaves the list empty.
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backBtn:
                goBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void goBack() {
    }

    /**
     * Only filePath is read later, by bindHolder and the click handler.
     */
    class ImageItem {
        Uri uri;
        String fileName;
        String filePath;
    }

    /**
     * Raw adapter type, so the two overrides at the bottom cast to ImageViewHolder.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        private final List<ImageItem> items;

        public ImageAdapter(List<ImageItem> items) {
            this.items = items;
        }

        public ImageViewHolder createHolder(ViewGroup viewGroup, int i) {
            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_view_row, viewGroup,false);
            return new ImageViewHolder(view);
        }

        public void bindHolder(ImageViewHolder holder, int pos) {
            // A square cell of a third of the width, e.g. 1080 / 3 = 360 pixels per side.
            holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 3, screenWidth / 3));

            // Decodes to 400x350 with a center crop, whatever the cell size.
            Picasso.with(getActivity())
                    .load(new File(items.get(pos).filePath))
                    .resize(400, 350)
                    .centerCrop()
                    .into(holder.thumbnail);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;

            public ImageViewHolder(View itemView) {
                super(itemView);
                // The listener is set once per holder and reads getAdapterPosition at tap time, so
                // a recycled holder opens its current item.
                thumbnail = itemView.findViewById(R.id.ThemePreviewImage);

                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Every fourth position opens the viewer through an interstitial ad.
                        if(getAdapterPosition() % 4 == 0) {

                            // Positions 0, 4, 8 and so on take this path; 1, 2 and 3 start
                            // directly.
                            Intent statusViewActivity = new Intent(getActivity(), ViewImageActivity.class);
                            statusViewActivity.putExtra("FileName", items.get(getAdapterPosition()).filePath);
                            statusViewActivity.putExtra("Status", status);

                            // AdManager starts the intent itself: after the ad closes, or directly
                            // when offline or when no ad has loaded within its wait. It adds
                            // FLAG_ACTIVITY_NEW_TASK first.
                            adManager.showInterstitial(statusViewActivity);


                        } else {


                            Intent statusViewActivity = new Intent(getActivity(), ViewImageActivity.class);
                            statusViewActivity.putExtra("FileName", items.get(getAdapterPosition()).filePath);
                            statusViewActivity.putExtra("Status", status);
                            startActivity(statusViewActivity);


                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
