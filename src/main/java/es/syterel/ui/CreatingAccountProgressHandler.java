/*
 * Writes each tick's arg1 into the account-creation progress bar, whose max is 500. At 499 it
 * dismisses the dialog and shows the activity's retry button.
 */
package es.syterel.ui;

import android.os.Handler;
import android.os.Message;

import es.syterel.activities.CreatingAccountActivity;

final class CreatingAccountProgressHandler extends Handler {

    final MessageDialogFragment dialog;

    CreatingAccountProgressHandler(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void handleMessage(Message msg) {
        try{
            int total = msg.arg1;
            dialog.progressDialog.setProgress(total);
            // The isShowing check stops a repeated 499 tick from dismissing the dialog and calling
            // showTryButton a second time.
            if (total==499 && dialog.progressDialog.isShowing()){
                dialog.progressDialog.dismiss();
                ((CreatingAccountActivity)dialog.getActivity()).showTryButton();
            }
        }
        catch(Exception e){

        }
    }
}
