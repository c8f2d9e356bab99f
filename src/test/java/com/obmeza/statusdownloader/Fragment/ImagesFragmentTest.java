/*
 * Robolectric tests of the Images tab of ViewStatusActivity. Each test writes files under the
 * emulated external storage with Phone, opens the activity with a "Status" extra and reads the
 * first fragment's image list. The tap test then clicks grid cells and reads the started intents.
 * It also drives the interstitial gate through its dialog and the main looper's clock, then turns
 * the default network off to take the direct path.
 */
package com.obmeza.statusdownloader.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.obmeza.statusdownloader.AppConstants;
import com.obmeza.statusdownloader.Phone;
import com.obmeza.statusdownloader.R;
import com.obmeza.statusdownloader.ViewImageActivity;
import com.obmeza.statusdownloader.ViewStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesFragmentTest {
    /**
     * Paths are built by plain concatenation, so OTHER is used as is while MY adds the separator
     * that imageSaveDir lacks.
     */
    private static final String OTHER = AppConstants.whatsappStatusDir;
    private static final String MY = AppConstants.imageSaveDir + "/";

    /**
     * setup() runs the activity through create, start and resume, so the fragments have built
     * their lists before this returns.
     */
    private ViewStatusActivity open(String status) {
        return Robolectric.buildActivity(ViewStatusActivity.class,
                new Intent().putExtra("Status", status)).setup().get();
    }

    private List<String> shown(ViewStatusActivity activity) {
        // Takes the first fragment in the manager as the Images tab; ViewStatusActivityTest checks
        // that order.
        ImagesFragment fragment = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0);
        List<String> paths = new ArrayList<>();
        for (ImagesFragment.ImageItem item : fragment.images)
            paths.add(item.filePath);
        return paths;
    }

    private void tap(ViewStatusActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Works only for a position that is laid out. The click goes to the preview image, not the
        // whole cell.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ThemePreviewImage).performClick();
    }

    @Test
    public void eachStatusListsItsFolderTopLevelJpgsInReverseListingOrder() throws Exception {
        Phone.file(OTHER + "a.jpg", Phone.jpeg());
        Phone.file(OTHER + "b.jpg", Phone.jpeg());
        Phone.file(OTHER + "c.JPG", Phone.jpeg());
        Phone.file(OTHER + "d.png", new byte[1]);
        Phone.file(OTHER + "sub/e.jpg", Phone.jpeg());
        File saved = Phone.file(MY + "IMG_1.jpg", Phone.jpeg());

        // The expected order comes from File.listFiles itself, because that order is not sorted;
        // the fragment shows it reversed, e.g. a listing of [b, a] is expected as [a, b].
        List<String> expected = new ArrayList<>();
        for (File file : new File(Environment.getExternalStorageDirectory(), OTHER).listFiles())
            if (file.getName().equals("a.jpg") || file.getName().equals("b.jpg"))
                expected.add(file.getAbsolutePath());
        Collections.reverse(expected);

        ViewStatusActivity other = open("Other");
        assertEquals(expected, shown(other));
        // Two child views show the adapter actually bound both items, not just that the list holds
        // them.
        assertEquals(2, ((RecyclerView) other.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(Arrays.asList(saved.getAbsolutePath()), shown(open("My")));
    }

    @Test
    public void missingFolderGivesAnEmptyGrid() {
        assertEquals(Collections.emptyList(), shown(open("Other")));
    }

    @Test
    public void tapOpensTheViewerEveryFourthThroughTheInterstitialGate() throws Exception {
        Phone.file(OTHER + "a.jpg", Phone.jpeg());
        Phone.file(OTHER + "b.jpg", Phone.jpeg());
        ViewStatusActivity activity = open("Other");
        List<String> paths = shown(activity);

        // Position 1 starts the viewer directly, with the path and status as extras; position 0 is
        // one that goes through the gate.
        tap(activity, 1);
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(paths.get(1), plain.getStringExtra("FileName"));
        assertEquals("Other", plain.getStringExtra("Status"));

        // Online: the gate waits 2.5 s for an ad behind its dialog; none fills, so the viewer starts.
        Dialog before = ShadowDialog.getLatestDialog();
        // getNextStartedActivity removes the intent it returns, so null here means this tap
        // started nothing yet.
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotSame(before, waiting);
        assertTrue(waiting.isShowing());
        // Advancing the main looper 2.5 s runs the gate's timeout, which closes the dialog and
        // then starts the viewer.
        Phone.idleFor(2500);
        assertFalse(waiting.isShowing());
        assertEquals(paths.get(0), shadowOf(activity).getNextStartedActivity().getStringExtra("FileName"));

        // Offline: the viewer starts at once.
        ConnectivityManager connectivity = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network, the gate skips the wait and the dialog.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        tap(activity, 0);
        assertEquals(paths.get(0), shadowOf(activity).getNextStartedActivity().getStringExtra("FileName"));
    }
}
