/*
 * Shows a full-screen translucent yes/no dialog with a title and a message. One click listener,
 * stored through setOnClickListener, is attached to both buttons when the dialog is created. Texts
 * are set afterwards through setText.
 */
package kr.co.calleno.roommanagementsystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class QuestionDialog extends Dialog {

    private Context context;

    public QuestionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    private TextView mTitle, mMain;
    private Button mYes, mNo;
    private View.OnClickListener mOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question);
        mTitle = findViewById(R.id.tv_title);
        mMain = findViewById(R.id.tv_main);
        mYes = findViewById(R.id.bt_yes);
        // The listener is read here, at creation time. setOnClickListener must therefore run
        // before the first show, or the buttons get null.
        mYes.setOnClickListener(mOnClickListener);

        mNo = findViewById(R.id.bt_cancel);
        // Both buttons share one listener, which must tell them apart by view id.
        mNo.setOnClickListener(mOnClickListener);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.mOnClickListener = listener;
    }

    /**
     * Requires onCreate to have run; otherwise the text views are null.
     */
    public void setText(String title, String main){
        mTitle.setText(title);
        mMain.setText(main);
    }
}
