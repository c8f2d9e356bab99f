/*
 * Checks MainActivity through Robolectric. The default locale shows the English instructions
 * joined by newlines, and each button starts ViewStatusActivity with its "Status" extra. Setting
 * the gu or hi qualifiers picks the matching instruction array.
 */
package com.obmeza.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsInstructionsAndOpensEachStatus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.instructions)).getText().toString();
        // String.join with "\n" yields the same text as the activity's TextUtils.join, so the
        // match must be exact.
        assertEquals(String.join("\n", AppConstants.instructionsEnglish), text);

        activity.findViewById(R.id.otherStatusBtn).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStatusActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("Other", other.getStringExtra("Status"));

        activity.findViewById(R.id.myStatusBtn).performClick();
        // The first click's intent was already taken off the queue, so this one comes from the
        // second click.
        assertEquals("My", shadowOf(activity).getNextStartedActivity().getStringExtra("Status"));
    }

    @Test
    public void showsTheInstructionsInTheDevicesLanguage() {
        // Qualifiers apply only to activities built afterwards, which is why firstLine builds a
        // fresh one each time.
        RuntimeEnvironment.setQualifiers("gu");
        assertEquals(AppConstants.instructionsGujarati[0], firstLine());
        RuntimeEnvironment.setQualifiers("hi");
        assertEquals(AppConstants.instructionsHindi[0], firstLine());
    }

    private String firstLine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only line one is compared, which is enough to tell the arrays apart.
        return ((TextView) activity.findViewById(R.id.instructions)).getText().toString().split("\n")[0];
    }
}
