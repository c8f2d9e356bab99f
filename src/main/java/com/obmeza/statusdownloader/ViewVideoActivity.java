/*
 * Full-screen player for one status video, with a floating card menu whose entries depend on the
 * "Status" mode in the launching intent. onCreate prepares the video save folder, builds the
 * cards, then starts playback. The "videopath" extra is read again by each action rather than
 * stored. Card clicks return through onItemClick: "Other" offers save and repost, "My" offers only
 * post, and the card panel collapses after each click.
 */
package com.obmeza.statusdownloader;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.obmeza.statusdownloader.util.ContentCard;
import com.obmeza.statusdownloader.util.ContentCardList;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ViewVideoActivity extends AppCompatActivity implements ContentCardList.OnCardClickListener {
    VideoView videoView;
    private RapidFloatingActionLayout rfLayout;
    private RapidFloatingActionButton rfButton;
    private RapidFloatingActionHelper floatingHelper;
    /**
     * Absolute save folder under external storage, built in onCreate before any card can be
     * clicked.
     */
    String videoDir;
    String status;


    private void playVideo(){
        // The same extra that copyFile opens as a plain File path is turned into a URI here with
        // Uri.parse.
        String videoPath = getIntent().getStringExtra("videopath");

        Uri videoUri = Uri.parse(videoPath);


        videoView.setVideoURI(videoUri);
        // Positions playback 100 ms in; playback itself starts only from the prepared callback,
        // once the media is loaded.
        videoView.seekTo(100);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    /**
     * Same channel copy as the image viewer: a missing source does nothing, both channels are
     * closed in finally, and the toast shows only after a transfer that threw nothing.
     */
    private void copyFile(File sourceFile,File destFile) throws IOException {
        if (sourceFile.exists()){
            FileChannel source = null;
            FileChannel destination = null;
            source = new FileInputStream(sourceFile).getChannel();
            try {
                destination = new FileOutputStream(destFile).getChannel();
                if (destination != null && source != null) {
                    destination.transferFrom(source, 0, source.size());
                }
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
            Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shares the original video URI directly rather than a copy, with a wildcard type and a read
     * grant so the receiving app can open the stream.
     */
    private void shareVideo(String pkg){
        String videoPath = getIntent().getStringExtra("videopath");

        Uri videoUri = Uri.parse(videoPath);


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        // The intent goes straight to startActivity without a chooser, so only the named package
        // can receive it.
        share.setPackage(pkg); // package name of whatsapp etc..
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        share.putExtra(Intent.EXTRA_TEXT, "Download App For Save Status : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(share);

    }

    @Override
    public void onItemClick(int position) {
        // Positions match the card order built in onCreate for each mode.
        if (status.equals("Other")){
            if (position == 0) {
                // Save
                try {
                    // The VID_ prefix plus the current milliseconds gives each save its own .mp4
                    // file, so repeated saves do not overwrite each other.
                    copyFile(new File(getIntent().getStringExtra("videopath")),new File(videoDir + "/VID_"+System.currentTimeMillis()+".mp4"));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (position == 1){
                // repost
                shareVideo("com.whatsapp");
            }
        }else if (status.equals("My")){
            if (position == 0){
                shareVideo("com.whatsapp");
            }
        }
        floatingHelper.collapseContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_video);
        // Read before the cards are built; onItemClick reuses it to map positions to actions.
        status = getIntent().getStringExtra("Status");
        videoView = findViewById(R.id.video_status_view);
        rfLayout = findViewById(R.id.card_list_sample_rfal);
        rfButton = findViewById(R.id.card_list_sample_rfab);
        videoDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppConstants.videoSaveDir;
        // Created up front so the save action can write into the folder without checking it first.
        File saveFolder = new File(videoDir);
        if(!saveFolder.exists()){
            saveFolder.mkdirs();
        }
        ContentCardList cardList = new ContentCardList(this);
        cardList.setOnRapidFloatingActionContentCardListViewListener(this);
        if (status.equals("Other")){
            List<ContentCard> cards = new ArrayList<>();
            cards.add(new ContentCard().setTitle("Save").setIconRes(R.drawable.ic_save));
            cards.add(new ContentCard().setTitle("Repost").setIconRes(R.drawable.ic_repost));
            cardList.setList(cards);
        }else if (status.equals("My")){
            List<ContentCard> cards = new ArrayList<>();
            cards.add(new ContentCard().setTitle("post").setIconRes(R.drawable.ic_repost));
            cardList.setList(cards);
        }

        rfLayout.setIsContentAboveLayout(false);
        rfLayout.setDisableContentDefaultAnimation(true);

        // Built only after setList, so the helper receives the finished cards.
        floatingHelper = new RapidFloatingActionHelper(this, rfLayout, rfButton, cardList).build();

        // Playback starts last, after the menu is in place.
        playVideo();
    }
}
