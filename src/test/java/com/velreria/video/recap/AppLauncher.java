/*
 * start uses JobsTest.started to wait, for roughly five seconds, until MainActivity starts the
 * next screen. It then builds SerialListActivity from that same intent and idles the main looper
 * so the grid lays out its cells. Only cells the RecyclerView has attached are printed, so a long
 * list shows just its laid-out part.
 */
package com.velreria.video.recap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: launches MainActivity in Robolectric, its host here, against
 * base_url, waits until it opens the serial list and prints the serial names that screen shows.
 * Run it by name while base_url is served, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent serials = JobsTest.started(Robolectric.buildActivity(MainActivity.class).setup().get());
        // started returns null when nothing has been started by the time its wait runs out.
        if (serials == null) {
            throw new IllegalStateException("No serial list opened: is base_url served?");
        }
        SerialListActivity list = Robolectric.buildActivity(SerialListActivity.class, serials).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.recycler_view_serial);
        System.out.println("Serials:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.serial_song_name)).getText());
        }
    }
}
