/*
 * Full-screen viewer for one status image; its path and a "Status" mode arrive in the launching
 * intent. onCreate loads the picture and builds a floating card menu whose entries depend on the
 * mode. It also makes sure the image save folder exists and decodes a bitmap that is kept for
 * sharing. Card clicks come back through onItemClick, whose position checks must match the order
 * in which cards were added: "Other" offers save, repost, set as wallpaper and delete, while "My"
 * offers post and set as wallpaper.
 */
package com.obmeza.statusdownloader;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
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

public class ViewImageActivity extends AppCompatActivity implements ContentCardList.OnCardClickListener {
    ImageView imageView;
    /**
     * filePath and status come from the intent and saveDir is built in onCreate; every action
     * method reads them, so they must be set before any card click.
     */
    String filePath, saveDir,status;
    /**
     * Decoded at the end of onCreate and read only by shareImage; stays null if decoding fails.
     */
    Bitmap bitmap;
    private RapidFloatingActionLayout rfLayout;
    private RapidFloatingActionButton rfButton;
    private RapidFloatingActionHelper floatingHelper;


    /**
     * Decodes the file again rather than reusing the bitmap field, installs it as wallpaper, then
     * passes the screen size as the desired wallpaper dimensions. An IOException from the
     * wallpaper service is only logged, and no toast is shown in that case.
     */
    private void setWallpaper(){
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WallpaperManager mWManager = WallpaperManager.getInstance(this);
        try {
            mWManager.setBitmap(bm);
            mWManager.suggestDesiredDimensions(width,height);
            Toast.makeText(this,"Wallpaper Set",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies by a channel transfer from offset 0 for the source's full length; a missing source
     * does nothing and shows no toast. Both channels are closed in finally, and the success toast
     * appears only when no exception escaped the transfer.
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

    private void shareImage(String pkg){
        // The shared copy is written as a timestamped JPEG in the save folder, so every share adds
        // a new file there.
        File tempImage = new File(saveDir, System.currentTimeMillis() + ".jpg");
        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // A null package leaves the send open to any app that accepts it.
            if (pkg != null)
                share.setPackage(pkg);


            FileOutputStream out = new FileOutputStream(tempImage);
            // Re-encodes the decoded bitmap at JPEG quality 100; if bitmap is null this throws,
            // and the outer catch ends the share with no message.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            share.putExtra(Intent.EXTRA_TEXT, "Download App For Save Status : https://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempImage));

            try {
                // The inner catch turns a missing target app into a toast; other failures fall to
                // the outer catch.
                startActivity(Intent.createChooser(share, "Share Image!"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Application have not been installed.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }



    }

    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete entry");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the file the viewer was opened with. The activity closes only if that
                // file existed; otherwise the dialog just dismisses and the viewer stays.
                File delFile = new File(filePath);
                if (delFile.exists()) {
                    delFile.delete();
                    onBackPressed();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onItemClick(int position) {
        // Positions follow the card order built in onCreate for each mode, so reordering the cards
        // there needs the same change here.
        if (status.equals("Other")){
            if (position == 0) {
                // Save

                try {
                    // The IMG_ prefix plus the current milliseconds gives each save its own file,
                    // so saving the same status twice produces two copies.
                    copyFile(new File(filePath),new File(saveDir + "/IMG_"+System.currentTimeMillis()+".jpg"));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (position == 1){
                // repost
                shareImage("com.whatsapp");
            }else if (position == 2){
                // Set AS
                setWallpaper();
            }else if (position == 3){
                // Delete
                showDeleteDialog();
            }
        }else if (status.equals("My")){
            if (position == 0) {
                // repost
                shareImage("com.whatsapp");
            }else if (position == 1){
                // Set AS
                setWallpaper();
            }
        }
        // Closes the card panel after every click, including positions that have no action.
        floatingHelper.collapseContent();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity; the delete action relies on this to leave the
        // viewer.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature requests must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_image);
        // Read once here and reused by onItemClick to decide what each card position means.
        status = getIntent().getStringExtra("Status");
        filePath = getIntent().getStringExtra("FileName");
        imageView = findViewById(R.id.img_Status_image);
        rfLayout = findViewById(R.id.card_list_sample_rfal);
        rfButton = findViewById(R.id.card_list_sample_rfab);
        Picasso.with(this).load(new File(filePath)).into(imageView);
        ContentCardList cardList = new ContentCardList(this);
        cardList.setOnRapidFloatingActionContentCardListViewListener(this);
        if (status.equals("Other")){
            List<ContentCard> cards = new ArrayList<>();
            cards.add(new ContentCard().setTitle("Save").setIconRes(R.drawable.ic_save));
            cards.add(new ContentCard().setTitle("Repost").setIconRes(R.drawable.ic_repost));
            cards.add(new ContentCard().setTitle("Set As:").setIconRes(R.drawable.ic_set_as));
            cards.add(new ContentCard().setTitle("Delete").setIconRes(R.drawable.ic_delete));
            cardList.setList(cards);
        }else if (status.equals("My")){
            List<ContentCard> cards = new ArrayList<>();
            cards.add(new ContentCard().setTitle("post").setIconRes(R.drawable.ic_repost));
            cards.add(new ContentCard().setTitle("Set As:").setIconRes(R.drawable.ic_set_as));
            cardList.setList(cards);
        }

        // Main Folder for image saving
        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppConstants.imageSaveDir;
        File saveFolder = new File(saveDir);
        if(!saveFolder.exists()){
            saveFolder.mkdirs();
        }
        rfLayout.setIsContentAboveLayout(false);
        rfLayout.setDisableContentDefaultAnimation(true);

        // Built after the card list is filled so the helper attaches the chosen cards to the
        // floating button.
        floatingHelper = new RapidFloatingActionHelper(this, rfLayout, rfButton, cardList).build();

        try {
            // Decoded through the content resolver for later sharing; any failure is swallowed and
            // bitmap stays null.
            bitmap= MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(filePath)));
        } catch (Exception e){

        }

    }
}
