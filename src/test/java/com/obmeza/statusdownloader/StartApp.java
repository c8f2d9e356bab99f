/*
 * Runs the app as a launcher does. It asks the package manager for the launch intent, loads the
 * activity class that intent names and builds it through setup(). It then prints the text of every
 * shown TextView in depth-first order, marking buttons.
 */
package com.obmeza.statusdownloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README, not a test (its name keeps it out of `mvn test`): Robolectric,
 * the host, starts the manifest's launcher activity through its lifecycle as a phone does when
 * the icon is tapped, and this prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName and asSubclass throw if the named launcher class is missing or is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed so the activity receives the same intent as a real launch.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown skips views hidden themselves or by an ancestor. A Button is a TextView, hence
        // the tag test inside.
        if (view instanceof TextView && view.isShown())
            System.out.println((view instanceof android.widget.Button ? "[button] " : "") + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
