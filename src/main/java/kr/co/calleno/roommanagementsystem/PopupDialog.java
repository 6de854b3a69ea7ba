/*
 * Shows a full-screen translucent dialog with a title and a main text that closes itself after
 * about three seconds. A Timer started in onCreate runs once: its task cancels the timer and
 * dismisses the dialog. Callers fill the texts through setText once the dialog has been created.
 */
package kr.co.calleno.roommanagementsystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class PopupDialog extends Dialog {

    private Context context;

    public PopupDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    private TextView mTitle, mMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup);
        mTitle = findViewById(R.id.tv_title);
        mMain = findViewById(R.id.tv_main);

        // The timer lives only for this dialog. The task cancels it on its first run, so the 3000
        // ms repeat period never fires a second time.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                dismiss();
            }
        };

        timer.schedule(task, 3000, 3000);

    }

    /**
     * The views are looked up in onCreate, so this must be called after the dialog has been shown.
     * Before that, mTitle and mMain are still null.
     */
    public void setText(String title, String main){
        mTitle.setText(title);
        mMain.setText(main);
    }
}
