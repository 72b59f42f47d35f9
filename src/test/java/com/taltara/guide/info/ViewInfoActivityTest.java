/*
 * Robolectric tests start ViewInfoActivity with an intent carrying text, link and image link
 * extras. The text is always shown, while the image and the included link row appear when their
 * extras are given and stay hidden when they are null. The image is fetched over HTTP, so the
 * first test serves a PNG from a MockWebServer on port 8080 and waits with
 * MainActivityTest.idleUntil until the drawable is set.
 */
package com.taltara.guide.info;

import static com.taltara.guide.info.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewInfoActivityTest {

    /**
     * Null arguments become null extras, which the second test uses to leave out the image and the
     * link.
     */
    ViewInfoActivity start(String text, String link, String imageLink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewInfoActivity.class);
        intent.putExtra(ViewInfoActivity.TEXT, text);
        intent.putExtra(ViewInfoActivity.LINK, link);
        intent.putExtra(ViewInfoActivity.IMAGE_LINK, imageLink);
        return Robolectric.buildActivity(ViewInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTextImageAndLinkAndUpFinishes() throws Exception {
        MockWebServer server = new MockWebServer();
        // The PNG bytes go into an okio Buffer, so the body is sent as raw binary and not as text.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/image.png")))));
        server.start(8080);
        try {
            ViewInfoActivity activity = start("Some text", "https://example.com/guide", "http://localhost:8080/image.png");
            // The image arrives asynchronously, so the test waits for a drawable before checking
            // it.
            idleUntil(() -> activity.imageView.getDrawable() != null);

            assertEquals("Some text", activity.textView.getText().toString());
            assertEquals(View.VISIBLE, activity.imageView.getVisibility());
            // A width of 64 matches the stub image, which shows that the downloaded bitmap was
            // decoded and displayed.
            assertEquals(64, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());

            assertEquals(View.VISIBLE, activity.findViewById(R.id.view_include).getVisibility());
            Button goToLink = activity.findViewById(R.id.button2);
            assertEquals("Go to link", goToLink.getText().toString());
            goToLink.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.com/guide", intent.getDataString());

            assertEquals("Back", activity.getSupportActionBar().getTitle().toString());
            // The home item is the Up arrow, titled Back above, and clicking it must finish the
            // activity.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        } finally {
            // Shutting down in finally frees port 8080 even when an assertion fails, because
            // MainActivityTest binds the same port.
            server.shutdown();
        }
    }

    @Test
    public void textAloneLeavesImageAndLinkHidden() {
        // No server is started, since the image link is null.
        ViewInfoActivity activity = start("Text alone.", null, null);

        assertEquals("Text alone.", activity.textView.getText().toString());
        assertEquals(View.GONE, activity.imageView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_include).getVisibility());
    }
}
