/*
 * Robolectric tests of the image viewer's floating menu. Each test writes a JPEG with Phone, opens
 * ViewImageActivity with "Status" and "FileName" extras, and clicks the menu cards by index. Other
 * shows Save, Repost, Set As: and Delete; My shows post and Set As:. Results are read from toasts,
 * the save folder, the started chooser intent, the shadow WallpaperManager and the delete dialog's
 * buttons.
 */
package com.obmeza.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    /**
     * The save test counts this folder's files, so it must start empty in each test.
     */
    private final File saveDir = new File(Environment.getExternalStorageDirectory(), AppConstants.imageSaveDir);

    private ViewImageActivity open(String status, File file) {
        return Robolectric.buildActivity(ViewImageActivity.class, new Intent()
                .putExtra("Status", status).putExtra("FileName", file.getPath())).setup().get();
    }

    /** The chooser's ACTION_SEND for WhatsApp, whose stream is a new JPEG in the save folder. */
    private void assertSharedToWhatsApp(ViewImageActivity activity, File original) throws Exception {
        // The started intent is a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        File stream = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file must be a new file in the save folder, not the status itself. 0xFF 0xD8
        // is the JPEG start-of-image marker.
        assertEquals(saveDir, stream.getParentFile());
        assertNotEquals(original, stream);
        byte[] head = Arrays.copyOf(Files.readAllBytes(stream.toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    @Test
    public void otherMenuSavesRepostsAndSetsTheWallpaper() throws Exception {
        File status = Phone.file(AppConstants.whatsappStatusDir + "a.jpg", Phone.jpeg());
        ViewImageActivity activity = open("Other", status);
        List<View> cards = Phone.cards(activity);
        assertEquals(Arrays.asList("Save", "Repost", "Set As:", "Delete"), Phone.titles(cards));

        RapidFloatingActionLayout menu = activity.findViewById(R.id.card_list_sample_rfal);
        // Expanded first, so the check below shows that a card click collapses it.
        menu.expandContent();
        cards.get(0).performClick();
        // Advances the main clock one second, so work the click posted with a delay runs before
        // the checks.
        Phone.idleFor(1000);
        assertFalse(menu.isExpanded());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // One file means only the one just saved; its name must be IMG_ followed by digits.
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved[0].toPath()));

        // By now saveDir also holds the file from Save; the shared copy only has to differ from
        // the status file.
        cards.get(1).performClick();
        assertSharedToWhatsApp(activity, status);

        cards.get(2).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the bitmap set for FLAG_SYSTEM, so non-null means the wallpaper call
        // went through.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void myMenuPostsAndSetsTheWallpaper() throws Exception {
        File saved = Phone.file(AppConstants.imageSaveDir + "/IMG_1.jpg", Phone.jpeg());
        ViewImageActivity activity = open("My", saved);
        List<View> cards = Phone.cards(activity);
        // My's menu has no Save or Delete, and its share title is "post" in lower case.
        assertEquals(Arrays.asList("post", "Set As:"), Phone.titles(cards));

        cards.get(0).performClick();
        assertSharedToWhatsApp(activity, saved);
        cards.get(1).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletesAndCloses() throws Exception {
        File status = Phone.file(AppConstants.whatsappStatusDir + "a.jpg", Phone.jpeg());
        ViewImageActivity activity = open("Other", status);
        // Index 3 is Delete in the Other menu order checked in the first test.
        View delete = Phone.cards(activity).get(3);

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button click posted to the main looper before the file and finishing
        // checks.
        Phone.idleFor(0);
        assertTrue(status.exists());
        assertFalse(activity.isFinishing());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idleFor(0);
        assertFalse(status.exists());
        assertTrue(activity.isFinishing());
    }
}
