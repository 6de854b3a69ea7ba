/*
 * Lets a user send a resident's movement (rooming, check-out or go-out) for a gate to a server
 * over a socket and shows the server's reply or an error in a popup. Settings live in one
 * RoomManagementItem: they start from defaults in onCreate, are replaced from the settings dialog,
 * and are read when a request is built. A confirmed question dialog shows a progress dialog and
 * starts a SimpleSocket, whose messages come back through mHandler on the main thread.
 */
package kr.co.calleno.roommanagementsystem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

public class MainActivity extends Activity {
    // In the order of RoomManagementItem.mLocType's characters; the index is the movement sent.
    private static final int[] MOVEMENT_BUTTONS = {R.id.bt_rooming, R.id.bt_checkout, R.id.bt_goout};
    private static final int[] MOVEMENT_NAMES = {R.string.rooming, R.string.checkout, R.string.goout};

    /**
     * Replaced as a whole by each accepted settings edit, so every later request uses the new
     * address, gate, gender and movement flags.
     */
    private RoomManagementItem mItem = new RoomManagementItem();
    private ProgressSingleDialog mLoading;

    /**
     * Bound to the main looper so socket results touch dialogs on the UI thread. Only connection
     * errors and disconnection dismiss the progress dialog; data and read timeouts just add a
     * popup.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SimpleSocket.MessageTypeClass.SIMSOCK_DATA:
                    showPopup(R.string.reply, (String) msg.obj);
                    break;
                case SimpleSocket.MessageTypeClass.SIMSOCK_CONNECTE_ERROR:
                    showPopup(R.string.error, getString(R.string.connect_error));
                    mLoading.dismiss();
                    break;
                case SimpleSocket.MessageTypeClass.SIMSOCK_READ_TIMEOUT:
                    showPopup(R.string.error, getString(R.string.read_timeout));
                    break;
                case SimpleSocket.MessageTypeClass.SIMSOCK_DISCONNECTED:
                    mLoading.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mItem.mIP = "localhost";
        mItem.mPort = 9999;
        mItem.mGateNo = 1;
        // Each '1' enables the movement button at that index; "111" enables all three.
        mItem.mLocType = "111";

        for (int i = 0; i < MOVEMENT_BUTTONS.length; i++) {
            final int movement = i;
            findViewById(MOVEMENT_BUTTONS[i]).setOnClickListener(v -> askMovement(movement));
        }
        findViewById(R.id.bt_setting).setOnClickListener(v -> showSettings());
    }

    private void showSettings() {
        final SettingDialog dialog = new SettingDialog(this);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.bt_edit) {
                try {
                    mItem = dialog.getInfo();
                } catch (NumberFormatException e) {
                    showPopup(R.string.error, getString(R.string.gate_error));
                    return;
                }
                // mLocType needs at least three characters, one per movement button.
                for (int i = 0; i < MOVEMENT_BUTTONS.length; i++)
                    findViewById(MOVEMENT_BUTTONS[i]).setEnabled(mItem.mLocType.charAt(i) == '1');
            }
            dialog.dismiss();
        });
        dialog.show();
        // The fields are filled after show(), the same order used for the question and popup
        // dialogs.
        dialog.setInfo(mItem);
    }

    private void askMovement(final int movement) {
        // The name is read when the button is pressed, not when Yes is tapped, so the question and
        // the request carry the same name.
        final String resident = ((EditText) findViewById(R.id.et_name)).getText().toString();
        final QuestionDialog dialog = new QuestionDialog(this);
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.bt_yes) {
                // mLoading is set here before any socket message can arrive, so the handler's
                // dismiss calls have a dialog to act on.
                mLoading = ProgressSingleDialog.dialogShow(this, null, () -> mLoading.dismiss());
                // For example, gate 1 and rooming (index 0) give "1,0,<gender>,홍길동", with the
                // gender as stored in mItem.
                String line = mItem.mGateNo + "," + movement + "," + mItem.mGender + "," + resident;
                new SimpleSocket(mItem.mIP, mItem.mPort, mHandler, line).start();
            }
        });
        dialog.show();
        dialog.setText(getString(MOVEMENT_NAMES[movement]), getString(R.string.question, resident, mItem.mGateNo));
    }

    private void showPopup(int title, String main) {
        PopupDialog popup = new PopupDialog(this);
        popup.show();
        popup.setText(getString(title), main);
    }
}
