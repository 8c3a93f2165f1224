/*
 * Writes each tick's arg1 into the locating progress bar, whose max is 300. At 299 it dismisses
 * the dialog, refreshes the friend location and clears the static locating flag.
 */
package es.syterel.ui;

import android.os.Handler;
import android.os.Message;

import es.syterel.activities.MainActivity;

final class LocatingProgressHandler extends Handler {

    final MessageDialogFragment dialog;

    LocatingProgressHandler(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void handleMessage(Message msg) {
        try{
            int total = msg.arg1;
            dialog.progressDialog.setProgress(total);
            if (total==299 && dialog.progressDialog.isShowing()){
                dialog.progressDialog.dismiss();
                ((MainActivity)dialog.getActivity()).refreshFriendLocation();
                MainActivity.locating=false;
            }
        }
        catch(Exception e){
            // Clearing the flag on failure as well keeps MainActivity from being left in the
            // locating state.
            MainActivity.locating=false;
        }
    }
}
