/*
 * Robolectric tests that drive SearchActivity through its real screen. setUp resets the static
 * Splashdwn flags, stores a client id in MY_PREFS and starts a StandInServer on the catalogue
 * folder with the JVM proxy aimed at it, so the app's api.soundcloud.com requests reach it. Each
 * test launches through Splashdwn and uses the static helpers to search, tap rows, play and
 * download, waiting on real threads and the paused main looper together. tearDown stops the server
 * and undoes the time zone and Picasso singleton that tests leave behind.
 */
package com.elvivel.bestmpthreedownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.elvivel.bestmpthreedownloader.mainhome.Splashdwn;
import com.elvivel.bestmpthreedownloader.mainsearch.SearchActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import soundcloud.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    static final File CATALOGUE = new File("stubs/soundcloud");
    /**
     * The first track's stream URL exactly as the app requests it with the stored client id;
     * ShadowMediaPlayer looks up media info by this data source, so it must match character for
     * character.
     */
    static final String STREAM = StandInServer.HOST + "/tracks/1/stream?client_id=test-client";
    /**
     * Captured once at class load so tearDown can undo the zone that searchListsTheMatchingTracks
     * sets.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    StandInServer server;
    /**
     * Static so the static launch helper can keep the controller for backStopsPlayback to drive
     * through destroy.
     */
    static ActivityController<SearchActivity> screen;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test in the same JVM, so values changed by earlier tests are
        // reset before each launch.
        Splashdwn.active_content = "admob";
        Splashdwn.move_down = "d";
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putString("client_id", "test-client").commit();
        server = new StandInServer(CATALOGUE);
        // This must come before any launch: the app's URLs name api.soundcloud.com and reach the
        // local server only through this proxy.
        server.proxy();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TimeZone.setDefault(ZONE);
        // Picasso's singleton would outlive this test's application
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Starts the app as the launcher does: Splashdwn, then the screen it opens. */
    static SearchActivity launch() {
        // setup runs Splashdwn through create, start and resume; its onCreate starts the search
        // screen and finishes, and the shadow hands back that Intent.
        Splashdwn splash = Robolectric.buildActivity(Splashdwn.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(SearchActivity.class, next).setup();
        SearchActivity activity = screen.get();
        // Runs work posted during startup, such as the stub interstitial's failed-load callback.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static SearchView searchView(Activity activity) {
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();
    }

    /** Types the query into the action bar's SearchView, submits it and waits for the list. */
    static void search(SearchActivity activity, String query) {
        // Submitting with true fires the query listener, as pressing search would.
        searchView(activity).setQuery(query, true);
        // Done when the spinner is hidden and the list has no pending layout, so its child rows
        // reflect the new results.
        waitFor(() -> activity.spinner.getVisibility() == View.GONE && !activity.list.isLayoutRequested());
    }

    /** Waits for background work: sleeps, and runs the main looper with its clock. */
    static void waitFor(BooleanSupplier done) {
        // At most 200 rounds. That gives about 4 s of real sleep, letting background threads and
        // the server progress, and 10 s of looper clock, which runs the results they post back.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The rows that the list shows: title | duration | size. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Child views are only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.i_title) + " | " + text(row, R.id.i_duration) + " | " + text(row, R.id.i_size));
        }
        return rows;
    }

    static View banner(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0);
    }

    /** Where the first row's download lands; the device has its Download folder, so the test makes it. */
    static File savedFirst() {
        // The file name is the first search result's title with .mp3 appended.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/Lofi Beats To Study.mp3");
        saved.getParentFile().mkdirs();
        return saved;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog tap(SearchActivity activity, int position) {
        activity.list.performItemClick(activity.list.getChildAt(position), position, position);
        // The player dialog that the click opens is the newest dialog Robolectric has seen.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Object field(SearchActivity activity, String name) throws Exception {
        Field field = SearchActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    static MediaPlayer player(SearchActivity activity) throws Exception {
        return (MediaPlayer) field(activity, "mediaPlayer");
    }

    /** How many copies of the progress updater wait in the main looper's queue. */
    static int updates(SearchActivity activity) throws Exception {
        StringBuilder queue = new StringBuilder();
        // dump writes each message queued on the main looper, naming a runnable callback as
        // callback=<class>.
        getMainLooper().dump(queue::append, "");
        String update = "callback=" + field(activity, "updateSeekBarTime").getClass().getName() + " ";
        // Occurrences are counted by how much the dump shrinks when the token is removed: two
        // copies of a 40-character token shrink it by 80, giving 2. The trailing space stops a
        // name such as ...$1 from also matching ...$10.
        return (queue.length() - queue.toString().replace(update, "").length()) / update.length();
    }

    /** Searches, taps the first row and plays it; the host's player knows the stream as 30 s long. */
    static AlertDialog playFirst(SearchActivity activity) {
        // MediaInfo(30000, 0) gives a 30 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(30000, 0));
        search(activity, "lofi beats");
        AlertDialog dialog = tap(activity, 0);
        dialog.findViewById(R.id.btnPlay).performClick();
        // Runs what the Play click posted, so playback has begun before the caller checks.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launcherOpensTheSearchScreen() {
        SearchActivity activity = launch();
        assertTrue(activity.list.isShown());
        assertTrue(activity.findViewById(R.id.btnrate).isShown());
        assertTrue(banner(activity) instanceof com.google.android.gms.ads.AdView);
        assertTrue(searchView(activity).isShown());
    }

    @Test
    public void facebookAdsWhenActiveContentIsFb() {
        // Set before launch, since the screen picks its ad network while starting.
        Splashdwn.active_content = "fb";
        SearchActivity activity = launch();
        assertTrue(banner(activity) instanceof com.facebook.ads.AdView);
        assertNull(ShadowDialog.getLatestDialog()); // the interstitial's failed load opens no player
    }

    @Test
    public void searchListsTheMatchingTracks() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().clear().commit(); // built-in client id
        SearchActivity activity = launch();
        search(activity, "lofi beats");
        // The +05:30 zone must leave 00:30 and 62:05 unshifted, and 62:05 requires minutes to run
        // past 60 rather than wrap into hours.
        assertEquals(List.of("Lofi Beats To Study | 00:30 | 0.03 MB", "Night Drive Lofi Beats | 00:20 | 0.02 MB"), rows(activity.list));

        ImageView artwork = activity.list.getChildAt(0).findViewById(R.id.i_image);
        // Picasso fetches and transforms off the main thread, so the test waits for the bitmap to
        // arrive.
        waitFor(() -> artwork.getDrawable() instanceof BitmapDrawable);
        Bitmap circle = ((BitmapDrawable) artwork.getDrawable()).getBitmap();
        assertEquals(30, circle.getWidth()); // the 40x30 artwork cropped to a circle
        assertEquals(30, circle.getHeight());

        search(activity, "jazz");
        assertEquals(List.of("Morning Jazz Cafe | 62:05 | 0.01 MB"), rows(activity.list));
    }

    @Test
    public void failedFetchLeavesTheListEmpty() throws Exception {
        // With the server closed before launch, the proxied request is refused and ConnectHelper
        // logs the failure without calling back.
        server.stop();
        SearchActivity activity = launch();
        searchView(activity).setQuery("lofi", true);
        // The log entry is the only sign of the failure, since no listener call follows it.
        waitFor(() -> !ShadowLog.getLogsForTag("ConnectHelper").isEmpty());
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.dataparse.isEmpty());
        assertEquals(0, activity.list.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playerDialogOffersDownloadOrRateUs() {
        SearchActivity activity = launch();
        search(activity, "lofi beats");
        AlertDialog dialog = tap(activity, 1);
        dialog.findViewById(R.id.forward).performClick(); // before Play: nothing to seek
        dialog.findViewById(R.id.backward).performClick();
        assertEquals("Night Drive Lofi Beats", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dwnld).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ketdwnld).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rateus).getVisibility());

        // Read when a dialog is built, so only the next tap shows the rate-us variant.
        Splashdwn.move_down = "r";
        dialog = tap(activity, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rateus).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ketrateus).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dwnld).getVisibility());
    }

    @Test
    public void playStreamsTheTrack() throws Exception {
        SearchActivity activity = launch();
        AlertDialog dialog = playFirst(activity);
        assertTrue(player(activity).isPlaying());
        assertEquals(View.GONE, activity.spinner.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.control_progress).getVisibility());
        // The shadow records which drawable resource the Play button's background was created
        // from.
        ShadowDrawable art = Shadow.extract(dialog.findViewById(R.id.btnPlay).getBackground());
        assertEquals(R.drawable.pause, art.getCreatedFromResId());

        // After 2 s of looper time the bar holds the position in milliseconds; the 1900 lower
        // bound leaves room for the updater's last run to fall just before the 2 s mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        int progress = ((ProgressBar) dialog.findViewById(R.id.control_progress)).getProgress();
        assertTrue("progress " + progress, progress >= 1900 && progress <= 2000);

        dialog.findViewById(R.id.btnPlay).performClick(); // plays again, with one progress updater
        shadowOf(getMainLooper()).idle();
        assertTrue(player(activity).isPlaying());
        // A second Play click must not queue a second updater beside the first.
        assertEquals(1, updates(activity));
    }

    @Test
    public void seekMovesFifteenSecondsWithinTheTrack() throws Exception {
        SearchActivity activity = launch();
        AlertDialog dialog = playFirst(activity);
        MediaPlayer player = player(activity);
        // Trace: at 5 s, back gives 5000 - 15000, clamped to 0. Forward from 0 gives 15000. Five
        // seconds later, at 20000, back gives 5000. Twenty seconds later, at 25000, forward gives
        // 40000, clamped to the 30000 duration.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, seek(dialog, R.id.backward, player)); // 5 s: clamped at the start
        assertEquals(15000, seek(dialog, R.id.forward, player));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5000, seek(dialog, R.id.backward, player));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(30000, seek(dialog, R.id.forward, player)); // 25 s: clamped at the end
    }

    /** Where the button sends the player; the seek then completes on the main looper. */
    static int seek(AlertDialog dialog, int button, MediaPlayer player) {
        dialog.findViewById(button).performClick();
        // The target is read before idling, while the shadow still holds it as pending.
        int target = shadowOf(player).getPendingSeek();
        shadowOf(getMainLooper()).idle();
        return target;
    }

    @Test
    public void downloadSavesTheTrackAsMp3() throws Exception {
        File saved = savedFirst();
        SearchActivity activity = launch();
        AlertDialog dialog = playFirst(activity);
        dialog.findViewById(R.id.dwnld).performClick();
        assertFalse(player(activity).isPlaying());
        assertFalse(dialog.isShowing());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download music succsesfully", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        // The first result is catalogue id 1, so the saved bytes must equal 1.mp3.
        assertArrayEquals(Files.readAllBytes(new File(CATALOGUE, "1.mp3").toPath()), Files.readAllBytes(saved.toPath()));
        Application app = RuntimeEnvironment.getApplication();
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void cancellingTheDownloadDropsThePartAndReleasesTheWakeLock() throws Exception {
        File saved = savedFirst();
        SearchActivity activity = launch();
        search(activity, "lofi beats");
        // A one-connection loopback socket on a free port acts as a server the test feeds by hand,
        // so the download can be held half way.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ((TextView) activity.list.getChildAt(0).findViewById(R.id.i_url)).setText("http://127.0.0.1:" + slow.getLocalPort() + "/1");
            tap(activity, 0).findViewById(R.id.dwnld).performClick();
            Socket socket = slow.accept();
            OutputStream out = socket.getOutputStream();
            // HTTP/1.0 with an 8192-byte length but only 4096 bytes sent leaves the download
            // blocked mid-file.
            out.write("HTTP/1.0 200 OK\r\nContent-Length: 8192\r\n\r\n".getBytes());
            out.write(new byte[4096]);
            // Waits until the first half is on disk, so the cancel hits a partly written file.
            waitFor(() -> saved.length() == 4096);
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(getMainLooper()).idle();
            // The second half lets the download's pending read return instead of waiting on the
            // socket.
            out.write(new byte[4096]);
            socket.close();
        }
        waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(saved.exists());
    }

    @Test
    public void downloadOfAMissingStreamToastsServerBusy() {
        File saved = savedFirst();
        SearchActivity activity = launch();
        search(activity, "lofi beats");
        View row = activity.list.getChildAt(0);
        ((TextView) row.findViewById(R.id.i_url)).setText(StandInServer.HOST + "/tracks/9/stream");
        tap(activity, 0).findViewById(R.id.dwnld).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Server busy, Try next time", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    @Test
    public void rateOpensTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity activity = launch();
        activity.findViewById(R.id.btnrate).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.elvivel.bestmpthreedownloader", rate.getDataString());

        // with no store app, the store's web page
        Splashdwn.move_down = "r";
        // rateus lives in the player dialog, so a search supplies a row to tap.
        search(activity, "ocean");
        // From here startActivity throws ActivityNotFoundException when no activity resolves the
        // Intent, so the market link fails and only the web URL registered below resolves.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elvivel.bestmpthreedownloader"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(activity, 0).findViewById(R.id.rateus).performClick();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void backStopsPlayback() throws Exception {
        SearchActivity activity = launch();
        playFirst(activity);
        MediaPlayer player = player(activity);
        activity.onBackPressed();
        assertFalse(player.isPlaying());
        assertTrue(activity.isFinishing());
        // Driving the rest of the lifecycle must leave no progress updater queued on the main
        // looper.
        screen.pause().stop().destroy();
        assertEquals(0, updates(activity));
    }
}
