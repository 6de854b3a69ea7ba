/*
 * Edits one RoomManagementItem in a full-screen dialog: text fields for the IP and gate number, a
 * port label, three checkboxes and a spinner. setInfo copies an item into the views and getInfo
 * builds a new item from them. Both require onCreate to have run, and the button listener must be
 * set before the dialog is first shown.
 */
package kr.co.calleno.roommanagementsystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

class SettingDialog extends Dialog {
    CheckBox cbRooming, cbCheckOut, cbGoOut;
    private Context context;

    public SettingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    private EditText mIp, mGateNo;
    private TextView mPort;
    private Button mEdit, mCancel;
    private View.OnClickListener mOnClickListener;
    private Spinner spinner_field;
    private ArrayAdapter sAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_setting);

        cbRooming = findViewById(R.id.cb_rooming);
        cbCheckOut = findViewById(R.id.cb_checkout);
        cbGoOut = findViewById(R.id.cb_goout);

        mEdit = findViewById(R.id.bt_edit);
        // The edit and cancel buttons share the listener stored at this moment.
        mEdit.setOnClickListener(mOnClickListener);

        mCancel = findViewById(R.id.bt_cancel);
        mCancel.setOnClickListener(mOnClickListener);

        mIp = findViewById(R.id.et_ip);
        mGateNo = findViewById(R.id.et_gate_num);

        mPort = findViewById(R.id.tv_port);

        spinner_field = findViewById(R.id.sp_enable_enter);
        // The spinner entries come from the entering_room array resource. Their index is what
        // mGender stores.
        sAdapter = ArrayAdapter.createFromResource(context,R.array.entering_room, android.R.layout.simple_dropdown_item_1line);
        spinner_field.setAdapter(sAdapter);

    }

    public void setOnClickListener(View.OnClickListener listener){
        this.mOnClickListener = listener;
    }

    /**
     * mLocType must hold at least three characters, or indexing throws. Each '1' checks its box,
     * and any other character leaves that box as it was rather than unchecking it. For example,
     * "101" checks rooming and go-out.
     */
    public void setInfo(RoomManagementItem item){
        mIp.setText(item.mIP);
        mPort.setText(Integer.toString(item.mPort));
        mGateNo.setText(Integer.toString(item.mGateNo));

        char[] chs = item.mLocType.toCharArray();
        if(chs[0]=='1')
            cbRooming.setChecked(true);
        if(chs[1]=='1')
            cbCheckOut.setChecked(true);
        if(chs[2]=='1')
            cbGoOut.setChecked(true);

        // mGender is used directly as the spinner position, so it must lie within the array's
        // range.
        spinner_field.setSelection(item.mGender);

    }

    /**
     * Builds a fresh item; mType is left at 0. parseInt throws NumberFormatException if the port
     * or gate text is empty or not a number.
     */
    public RoomManagementItem getInfo(){
        RoomManagementItem item = new RoomManagementItem();

        item.mIP = mIp.getText().toString();
        item.mPort = Integer.parseInt(mPort.getText().toString());
        item.mGateNo = Integer.parseInt(mGateNo.getText().toString());

        // Packs the checkboxes in the order rooming, check-out, go-out. Rooming and go-out checked
        // gives "101", matching what setInfo reads.
        char[] chs = new char[3];

        if(cbRooming.isChecked())
            chs[0] = '1';
        else
            chs[0] = '0';

        if(cbCheckOut.isChecked())
            chs[1] = '1';
        else
            chs[1] = '0';

        if(cbGoOut.isChecked())
            chs[2] = '1';
        else
            chs[2] = '0';

        item.mLocType = new String(chs);

        item.mGender = spinner_field.getSelectedItemPosition();

        return item;
    }
}
