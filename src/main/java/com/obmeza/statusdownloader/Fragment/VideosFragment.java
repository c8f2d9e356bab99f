/*
 * Builds a grid of MP4 status videos with thumbnails from one of two external-storage folders
 * picked by the "Status" argument, and opens a chosen one in ViewVideoActivity. onViewCreated
 * binds the GridView and starts LoadVideosTask. That task shows a non-cancelable progress dialog,
 * walks the folder tree on a worker thread through loadVideos and scanDirectory into videos, and
 * then, on the main thread, attaches a VideoThumbnailAdapter if anything was found. openVideo
 * turns a grid position into a viewer launch, and onActivityResult drops one entry from both
 * videos and the adapter when a RESULT_OK arrives for request code 99.
 */
package com.obmeza.statusdownloader.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.obmeza.statusdownloader.AppConstants;
import com.obmeza.statusdownloader.R;
import com.obmeza.statusdownloader.StatusItem;
import com.obmeza.statusdownloader.VideoThumbnailAdapter;
import com.obmeza.statusdownloader.ViewVideoActivity;
import com.obmeza.statusdownloader.util.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {

    VideoThumbnailAdapter adapter;
    GridView gridView;
    /**
     * Filled on the worker thread by loadVideos and scanDirectory; openVideo and onActivityResult
     * index it by grid position.
     */
    List<StatusItem> videos;
    String status;

    AdManager adManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        adManager = new AdManager(getActivity());

        // Read from the arguments bundle, which must be present; loadVideos picks the folder from
        // it.
        status = getArguments().getString("Status");

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears FLAG_KEEP_SCREEN_ON on the activity window so that it does not outlive this
        // fragment.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);

        // A fresh list on every view creation, so a recreated view doesn't add its videos to an
        // old list.
        videos = new ArrayList<StatusItem>();
        videos.clear();
        resetList();
        new LoadVideosTask().execute();
    }

    private void initViews(View root) {
        gridView = root.findViewById(R.id.Video_Gallery_gridView);
    }

    @SuppressLint ("NewApi")
    private class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {

        // Created and shown in onPreExecute on the main thread; dismissed in showResult.
        ProgressDialog progressDialog = null;

        // A plain helper: doInBackground calls it, and the AsyncTask framework doesn't see it.
        protected Boolean loadInBackground(Void... params) {

            return loadVideos();
        }

        protected void showResult(Boolean result) {
            // Dismissed in both cases; when nothing was found no adapter is set, so the grid stays
            // empty.
            progressDialog.dismiss();
            if ( result ) {
                adapter = new VideoThumbnailAdapter(getActivity(), videos, VideosFragment.this);
                gridView.setAdapter(adapter);

            }

        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until the whole tree has been scanned.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Refreshing Feeds...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result){
            showResult(result);
        }

        }

        /**
         * "My" reads videoSaveDir here, not imageSaveDir as in the images grid. Top-level ".mp4"
         * names (case-sensitive) are added in listing order. Each subdirectory goes to
         * scanDirectory as it is met, so its files land in between. Returns true only if at least
         * one video was found anywhere.
         */
        private boolean loadVideos(){
    File targetFile = null;

       if (status.equals("Other")) {

        String dir =
                Environment.getExternalStorageDirectory().toString() + "/" +
                        AppConstants.whatsappStatusDir;
        targetFile = new File(dir);

    } else if (status.equals("My")) {

        String dir =
                Environment.getExternalStorageDirectory().toString() + "/"
                        + AppConstants.videoSaveDir + "/";
        targetFile = new File(dir);
    }

    // listFiles returns null for a missing or unreadable folder; the check below then skips
    // straight to the size test.
    File[] dirs = targetFile.listFiles();

    if (dirs != null) {
        for (int i = 0; i < dirs.length; i++) {

            if (dirs[i].isDirectory()) {
                scanDirectory(dirs[i]);

            } else {

                if (dirs[i].getName().endsWith(".mp4")) {
                    Uri uri = Uri.fromFile(dirs[i]);

                    // create prepares the file synchronously, so each video costs a player setup
                    // on the worker thread.
                    MediaPlayer mp = MediaPlayer.create(getActivity(), uri);
                    // The duration is only logged and is not stored in the item. create gives null
                    // for a file the player can't open, which is listed all the same.
                    int duration = (mp != null) ? mp.getDuration() : -1;
                    // Released at once because only the duration was needed.
                    if (mp != null) mp.release();
                    // Returns the amount of time in milliseconds that a movie lasts.
                    Log.i("LLLLLL", dirs[i].getName() + " asd " + dirs[i].getAbsolutePath() + " *** " + duration);

                    // The thumbnail may be null for a file the platform can't read a frame from;
                    // the item is stored with that null.
                    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(dirs[i].getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    StatusItem videoItemHolder = new StatusItem();
                    videoItemHolder.setPath(dirs[i].getAbsolutePath());
                    videoItemHolder.setThumbnail(bmThumbnail);
                    videos.add(videoItemHolder);

                }

            }
        }
    }
    return videos.size() != 0;
}

    private void resetList() {

    }

    public void openVideo(int position){

        // Every third position opens the player through an interstitial ad.
        if(position % 3 == 0) {

            // Example: positions 0, 3 and 6 go through the ad, while 1 and 2 start directly. The
            // path goes under "videopath", not the "FileName" key the images grid uses.
            Intent statusViewActivity = new Intent(getActivity(), ViewVideoActivity.class);
            statusViewActivity.putExtra("videopath", videos.get(position).path);
            statusViewActivity.putExtra("Status", status);

            adManager.showInterstitial(statusViewActivity);


        } else {


            Intent statusViewActivity = new Intent(getActivity(), ViewVideoActivity.class);
            statusViewActivity.putExtra("videopath", videos.get(position).path);
            statusViewActivity.putExtra("Status", status);
            startActivity(statusViewActivity);


        }


    }


    /**
     * Recurses depth-first into every subdirectory. It runs on the task's worker thread, so it only
     * fills videos; showResult sets the adapter on the main thread.
     */
    public void scanDirectory(File directory) {

        // Null for an unreadable folder, which is then skipped without error.
        File[] dirs = directory.listFiles();

        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {

                if (dirs[i].isDirectory()) {
                    scanDirectory(dirs[i]);

                } else {

                    // Same case-sensitive ".mp4" rule as the top level.
                    if(dirs[i].getName().endsWith(".mp4")) {
                        Uri uri = Uri.fromFile(dirs[i]);

                        // Same per-file handling as in loadVideos: synchronous prepare, logged
                        // duration and immediate release.
                        MediaPlayer mp = MediaPlayer.create(getActivity(), uri);
                        int duration = (mp != null) ? mp.getDuration() : -1;
                        if (mp != null) mp.release();
                        // Returns the amount of time in milliseconds that a movie lasts.
                        Log.i("LLLLLL", dirs[i].getName() + " asd " + dirs[i].getAbsolutePath() + " *** " + duration);

                        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(dirs[i].getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        StatusItem videoItemHolder = new StatusItem();
                        videoItemHolder.setPath(dirs[i].getAbsolutePath());
                        videoItemHolder.setThumbnail(bmThumbnail);
                        videos.add(videoItemHolder);

                    }

                }
            }
        }
    }


    /**
     * Scales by the display density and rounds to the nearest pixel; e.g. 3 dp at density 1.5
     * gives 4.5, which rounds to 5.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 99 removes an item; an OK with any other code does
        // nothing, and any other result just redraws the grid.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 99:
                    // Defaults to 0, so a result without the extra removes the first video.
                    int position = data.getIntExtra("position", 0);
                    // Removed from both the list and the adapter, so the positions used by
                    // openVideo stay in step with the grid.
                    videos.remove(position);
                    adapter.removeItem(position);
                    break;
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
