/*
 * Sets up the launcher screen. It picks one instruction array by the two-letter language code of
 * the current locale and shows it one entry per line. Both buttons go through openStatus, which
 * starts ViewStatusActivity with a "Status" extra of "Other" or "My"; that string is all the next
 * screen gets from here.
 */
package com.obmeza.statusdownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Launcher: shows the instructions in the device's language and opens ViewStatusActivity for the
 * statuses seen in WhatsApp ("Other") or those this app saved ("My").
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String language = getResources().getConfiguration().locale.getLanguage();
        // English is the fallback, so any code other than "gu" or "hi" shows the English lines,
        // e.g. "fr" or "en".
        String[] instructions = AppConstants.instructionsEnglish;
        // The match is exact and case-sensitive on the locale's language code, so a region such as
        // gu_IN still matches "gu".
        if (language.equals("gu")) {
            instructions = AppConstants.instructionsGujarati;
        } else if (language.equals("hi")) {
            instructions = AppConstants.instructionsHindi;
        }
        ((TextView) findViewById(R.id.instructions)).setText(TextUtils.join("\n", instructions));

        findViewById(R.id.otherStatusBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatus("Other");
            }
        });
        findViewById(R.id.myStatusBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatus("My");
            }
        });
    }

    /**
     * The two buttons differ only in the value passed here; ViewStatusActivity and its fragments
     * read it back under the key "Status".
     */
    private void openStatus(String status) {
        Intent intent = new Intent(this, ViewStatusActivity.class);
        intent.putExtra("Status", status);
        startActivity(intent);
    }
}
