/*
 * Opens ViewStatusActivity with Status "My" and checks its two tabs, Images then Videos, backed in
 * that order by ImagesFragment and VideosFragment. Each fragment's arguments must carry the same
 * Status, and the back button must finish the activity.
 */
package com.obmeza.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.obmeza.statusdownloader.Fragment.ImagesFragment;
import com.obmeza.statusdownloader.Fragment.VideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewStatusActivityTest {

    @Test
    public void tabsHandTheStatusToBothFragmentsAndBackFinishes() {
        ViewStatusActivity activity = Robolectric.buildActivity(ViewStatusActivity.class,
                new Intent().putExtra("Status", "My")).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        // The fragment tests rely on this order, taking index 0 as the Images fragment.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof ImagesFragment);
        assertTrue(fragments.get(1) instanceof VideosFragment);
        for (Fragment fragment : fragments)
            assertEquals("My", fragment.getArguments().getString("Status"));

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
