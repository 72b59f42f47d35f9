/*
 * Robolectric tests run MainActivity against a MockWebServer bound to localhost port 8080, which
 * serves the list the activity requests. Each test queues a canned reply, starts the server,
 * builds the activity and then pumps the main looper with idleUntil until the network result
 * reaches the llMain layout or a toast. The button and label helpers read the button2 view inside
 * each child row of llMain by position. Every test binds the same fixed port, so the server is
 * shut down after each one.
 */
package com.taltara.guide.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a fresh instance for each test, so each test gets its own server and queued
     * replies never carry over.
     */
    final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the replies that other threads post to it have been handled. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops after 500 rounds, about 5 seconds of sleeping, without failing, so the assertions
        // that follow report a missing result. Sleeping gives the background thread time to
        // finish, and idleFor advances the paused looper clock so callbacks posted to it run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    void serveStubList() throws Exception {
        // Only one reply is queued, so only the first request receives the stub list; the path is
        // resolved against the directory the tests run in.
        server.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/ffc.json")), "UTF-8")));
        // The port is fixed because the activity requests localhost:8080, as the asserted image
        // link also shows.
        server.start(8080);
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Button button(LinearLayout llMain, int index) {
        return llMain.getChildAt(index).findViewById(R.id.button2);
    }

    static String label(LinearLayout llMain, int index) {
        return button(llMain, index).getText().toString();
    }

    @Test
    public void showsOneButtonPerEntryInOrder() throws Exception {
        serveStubList();
        LinearLayout llMain = start().llMain;
        idleUntil(() -> llMain.getChildCount() == 3);

        // takeRequest returns the request the activity made, which confirms that it asked for
        // /ffc.json.
        assertEquals("/ffc.json", server.takeRequest().getPath());
        assertEquals(3, llMain.getChildCount());
        assertEquals("Website", label(llMain, 0));
        assertEquals("Guide", label(llMain, 1));
        assertEquals("About", label(llMain, 2));
    }

    @Test
    public void buttonsOpenTheLinkFirstOrTheDetailScreen() throws Exception {
        serveStubList();
        MainActivity activity = start();
        idleUntil(() -> activity.llMain.getChildCount() == 3);

        button(activity.llMain, 0).performClick();
        // getNextStartedActivity removes intents in the order they were started, so each click is
        // checked against its own intent.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/", link.getDataString());

        button(activity.llMain, 1).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("How to use the guide.", info.getStringExtra(ViewInfoActivity.TEXT));
        assertEquals("https://example.com/guide", info.getStringExtra(ViewInfoActivity.LINK));
        assertEquals("http://localhost:8080/image.png", info.getStringExtra(ViewInfoActivity.IMAGE_LINK));
    }

    @Test
    public void anErrorReplyShowsServerNotAvailableAndNoButtons() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(8080);
        MainActivity activity = start();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Server is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.llMain.getChildCount());
    }

    @Test
    public void noServerShowsRefreshWhichLoadsTheListOnceItIsUp() throws Exception {
        // No server is started, so the request fails and the activity falls back to a single
        // Refresh row.
        MainActivity activity = start();
        idleUntil(() -> activity.llMain.getChildCount() == 1);

        assertEquals("No internet!", ShadowToast.getTextOfLatestToast());
        assertEquals("Refresh", label(activity.llMain, 0));

        // Starting the server only now lets the Refresh click fetch again against a server that is
        // up.
        serveStubList();
        button(activity.llMain, 0).performClick();
        // The click clears the rows at once, before the new list arrives.
        assertEquals(0, activity.llMain.getChildCount());
        idleUntil(() -> activity.llMain.getChildCount() == 3);
        assertEquals("Website", label(activity.llMain, 0));
    }
}
