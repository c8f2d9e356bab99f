/*
 * Robolectric tests of the Videos tab. They write .mp4 files, registering media info with the
 * shadow MediaPlayer for the ones it should be able to open. The @Before hook sends AsyncTask work
 * to a paused executor, so each load runs only when openAndLoad calls runAll, and its progress
 * dialog can be checked while it is still showing. After the load, the GridView's adapter is read
 * and cells are clicked to check the player intents, including the gate at every third position.
 */
package com.obmeza.statusdownloader.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.obmeza.statusdownloader.AppConstants;
import com.obmeza.statusdownloader.Phone;
import com.obmeza.statusdownloader.R;
import com.obmeza.statusdownloader.StatusItem;
import com.obmeza.statusdownloader.ViewStatusActivity;
import com.obmeza.statusdownloader.ViewVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {
    private static final String OTHER = AppConstants.whatsappStatusDir;
    private static final String MY = AppConstants.videoSaveDir + "/";
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own executor and no queued
     * task carries over.
     */
    private final PausedExecutorService worker = new PausedExecutorService();

    @Before
    public void holdTheTaskWorker() {
        // Must run before any activity is built, so the load task queues on worker and waits for
        // runAll.
        ShadowPausedAsyncTask.overrideExecutor(worker);
    }

    /** A video file that the phone's decoder (the host's MediaPlayer) knows, as a real one would be. */
    private static File video(String relativePath) throws Exception {
        // The bytes alone do not make it openable. The next line ties media info of 3000 ms
        // duration and no preparation delay to this file's URI; files written without it, like
        // partial below, are ones the player cannot open.
        File file = Phone.file(relativePath, new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    /** Opens the Videos tab and runs LoadVideosTask, checking its dialog is shown, then dismissed. */
    private ViewStatusActivity openAndLoad(String status) {
        ViewStatusActivity activity = Robolectric.buildActivity(ViewStatusActivity.class,
                new Intent().putExtra("Status", status)).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Refreshing Feeds...", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        // runAll runs the background work on the test thread. idleFor(0) then runs the posted
        // completion on the main looper, which is what dismisses the dialog.
        worker.runAll();
        Phone.idleFor(0);
        assertFalse(dialog.isShowing());
        return activity;
    }

    private static Set<String> shown(ViewStatusActivity activity) {
        GridView grid = activity.findViewById(R.id.Video_Gallery_gridView);
        Set<String> paths = new HashSet<>();
        // A set, because files from the nested walk come back in no fixed order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            paths.add(((StatusItem) grid.getAdapter().getItem(i)).path);
        return paths;
    }

    @Test
    public void eachStatusListsItsFolderMp4sNestedIncludedAndTapOpensThePlayer() throws Exception {
        // Nested files count here, unlike images. c.MP4 is left out by a case-sensitive .mp4
        // match, and d.jpg because it is not a video.
        File top = video(OTHER + "a.mp4");
        File nested = video(OTHER + "sub/deeper/b.mp4");
        Phone.file(OTHER + "c.MP4", new byte[1]);
        Phone.file(OTHER + "d.jpg", Phone.jpeg());
        File saved = video(MY + "VID_1.mp4");

        ViewStatusActivity other = openAndLoad("Other");
        assertEquals(new HashSet<>(Arrays.asList(top.getAbsolutePath(), nested.getAbsolutePath())), shown(other));
        GridView grid = other.findViewById(R.id.Video_Gallery_gridView);
        // Two child views show the grid actually bound both items.
        assertEquals(2, grid.getChildCount());

        // Position 1 starts the player directly, with the item's path and the status as extras.
        grid.getChildAt(1).performClick();
        Intent plain = shadowOf(other).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(((StatusItem) grid.getAdapter().getItem(1)).path, plain.getStringExtra("videopath"));
        assertEquals("Other", plain.getStringExtra("Status"));
        // Every third position goes through the interstitial gate, which waits 2.5 s online.
        grid.getChildAt(0).performClick();
        // getNextStartedActivity removes what it returns, so null means this click is still
        // waiting on the gate.
        assertNull(shadowOf(other).getNextStartedActivity());
        Phone.idleFor(2500);
        assertEquals(((StatusItem) grid.getAdapter().getItem(0)).path,
                shadowOf(other).getNextStartedActivity().getStringExtra("videopath"));

        assertEquals(new HashSet<>(Arrays.asList(saved.getAbsolutePath())), shown(openAndLoad("My")));
    }

    @Test
    public void aVideoThePlayerCannotOpenStillListsTheRestAndEachPlayerIsReleased() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every shadow player created during the load, so the test can count how many
        // reached END, the state after release().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File top = video(OTHER + "a.mp4");
        File nested = video(OTHER + "sub/b.mp4");
        // One byte with no media info: a file the player cannot open, which must still be listed.
        File partial = Phone.file(OTHER + "sub/c.mp4", new byte[1]);

        assertEquals(new HashSet<>(Arrays.asList(top.getAbsolutePath(), nested.getAbsolutePath(),
                partial.getAbsolutePath())), shown(openAndLoad("Other")));
        int released = 0;
        for (ShadowMediaPlayer player : players)
            if (player.getState() == ShadowMediaPlayer.State.END)
                released++;
        // Exactly two players in END, one for each file with media info.
        assertEquals(2, released);
    }

    @Test
    public void emptyFolderSetsNoAdapter() throws Exception {
        // A jpg only: no .mp4 exists, so the loaded list is empty and the grid keeps a null
        // adapter rather than an empty one.
        Phone.file(OTHER + "a.jpg", Phone.jpeg());
        ViewStatusActivity activity = openAndLoad("Other");
        assertNull(((GridView) activity.findViewById(R.id.Video_Gallery_gridView)).getAdapter());
    }
}
