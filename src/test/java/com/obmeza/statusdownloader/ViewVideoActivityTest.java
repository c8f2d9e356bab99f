/*
 * Robolectric tests of the video viewer. Each test writes a short file with Phone, opens
 * ViewVideoActivity with "Status" and "videopath" extras, and checks the VideoView's source and
 * that playback starts on prepare. It then clicks the floating menu cards: Other offers Save and
 * Repost, My only post. A share is checked as a direct ACTION_SEND to WhatsApp, with no chooser
 * around it.
 */
package com.obmeza.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewVideoActivityTest {

    private ViewVideoActivity open(String status, File file) {
        return Robolectric.buildActivity(ViewVideoActivity.class, new Intent()
                .putExtra("Status", status).putExtra("videopath", file.getPath())).setup().get();
    }

    private void assertSentToWhatsApp(ViewVideoActivity activity, File video) {
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The stream must equal Uri.parse of the bare path, a URI with no file: scheme.
        assertEquals(Uri.parse(video.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherPlaysTheVideoAndItsMenuSavesAndReposts() throws Exception {
        // No media info is registered here: the VideoView shadow only records the URI and its
        // state.
        File status = Phone.file(AppConstants.whatsappStatusDir + "a.mp4", new byte[]{0, 0, 0, 24, 'f', 't'});
        ViewVideoActivity activity = open("Other", status);

        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video_status_view));
        assertEquals(status.getPath(), player.getVideoURIString());
        // Fires prepared by hand with a null player, so the listener must start playback without
        // using its argument.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        List<View> cards = Phone.cards(activity);
        assertEquals(Arrays.asList("Save", "Repost"), Phone.titles(cards));
        cards.get(0).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // The folder starts empty in each test, so length 1 means only the file just saved.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.videoSaveDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("VID_\\d+\\.mp4"));
        // The saved file must be a byte-for-byte copy of the status.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved[0].toPath()));

        cards.get(1).performClick();
        assertSentToWhatsApp(activity, status);
    }

    @Test
    public void myMenuOnlyPosts() throws Exception {
        File saved = Phone.file(AppConstants.videoSaveDir + "/VID_1.mp4", new byte[]{0, 0, 0, 24});
        ViewVideoActivity activity = open("My", saved);
        List<View> cards = Phone.cards(activity);
        // My gets a single card, the share, and no Save.
        assertEquals(Arrays.asList("post"), Phone.titles(cards));
        cards.get(0).performClick();
        assertSentToWhatsApp(activity, saved);
    }
}
