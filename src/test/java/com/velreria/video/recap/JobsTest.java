/*
 * Before each test, a TestSite is started with fixed pages, and it is stopped after the test. Each
 * test drives the real activities through Robolectric: launch to the serial list, a tap to the
 * episodes, a tap to the sources and a click to the player. Requests run on Volley's threads, so
 * every step waits through await, which idles the main looper until an intent, toast or list
 * content appears. openSerialList, openSerial and openLinks chain these steps so each test begins
 * at the screen it checks.
 */
package com.velreria.video.recap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.velreria.video.recap.model.ProductResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each job as the app runs it, from the launch screen on, against a small site on this machine. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * These are the jwplayer sources for /watch/1 and, with /media rewritten to /vid/media, for
     * /embed/vid; the tests expect the second, 360p, entry to be the one played.
     */
    private static final String SOURCES = "sources:[{file:\"" + TestSite.URL + "/media/240.mp4\",label:\"240p\"},"
            + "{file:\"" + TestSite.URL + "/media/360.mp4\",label:\"360p\"}]";
    private TestSite site;

    @Before
    public void serve() throws Exception {
        // /serial/one links by rel to page 2 and then to page 3, which has no titled links.
        // /episode/a has three headed groups making eight rows. /vid/gone is not served, and
        // /speed/2 has no iframe.
        site = new TestSite()
                .page("/", "<a href='/serial/one' title='Serial One'><img src='/one.png'></a>"
                        + "<a href='/serial/two' title='Serial Two'><img src='/two.png'></a>")
                .page("/serial/one", "<a href='/episode/a' title='Serial One 21-03-2026 Sources'></a>"
                        + "<a href='/episode/b' title='Serial One Player'></a><a href='/episode/c' title='Serial One File'></a>"
                        + "<a rel='next' href='/serial/one/2'>Next</a>")
                .page("/serial/one/2", "<a href='/episode/d' title='Serial One Later'></a>"
                        + "<a rel='prev' href='/serial/one'>Prev</a><a rel='next' href='/serial/one/3'>Next</a>")
                .page("/serial/one/3", "<a rel='prev' href='/serial/one'>Prev</a>")
                .page("/episode/a", "<h3>Watchvideo Server</h3><a href='/watch/1' title='Part 1'></a>"
                        + "<h3>Vidwatch Server</h3><a href='/vid/1' title='Part 1'></a><a href='/vid/gone' title='Part 2'></a>"
                        + "<h3>Speedwatch Server</h3><a href='/speed/1' title='Part 1'></a><a href='/speed/2' title='Part 2'></a>")
                .page("/episode/b", "<iframe src='/embed/b'></iframe>")
                .page("/embed/b", "<iframe src='/player/b'></iframe>")
                .page("/player/b", "<script>eval('x|jiocdn|s12|html|360|vid123|720|m3u8')</script>")
                .page("/episode/c", "<iframe src='/embed/c'></iframe>")
                .page("/embed/c", "<iframe src='/media/c.mp4'></iframe>")
                .page("/media/c.mp4", "video")
                .page("/watch/1", "<script>jwplayer().setup({" + SOURCES + "});</script>")
                .page("/vid/1", "<iframe src='/embed/vid'></iframe>")
                .page("/embed/vid", "<script>jwplayer().setup({" + SOURCES.replace("/media", "/vid/media") + "});</script>")
                .page("/speed/1", "<title>Speed One</title><iframe src='/speed/player'></iframe>")
                .page("/speed/2", "<title>Speed Two</title>")
                .page("/speed/player", "<video><source src='/media/speed.mp4'></video>");
    }

    @After
    public void stop() {
        site.stop();
    }

    @Test
    public void launchOpensTheSerialListAndFinishes() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent list = started(main);

        assertEquals(SerialListActivity.class.getName(), list.getComponent().getClassName());
        List<ProductResponse> serials = list.getParcelableArrayListExtra("serial");
        assertEquals(Arrays.asList("Serial One", "Serial Two"), names(serials));
        assertEquals(TestSite.URL + "/one.png", serials.get(0).getProductImageUrl());
        // The launch screen finishes itself after starting the list, so it is not left on the back
        // stack.
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappingASerialOpensItsEpisodes() throws Exception {
        // Position 0 is Serial One, whose absolute url is expected as the HOME extra.
        Intent details = tap(openSerialList(), 0);

        assertEquals(SerialDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TestSite.URL + "/serial/one", details.getStringExtra("HOME"));
        assertEquals(Arrays.asList("Serial One 21-03-2026 Sources", "Serial One Player", "Serial One File"),
                names(details.<ProductResponse>getParcelableArrayListExtra("serial")));
    }

    @Test
    public void menuPagesTheEpisodes() throws Exception {
        SerialDetailsActivity details = openSerial();
        // The first load is captured so that paging back can be compared with it.
        List<String> first = names(details.mProductList);
        List<String> second = Arrays.asList("Serial One Later");

        // Next goes to page 2, home returns to the first page, and next again reaches page 2; the
        // next step then reaches page 3, which has no titled links, so a toast appears and the
        // list keeps page 2.
        page(details, R.id.next, second);
        page(details, R.id.home, first);
        page(details, R.id.next, second);
        shadowOf(details).clickMenuItem(R.id.next);
        await(() -> "Sorry No Video in this page!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(second, names(details.mProductList));

        // Parsing page 3 set NEXT to "" because that page has no rel=next link, so pressing next
        // must not show a new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        shadowOf(details).clickMenuItem(R.id.next);
        assertSame(last, ShadowDialog.getLatestDialog());
        // PREVIOUS was taken from page 3, which points at /serial/one, so this returns to the
        // first page rather than to page 2.
        page(details, R.id.previous, first);
    }

    @Test
    public void episodeWithSeveralSourcesListsThemUnderTheirServers() throws Exception {
        LinkActivity links = openLinks();
        ListView list = links.findViewById(R.id.recycler_view_serial);

        // The date in the episode's title, written day-month-year, is expected back as
        // year/month/day with a trailing slash.
        assertEquals("2026/03/21/", links.getIntent().getStringExtra("dates"));
        // Eight rows: three headings, plus one, two and two links.
        assertEquals(8, list.getAdapter().getCount());
        // The headings fall at 0, 2 and 5 because each group's links follow its heading.
        for (int position : new int[]{0, 2, 5}) {
            assertEquals(1, list.getAdapter().getItemViewType(position));
        }
        // Row 6 is the first Speedwatch link.
        assertEquals(0, list.getAdapter().getItemViewType(6));
        assertEquals("Speedwatch Server", ((TextView) list.getAdapter().getView(5, null, list)).getText().toString());
    }

    @Test
    public void episodeWithOnePlayerOpensItsStream() throws Exception {
        SerialDetailsActivity details = openSerial();

        // Serial One Player goes from the episode to the embed to a player page whose script the
        // app turns into this stream address; Serial One File's embed iframe ends in .mp4, so it
        // plays directly.
        assertPlays(tap(details, 1), "https://s12.jiocdn.us/hls/vid123/index-v1-a1.m3u8", "Serial One Player");
        assertPlays(tap(details, 2), TestSite.URL + "/media/c.mp4", "Serial One File");
    }

    @Test
    public void eachSourceLinkOpensThePlayer() throws Exception {
        LinkActivity links = openLinks();

        // Rows 1, 3 and 6 are the first link under each heading: Watchvideo, Vidwatch and
        // Speedwatch.
        assertPlays(click(links, 1), TestSite.URL + "/media/360.mp4", "Part 1");
        assertPlays(click(links, 3), TestSite.URL + "/vid/media/360.mp4", "Part 1");
        assertPlays(click(links, 6), TestSite.URL + "/media/speed.mp4", "Part 1");
    }

    @Test
    public void linkThatCannotBeFetchedOrHasNoPlayerSaysSo() throws Exception {
        LinkActivity links = openLinks();
        // Row 4 is /vid/gone, which the site does not serve, and row 7 is /speed/2, a page without
        // an iframe.
        for (int missingOrWithoutPlayer : new int[]{4, 7}) {
            // Resetting means the await below only sees the toast from this click.
            ShadowToast.reset();
            shadowOf((ListView) links.findViewById(R.id.recycler_view_serial)).performItemClick(missingOrWithoutPlayer);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Sorry This video is no longer available!", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Each helper builds the next screen from the intent the previous one started, so every test
     * walks the full path from launch.
     */
    private SerialListActivity openSerialList() throws Exception {
        Intent list = started(Robolectric.buildActivity(MainActivity.class).setup().get());
        return Robolectric.buildActivity(SerialListActivity.class, list).setup().get();
    }

    private SerialDetailsActivity openSerial() throws Exception {
        return Robolectric.buildActivity(SerialDetailsActivity.class, tap(openSerialList(), 0)).setup().get();
    }

    private LinkActivity openLinks() throws Exception {
        return Robolectric.buildActivity(LinkActivity.class, tap(openSerial(), 0)).setup().get();
    }

    private static void page(SerialDetailsActivity details, int item, List<String> expected) throws Exception {
        shadowOf(details).clickMenuItem(item);
        await(() -> names(details.mProductList).equals(expected));
        assertEquals(expected, names(details.mProductList));
    }

    private static void assertPlays(Intent player, String url, String title) {
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra(PlayerActivity.EXTRA_URL));
        assertEquals(title, player.getStringExtra(PlayerActivity.EXTRA_TITLE));
    }

    /** Taps a cell of the screen's grid as a finger would, and returns what the screen starts. */
    private static Intent tap(Activity activity, int position) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_serial);
        // Idling first lets the RecyclerView lay out its cells; without it, findViewByPosition has
        // no cell to return.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // Touching the cell's centre ensures that findChildViewUnder finds this cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place form a single tap for the screen's gesture
        // handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return started(activity);
    }

    private static Intent click(LinkActivity links, int position) throws Exception {
        shadowOf((ListView) links.findViewById(R.id.recycler_view_serial)).performItemClick(position);
        return started(links);
    }

    static Intent started(Activity activity) throws Exception {
        // Peeking first means the intent is only taken once it exists.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while Volley and AsyncTask work elsewhere. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds, without failing; the
        // caller's next assertion then reports what was missing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> names(List<ProductResponse> products) {
        List<String> names = new ArrayList<>();
        for (ProductResponse product : products) {
            names.add(product.getProductName());
        }
        return names;
    }
}
