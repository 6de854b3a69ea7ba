/*
 * Drives MainActivity under Robolectric through its buttons and dialogs, with real sockets to an
 * in-process RoomServer on port 9999, the activity's default port. Each test reads the outcome
 * from the text of the latest shown dialog. request() clicks through the question dialog, then
 * idles the main looper until the handler has shown a popup. The server keeps each resident's last
 * movement across all tests in the class, so each test that reaches it uses its own resident name
 * so that "before: none" holds in any test order.
 */
package kr.co.calleno.roommanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.RoomServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        ServerSocket server = new ServerSocket(9999);
        Thread thread = new Thread(() -> RoomServer.serve(server));
        // Daemon, so the endless accept loop does not keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // A popup's timer dismisses it about 3 s later; dismissed now, that late call does nothing in a
    // later test.
    @After
    public void tearDown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    @Test
    public void editedSettingsReachTheNextRequest() throws Exception {
        Dialog settings = openSettings();
        ((EditText) settings.findViewById(R.id.et_gate_num)).setText("7");
        ((CheckBox) settings.findViewById(R.id.cb_goout)).setChecked(false);
        settings.findViewById(R.id.bt_edit).performClick();

        assertFalse(settings.isShowing());
        // Unchecking go-out turns off only that movement; check-out stays enabled.
        assertFalse(activity.findViewById(R.id.bt_goout).isEnabled());
        assertTrue(activity.findViewById(R.id.bt_checkout).isEnabled());
        // Gate 7 in the reply shows the edited settings were sent, not the defaults.
        assertEquals("김철수: rooming at gate 7, before: none", request(R.id.bt_rooming, "김철수"));
    }

    @Test
    public void emptyGateNumberShowsPopupAndKeepsSettings() {
        Dialog settings = openSettings();
        ((EditText) settings.findViewById(R.id.et_gate_num)).setText("");
        ((CheckBox) settings.findViewById(R.id.cb_goout)).setChecked(false);
        settings.findViewById(R.id.bt_edit).performClick();

        // The settings dialog was not dismissed, so the popup is the newest shown dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialog);
        assertEquals(activity.getString(R.string.gate_error), latestText(R.id.tv_main));
        // Still enabled because the failed edit left the old "111" flags in place.
        assertTrue(activity.findViewById(R.id.bt_goout).isEnabled());
    }

    @Test
    public void requestsCarryHangulBothWays() throws Exception {
        assertEquals("홍길동: rooming at gate 1, before: none", request(R.id.bt_rooming, "홍길동"));
        // The server remembers the first request for this resident, so the second reports "before:
        // rooming".
        assertEquals("홍길동: go-out at gate 1, before: rooming", request(R.id.bt_goout, "홍길동"));
    }

    @Test
    public void noServerShowsConnectionError() throws Exception {
        int port;
        // The socket is closed before use, so nothing listens on this port and the connection is
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        usePort(port);
        assertEquals(activity.getString(R.string.connect_error), request(R.id.bt_rooming, "박민수"));
    }

    @Test
    public void closedWithoutReplyShowsReadTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    // Accepts and closes at once without writing a line, so the client gets no
                    // reply.
                    silent.accept().close();
                } catch (IOException ignored) {
                }
            }).start();
            usePort(silent.getLocalPort());
            assertEquals(activity.getString(R.string.read_timeout), request(R.id.bt_rooming, "이영희"));
        }
    }

    private Dialog openSettings() {
        activity.findViewById(R.id.bt_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void usePort(int port) {
        Dialog settings = openSettings();
        ((TextView) settings.findViewById(R.id.tv_port)).setText(Integer.toString(port));
        settings.findViewById(R.id.bt_edit).performClick();
    }

    private String request(int button, String resident) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_name)).setText(resident);
        activity.findViewById(button).performClick();
        // The question dialog's text is formatted with the resident's name.
        assertTrue(latestText(R.id.tv_main).contains(resident));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // Waits up to 200 × 50 ms = 10 s. The socket thread posts to the main looper, and only
        // idling it runs mHandler so the popup appears. If none appears, the question text is
        // returned and the caller's assertion fails.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof PopupDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return latestText(R.id.tv_main);
    }

    private static String latestText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
