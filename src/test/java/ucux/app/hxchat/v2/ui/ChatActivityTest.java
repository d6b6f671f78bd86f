/*
 * Drives the private chat screen under Robolectric against a local server whose dispatcher answers
 * only the session lookups for contact 7 (session 9, "ann") and one lookup for user 8, with 404
 * for everything else. Before each test the user is logged in and signed in to the chat client on
 * the test thread. Each test then opens the chat by the contact's uid and waits for the list's
 * adapter. It acts through the screen's buttons and through the results of the pickers the screen
 * starts. Checks fall on the first message of the conversation keyed "7" and on the row built for
 * it.
 */
package ucux.app.hxchat.v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.App;
import ucux.app.R;
import ucux.app.activitys.VideoGridActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.ChatTestEnv;
import ucux.app.hxchat.HXLoginThread;
import ucux.app.hxchat.call.CallExtraHelper;
import ucux.app.hxchat.call.UXVoiceCallActivity;
import ucux.app.info.fileshare.FileDownloadActivity;
import ucux.app.sns.fblog.room.session.RoomSessionIndexUI;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.FileContent;
import ucux.frame.delegate.ShareConfig;
import ucux.entity.session.pm.Forward;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.chat.message.ChatMessage;
import ucux.frame.bean.ImageItem;
import ucux.mdl.im.chat.impl.hx.PMSessionBiz;
import ucux.mgr.cache.AppDataCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A private chat opened from a contact (the contact's uid, as the contact page starts it): the session comes
 * from the server (on loopback), messages go through the IM stand-in, show in the list and are kept in the
 * conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Rule-managed local server; the dispatcher set in serve() decides every answer it gives.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Every request path in arrival order, so a test can check which lookup went out first; the
     * list doubles as the failure message of that check.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // The dispatcher is set before the login below, so requests made while logging in already
        // get these answers.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // The lookup by user uses startsWith, so extra parameters after targetUID=7 still
                // match, while the lookup by id must match whole but ignores case; both return the
                // same session 9, named ann, whose target is 7.
                if (request.getPath().startsWith("/pm/v3/PM/GetPrvtPMSByUser?targetUID=7")
                        || request.getPath().equalsIgnoreCase("/pm/v3/PM/GetPMSByID?pmsID=9")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PMSession\":{\"PMSID\":9,\"Name\":\"ann\","
                            + "\"Type\":0,\"ExtTargetID\":\"7\",\"Status\":0}}}");
                }
                // Matched exactly: only this query for user 8 gets an answer, carrying AppSD data
                // and no PMSession, which the last call test relies on.
                if (request.getPath().equals("/pm/v3/PM/GetPrvtPMSByUser?appId=0&userPk=8")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"AppSD\":{\"SDID\":8008,\"SDType\":4,\"BID\":8}}}");
                }
                // Any other request gets a 404, so extra lookups made by the screens see a failed
                // call.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Order matters: the App instance and user come first, then the dependent libraries, then
        // the chat sign-in, called through run() so it finishes on this thread before a test
        // starts.
        ChatTestEnv.logIn();
        App.instance().initDepLibs();
        new HXLoginThread().run();
    }

    @After
    public void stop() throws Exception {
        // Logs the App out and clears the cached data, so the next test starts with no user and no
        // chat sign-in.
        App.instance().logout(true, null);
        AppDataCache.instance().logout();
    }

    private ChatActivity openChatWithContact() throws Exception {
        // Builds the intent for contact uid 7 with the same ChatScene helpers and runs the
        // activity through setup().
        Intent intent = ChatScene.getChatIntent(RuntimeEnvironment.getApplication(), ChatScene.createChatScene(7, 1));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter is set only once the session answer has arrived, so every test waits here
        // before touching the list.
        TestServer.await(() -> list.getAdapter() != null);
        assertNotNull("the chat is shown once the session is known", list.getAdapter());
        return activity;
    }

    private static EMConversation conversation() {
        // The conversation is keyed by the contact's uid as a string, the same "7" incoming
        // messages carry as their sender.
        return EMClient.getInstance().chatManager().getConversation("7");
    }

    @Test
    public void aTypedTextIsSentShownAndKept() throws Exception {
        ChatActivity activity = openChatWithContact();
        // The first request must be the lookup by user 7; on failure the whole path list is
        // printed.
        assertTrue(paths.toString(), paths.get(0).contains("targetUID=7"));
        assertNotNull("the session is stored", PMSessionBiz.queryPMSession(9));

        EditText input = activity.findViewById(R.id.et_sendmessage);
        // Padded with spaces so the checks below show the body is trimmed and the input cleared
        // after sending.
        input.setText("  hello ann  ");
        // The send button's id comes from the com.ucuxin.ucuxin R class, not from the app's own.
        activity.findViewById(com.ucuxin.ucuxin.R.id.btn_send).performClick();
        // Runs the posted main-thread work so the send finishes and the list refreshes before the
        // checks.
        ShadowLooper.idleMainLooper();

        // The conversation starts empty in this test, so index 0 is the message just sent.
        EMMessage sent = conversation().getAllMessages().get(0);
        assertEquals("hello ann", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("", input.getText().toString());
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Taps an action of the chat's "more" panel, as the user does after opening it. */
    private static void tapMoreAction(ChatActivity activity, int position) {
        activity.findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the opened panel is laid out
        ViewPager pager = activity.findViewById(R.id.chat_view_page).findViewById(R.id.viewpager);
        // Actions sit on the pager's first page; the tests use position 1 for pictures, 2 for
        // group files, 3 for video and 5 for a voice call.
        GridView grid = (GridView) pager.getChildAt(0);
        shadowOf(grid).performItemClick(position);
    }

    @Test
    public void aPickedPictureIsSentAsAnImage() throws Exception {
        ChatActivity activity = openChatWithContact();
        // A small real file in the cache directory; its absolute path is what the picker result
        // hands back.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        tapMoreAction(activity, 1);
        // getNextStartedActivity takes the picker intent off the queue, and receiveResult needs
        // that same intent to route the result back.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the picture picker opens", picker);

        ImageItem item = new ImageItem();
        item.setLocalPath(picture.getAbsolutePath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The result carries the picked items under "extra_data": one item holding the file's
        // local path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_data", picked));
        ShadowLooper.idleMainLooper();

        EMMessage sent = conversation().getAllMessages().get(0);
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The image body keeps the picked file's absolute path as its local URL.
        assertEquals(picture.getAbsolutePath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aPickedVideoIsSentAndItsRowShowsInTheList() throws Exception {
        ChatActivity activity = openChatWithContact();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // Registers a 32x24 frame at time 0 for this path, so a frame read from the video through
        // the shadowed retriever yields a bitmap.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        tapMoreAction(activity, 3);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Position 3 must start the video grid screen, checked by class name.
        assertEquals(VideoGridActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                VideoGridActivity.newResult(activity, video.getAbsolutePath(), null, 5000, null));
        ShadowLooper.idleMainLooper();

        EMMessage sent = conversation().getAllMessages().get(0);
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        // the row of the sent video binds (its thumbnail has an address once sent) and shows its length
        ListView list = activity.findViewById(R.id.list);
        // Builds row 0 straight from the adapter with no convert view, so it binds without the
        // list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("00:05", ((TextView) row.findViewById(R.id.chat_message_widget_id_video_duration)).getText().toString());
    }

    @Test
    public void aPickedGroupFileIsSentAsItsContent() throws Exception {
        ChatActivity activity = openChatWithContact();
        tapMoreAction(activity, 2);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the file picker opens", picker);

        // The picker's result is a JSON array under "extra_result_data"; the one file's name holds
        // a space to check that it is shown unchanged.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_data",
                "[{\"GFID\":3,\"GID\":5,\"FID\":31,\"Name\":\"plan 2.pdf\",\"Url\":\"http://localhost/f/31\",\"Size\":2048}]"));
        ShadowLooper.idleMainLooper();

        EMMessage sent = conversation().getAllMessages().get(0);
        String body = ((EMTextMessageBody) sent.getBody()).getMessage();
        // A group file goes out as a text body, and both its name and its URL must appear in it.
        assertTrue(body, body.contains("plan 2.pdf") && body.contains("http://localhost/f/31"));
        assertEquals(EMMessage.Status.SUCCESS, sent.status());

        // the row names the file as it is named; a tap on it opens the download screen, laid out
        ListView list = activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("plan 2.pdf", ((TextView) row.findViewById(R.id.chat_message_widget_id_file_name)).getText().toString());
        // Tapping the bubble must start the download screen, checked by class name.
        row.findViewById(R.id.chat_message_widget_id_bubble).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), open.getComponent().getClassName());
        // The download screen is built from the very intent the chat started, so it sees the same
        // extras.
        FileDownloadActivity download = Robolectric.buildActivity(FileDownloadActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("plan 2.pdf", ((TextView) download.findViewById(R.id.tv_file_name)).getText().toString());
        Button operation = download.findViewById(R.id.btn_down_operation);
        // isShown together with a positive height shows the button is visible and laid out with a
        // size.
        assertTrue(operation.isShown() && operation.getHeight() > 0);
    }

    @Test
    public void aFileUploadedToShareItToTheCircleOpensTheCircle() throws Exception {
        ChatActivity activity = openChatWithContact();
        FileContent file = new FileContent(); // not on the server yet
        file.LocalFileUrl = "/sdcard/plan.pdf";
        // Shares the local-only file inside the app; after the circle is chosen, the latest dialog
        // holds a button labelled 上传.
        PBIntentUtl.shareContent(activity, file, ShareConfig.ShareType.InnerUX);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_circle_img).performClick();
        ArrayList<View> upload = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, so the filter keeps
        // the first Button among them.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(upload, "上传", View.FIND_VIEWS_WITH_TEXT);
        upload.stream().filter(v -> v instanceof Button).findFirst().get().performClick();

        // The upload result pairs the new remote URL with the file's local path and is returned
        // under "success_files".
        ArrayList<FileEntity> uploaded = new ArrayList<>(Collections.singletonList(new FileEntity("http://localhost/f/32", file.LocalFileUrl)));
        // The inner getNextStartedActivity takes the upload intent off the queue, so the check
        // below sees the next start, the circle screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("success_files", uploaded));
        assertEquals(RoomSessionIndexUI.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A microphone that cannot start, as when another app holds it. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Every start() under this shadow throws, so recording fails at the recorder start
            // while the rest of the shadow behaves as usual.
            throw new RuntimeException("start failed.");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingThatCannotStartIsReportedAndItsHintHidden() throws Exception {
        // The storage state is set before the chat opens; only the recorder start is made to fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity activity = openChatWithContact();
        // Only a press is sent, with no release, so the failure has to come from starting the
        // recorder.
        activity.findViewById(R.id.btn_press_to_speak).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Two seconds of main-looper time let delayed work and the failure handling run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.recoding_fail), ShadowToast.getTextOfLatestToast());
        // The hint's parent is the container that must be hidden again after the failure.
        assertEquals(View.INVISIBLE, ((View) activity.findViewById(R.id.recording_hint).getParent()).getVisibility());
    }

    @Test
    public void aMessageFromTheContactShowsInTheOpenChat() throws Exception {
        ChatActivity activity = openChatWithContact();
        // The message arrives from outside the screen, through the chat client, not through any
        // button.
        EMMessage incoming = ChatTestEnv.receiveTextFromAnn("hi bob");

        ListView list = activity.findViewById(R.id.list);
        // Waits until the open chat's list holds exactly that one message.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // The list item is a ChatMessage whose id must equal the client's message id.
        assertEquals(incoming.getMsgId(), ((ChatMessage) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aVoiceCallFromTheChatOpensTheCallScreenWhichHangsUp() throws Exception {
        ChatActivity activity = openChatWithContact();
        // Both the activity's and the application's connectivity managers report a connected Wi-Fi
        // network, so the check sees one whichever context it asks.
        for (Context c : new Context[]{activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        tapMoreAction(activity, 5);
        // peek waits without consuming, so the get below still takes the call intent.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the call screen opens once the contact can take calls", call);
        assertEquals(UXVoiceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("7", call.getStringExtra("username"));
        // The default is true, so a missing extra also fails: the call must be outgoing.
        assertFalse(call.getBooleanExtra("isComingCall", true));

        UXVoiceCallActivity screen = Robolectric.buildActivity(UXVoiceCallActivity.class, call).setup().get();
        // The call screen's views are reached by position under the content root: child 0 shows
        // the contact's name, child 2 hangs up.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ann", ((TextView) root.getChildAt(0)).getText().toString());
        root.getChildAt(2).performClick();
        assertTrue("hanging up ends the screen", screen.isFinishing());
    }

    @Test
    public void aCallFromAUserWithoutAChatStillHasItsCallerInfoPrepared() throws Exception {
        // An incoming call from user 8, for whom no chat was opened.
        Intent call = UXVoiceCallActivity.newIntent(RuntimeEnvironment.getApplication(), "8", true);
        // A one-element array, because the callback lambda may capture only effectively final
        // variables.
        boolean[] prepared = {false};
        // The only answer for 8 is the exact userPk=8 query, with AppSD data and no session; the
        // callback must still fire.
        CallExtraHelper.INSTANCE.prepareUserInfo(call, (name, pic) -> prepared[0] = true);
        TestServer.await(() -> prepared[0]);
        assertTrue("the server knows no chat with 8: the call screen is told so", prepared[0]);
    }
}
