/*
 * Stand-in for the video player library, which is not rebuilt here: its intent carries the stream
 * address and the title, and the activity shows both as plain text instead of playing.
 */
package com.appunite.appunitevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PlayerActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static Intent getVideoPlayerIntent(Context context, String url, String title) {
        return new Intent(context, PlayerActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getStringExtra(EXTRA_URL));
        setContentView(text);
    }
}
