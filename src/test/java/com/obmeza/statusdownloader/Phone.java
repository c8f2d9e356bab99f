/*
 * Static helpers shared by the tests. file writes given bytes under the emulated external storage
 * root, creating its folders. jpeg makes real JPEG bytes from an 8x8 bitmap, and idleFor advances
 * the main looper's clock. cards walks an activity's whole view tree for the floating menu's
 * cards, and titles reads their title text in the same order.
 */
package com.obmeza.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: files in the emulated storage, the viewers' menu cards, and the main thread's clock. */
public class Phone {

    public static File file(String relativePath, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Returns false when the folders already exist; that result is ignored, so many files can
        // share one folder.
        file.getParentFile().mkdirs();
        // Overwrites any file already at that path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    public static byte[] jpeg() {
        // An actually encoded image, so decoders, and the start-of-image check in
        // ViewImageActivityTest, see a valid JPEG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs what is due on the main thread after the given time has passed there. */
    public static void idleFor(long millis) {
        // Delayed posts run only once the clock passes their time; idleFor(0) runs just what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The floating menu's cards, in order. */
    public static List<View> cards(Activity activity) {
        List<View> cards = new ArrayList<>();
        // Starts at the decor view, so cards anywhere in the window are found, in depth-first
        // order.
        collect(activity.getWindow().getDecorView(), cards);
        return cards;
    }

    public static List<String> titles(List<View> cards) {
        List<String> titles = new ArrayList<>();
        for (View card : cards)
            titles.add(((TextView) card.findViewById(R.id.content_card_list_item_title_tv)).getText().toString());
        return titles;
    }

    /**
     * Keeps descending after a match, so a card nested inside another card would also be listed.
     */
    private static void collect(View view, List<View> cards) {
        if (view.getId() == R.id.content_card_list_item_root_view)
            cards.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), cards);
    }
}
