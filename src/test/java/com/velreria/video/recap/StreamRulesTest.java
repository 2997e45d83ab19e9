/*
 * Checks, through Robolectric, which stream address SerialDetailsActivity and LinkActivity hand to
 * the player for a given page text. Each test starts one activity and feeds every sample page
 * straight into the result step of a fresh RetreiveUrlSourceTask. It then reads back either the
 * URL extra of the player intent that was started or the latest toast.
 */
package com.velreria.video.recap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appunite.appunitevideoplayer.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The stream addresses both screens read from player pages, and the toast where a page has none. */
@RunWith(RobolectricTestRunner.class)
public class StreamRulesTest {
    private static final String GONE = "Sorry This video is no longer available!";
    /**
     * Both activities start with this intent, whose "serial" extra is an empty list.
     */
    private final Intent noProducts = new Intent().putParcelableArrayListExtra("serial", new ArrayList<>());

    @Test
    public void episodeScreenBuildsTheStreamFromEachTokenShape() {
        SerialDetailsActivity episodes = Robolectric.buildActivity(SerialDetailsActivity.class, noProducts).setup().get();
        String[][] pages = {
                {"jiocdn|s3|data|be33abc|x", "https://s3.jiocdn.us/hls/be33abc/index-v1-a1.m3u8"},
                {"jiocdn|s4||data|pg47xyz|x", "https://s4.jiocdn.us/hls/pg47xyz/index-v1-a1.m3u8"},
                {"jiocdn|s5||data|true|vid5||file", "https://s5.jiocdn.us/hls/vid5/index-v1-a1.m3u8"},
                {"jiocdn|s6|data|true|vid6|fviews", "https://s6.jiocdn.us/hls/vid6/index-v1-a1.m3u8"},
                {"jiocdn|s9|data|mp4|vidX|m3u8|360 720", "https://s9.jiocdn.us/hls/vidX/index-v1-a1.m3u8"},
                {"<p>no player</p>", GONE},
        };
        for (String[] page : pages) {
            // Calling onPostExecute directly skips the background fetch and runs only the parsing
            // and launch step, on the test thread.
            episodes.new RetreiveUrlSourceTask().onPostExecute(page[0]);
            assertEquals(page[0], page[1], outcome(episodes));
        }
    }

    @Test
    public void linkScreenPicks360OrBuildsTheStreamFromThePlayer() {
        LinkActivity links = Robolectric.buildActivity(LinkActivity.class, noProducts).setup().get();
        String player = "<div id='vplayer'><img src='https://www.cdn7.jiocdn.us/i.jpg'></div>";
        String[][] pages = {
                {"<script>setup({sources:[{file:'a.mp4',label:'720p'},{file:'b.mp4',label:'360p'}]})</script>", "b.mp4"},
                {player + "<script>eval('a|360|720|m3u8|jiocdn|abcdefghijklmnop|x')</script>",
                        "https://cdn7.jiocdn.us/hls/abcdefghijklmnop/index-v1-a1.m3u8"},
                {player + "<script>eval('a|360|m3u8|jiocdn|qrstuvwxyz0123|x')</script>",
                        "https://cdn7.jiocdn.us/hls/qrstuvwxyz0123/index-v1-a1.m3u8"},
                {"<script>setup({sources:[{file:'a.mp4',label:'720p'}]})</script>", GONE},
        };
        for (String[] page : pages) {
            links.new RetreiveUrlSourceTask().onPostExecute(page[0]);
            assertEquals(page[0], page[1], outcome(links));
        }
    }

    /** The stream the player was opened with, or else the latest toast. */
    private static String outcome(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a row that starts no player
        // sees null rather than an earlier row's intent.
        Intent player = shadowOf(activity).getNextStartedActivity();
        return player == null ? ShadowToast.getTextOfLatestToast() : player.getStringExtra(PlayerActivity.EXTRA_URL);
    }
}
