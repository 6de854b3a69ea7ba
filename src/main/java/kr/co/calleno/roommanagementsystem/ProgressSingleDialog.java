/*
 * Shows a full-screen, undimmed loading overlay built on ProgressDialog. dialogShow is the entry
 * point: it builds the dialog, clears the dim flag and calls show(message). show(message) then
 * stretches the window, makes its background transparent and swaps in the loading layout. Touches
 * are not handled, and Back is routed to the cancel callback. Errors from showing or dismissing
 * are printed and swallowed rather than thrown.
 */
package kr.co.calleno.roommanagementsystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ProgressSingleDialog extends ProgressDialog {

    public interface OnCancelInterface {
        public void onCancel();
    }
    /**
     * Optional callback invoked on Back; it may be null.
     */
    public OnCancelInterface cancel;

    private Context context;

    protected ProgressSingleDialog(Context context,OnCancelInterface cancel) {
        super(context);

        this.context = context;
        this.cancel = cancel;
    }

    public static ProgressSingleDialog dialogShow(Context context,String title, OnCancelInterface cancel){
        ProgressSingleDialog pd = new ProgressSingleDialog(context,cancel);
        // The dim flag is cleared before show, so the screen behind the overlay is not darkened.
        pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        pd.show(title);

        return pd;
    }

    /**
     * The message is set before super.show(), but setContentView below replaces the dialog's
     * content with loading_layout. If show throws, the error is printed and the window is still
     * configured.
     */
    public void show(String message) {
        try{
            setMessage(message);
            super.show();

        }catch(Exception e){
            e.printStackTrace();
        }
        getWindow().setGravity(Gravity.FILL);
        // MATCH_PARENT in both directions plus FILL gravity make the overlay cover the whole
        // window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        setContentView(R.layout.loading_layout);

    }

    /**
     * Swallows exceptions from super.dismiss(), so dismissing never throws to the caller.
     */
    @Override
    public void dismiss() {
        try{
            super.dismiss();
        }catch(Exception e){
            e.printStackTrace();

        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unhandled by this method.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key cancels the loading
        if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            // Back is consumed and only calls the cancel callback; the dialog is not
            // dismissed here, so the callback must do that.
            if(cancel!=null) cancel.onCancel();
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }


}
