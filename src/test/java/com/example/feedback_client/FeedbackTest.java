/*
 * Tests the feedback screen MainActivity and its reply service GetFeedBackService against the
 * local server. Covered are sending a typed message, polling for replies, keeping the chat list in
 * FeedBack/CHATDATA.txt across screens, refusing bad sends, the host-app entry and the length
 * counter. Network state comes from the ConnectivityManager callbacks the screen registers, fired
 * through Robolectric's shadow. The network monitor is released before and after each test so no
 * callback carries over into the next one.
 */
package com.example.feedback_client;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.support.NetworkUtils;
import backend.TestBackend;
import model.ChatItem;

/** The feedback screen and its reply service against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void releaseNetworkMonitor() {
        NetworkUtils.release(app);
    }

    /** The screen started its network monitor; the device reports a network. */
    private void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the screen's callback is expected to be registered, so the first one is taken;
        // onAvailable with any network makes the screen count as online.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
    }

    private static ChatItem item(MainActivity activity, int position) {
        return (ChatItem) ((ListView) activity.findViewById(R.id.lv_chat)).getAdapter().getItem(position);
    }

    @Test
    public void typedMessageIsStoredByTheServerListedAndKept() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        goOnline();
        ((RadioButton) activity.findViewById(R.id.radio_issue)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_input)).setText("The clock stops");
        activity.findViewById(R.id.tv_submit).performClick();
        // The server keeps each posted body as a line of feedback/messages.txt in the data folder.
        File messages = new File(backend.data, "feedback/messages.txt");
        // A row appears only after the server has answered, so the file has been written by the
        // time it is read.
        await(() -> ((ListView) activity.findViewById(R.id.lv_chat)).getCount() == 1);

        String body = Files.readAllLines(messages.toPath()).get(0);
        assertTrue(body.startsWith("data="));
        // The body is form-encoded as data= followed by the URL-encoded JSON message; skipping 5
        // characters drops that prefix.
        JSONObject sent = new JSONObject(URLDecoder.decode(body.substring(5), "UTF-8"));
        assertEquals("The clock stops", sent.getString("content"));
        assertEquals("issue", sent.getString("feedback_type"));
        // When no host app opened the screen, the product name and version are the defaults,
        // FeedBack and 1.0.
        assertEquals("FeedBack", sent.getString("product_name"));
        assertEquals("1.0", sent.getString("product_version"));
        assertFalse(sent.getString("uid").isEmpty());
        assertEquals("The clock stops", item(activity, 0).content);
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_input)).getText().toString());

        // The FAQ link opens the FAQ page.
        activity.findViewById(R.id.link_feedback).performClick();
        assertEquals(FeedbackFAQActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Stopped, the screen writes its list; the next one reads it back.
        controller.pause().stop().destroy();
        // The list is written when the screen is destroyed, possibly after destroy returns, so the
        // file length is awaited.
        await(() -> new File(app.getFilesDir(), "FeedBack/CHATDATA.txt").length() > 0);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new screen reads the file back asynchronously before its list fills.
        await(() -> ((ListView) next.findViewById(R.id.lv_chat)).getCount() == 1);
        assertEquals("The clock stops", item(next, 0).content);
    }

    @Test
    public void replyOnTheServerShowsAfterThePoll() throws Exception {
        String reply = "[{\"content\":\"Fixed in the next version\",\"time\":1700000000000}]";
        // The reply file holds the Base64 of a JSON array of replies, each with content and a time
        // in milliseconds.
        backend.write("feedback/replies.txt", Base64.getEncoder().encode(reply.getBytes(StandardCharsets.UTF_8)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric binds without running the service: run it as the bind would.
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class).create().get();
        // A 100 ms poll interval makes the first poll come well inside await's 15 s limit.
        service.intervalMs = 100;
        service.onBind(new Intent(activity, GetFeedBackService.class));

        await(() -> ((ListView) activity.findViewById(R.id.lv_chat)).getCount() > 0);
        service.onUnbind(null);
        ChatItem shown = item(activity, 0);
        assertEquals("Fixed in the next version", shown.content);
        assertEquals(1, shown.type);
        assertFalse(shown.read);
        // The newest reply time is what the next poll asks from.
        assertEquals(1700000000000L, app.getSharedPreferences("cache", 0).getLong("time", 0));
    }

    @Test
    public void aReplyArrivingAfterAnEarlierMergeStoppedTheServiceIsKept() throws Exception {
        backend.write("feedback/replies.txt", Base64.getEncoder().encode("[{\"content\":\"First\",\"time\":1}]".getBytes()));
        ServiceController<GetFeedBackService> controller = Robolectric.buildService(GetFeedBackService.class).create();
        GetFeedBackService service = controller.get();
        File chat = new File(app.getFilesDir(), "FeedBack/CHATDATA.txt");
        // Two starts: the first answer is merged and its stopSelf ends the service ...
        service.postReply(1, service.payload.toString());
        await(() -> chat.length() > 0);
        controller.destroy();
        // ... before the second start's answer arrives.
        backend.write("feedback/replies.txt", Base64.getEncoder().encode("[{\"content\":\"Second\",\"time\":2}]".getBytes()));
        service.postReply(1, service.payload.toString());
        // The second answer must still be merged after the service was destroyed. The check that
        // First is still there shows the reply was added to the file, not written over it.
        await(() -> util.SearchUtils.readFile(app, "FeedBack/CHATDATA.txt").contains("Second"));
        assertTrue(util.SearchUtils.readFile(app, "FeedBack/CHATDATA.txt").contains("First"));
    }

    @Test
    public void sendIsRefusedWithoutTextTypeOrNetwork() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.edt_input);
        TextView submit = activity.findViewById(R.id.tv_submit);
        goOnline();

        input.setText("No type chosen");
        submit.performClick();
        // With text but no type, the refusal is seen only through the latest toast.
        assertEquals("Choose from Issue and Suggestion", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.radio_suggestion)).setChecked(true);
        input.setText("");
        submit.performClick();
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());

        // Offline, the text is kept as a draft for the next visit.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // onLost on the same callback marks the device offline.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(ShadowNetwork.newInstance(1));
        input.setText("Offline idea");
        submit.performClick();
        assertEquals(app.getString(R.string.string_no_internet), ShadowToast.getTextOfLatestToast());
        // The draft is saved under content_cache in the cache preferences.
        assertEquals("Offline idea", app.getSharedPreferences("cache", 0).getString("content_cache", null));
        // The short wait gives a send, had one started, time to reach the server. No messages file
        // then means nothing was posted.
        Thread.sleep(200);
        assertFalse(new File(backend.data, "feedback/messages.txt").exists());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_chat)).getCount());
    }

    @Test
    public void hostAppOpeningNamesItselfAsTheProduct() {
        // Opening through the feedback.intent.openactivity action should set the product name to
        // the host app's package name and take the version from the product_version extra.
        Intent open = new Intent("feedback.intent.openactivity").setClass(app, MainActivity.class)
                .putExtra("product_version", "2.1");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            assertEquals(app.getPackageName(), MainActivity.productName);
            assertEquals("2.1", activity.productVersion);
        } finally {
            // productName is static and outlives the activity, so it is reset to its default so
            // the other tests are unaffected.
            MainActivity.productName = "FeedBack";
        }
    }

    @Test
    public void counterTurnsRedPastTheLimitAndBackWhenShortened() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.edt_input);
        TextView counter = activity.findViewById(R.id.tv_counter);
        // A new char array of 1001 holds NUL characters, and each one is replaced with a, giving
        // 1001 letters.
        input.setText(new String(new char[1001]).replace('\0', 'a'));
        // The counter reads the length over 1000 and turns red only when the length is above 1000.
        assertEquals("1001 / 1000", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        input.setText("short");
        assertEquals("5 / 1000", counter.getText().toString());
        assertFalse(counter.getCurrentTextColor() == Color.RED);
    }
}
