/*
 * Writes each tick's arg1 into the send progress bar (code -7, max 100). At 99, if the bar is
 * still showing, it dismisses it and asks MainActivity for status dialog -1.
 */
package es.syterel.ui;

import android.os.Handler;
import android.os.Message;

import es.syterel.activities.MainActivity;

final class SendProgressHandler extends Handler {

    final MessageDialogFragment dialog;

    SendProgressHandler(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void handleMessage(Message msg) {
        try{
            int total = msg.arg1;
            dialog.progressDialog.setProgress(total);
            if (total==99 && dialog.progressDialog.isShowing()){
                dialog.progressDialog.dismiss();
                ((MainActivity) dialog.getActivity()).showStatusDialog(-1);
            }
        }
        catch (Exception e){

        }
    }
}
