/*
 * Builds the app's status, error and progress dialogs from one integer code stored in the
 * arguments Bundle. newInstance stores the code under "id", and onCreateDialog reads it back and
 * picks the dialog through chained comparisons. Codes 0, -7 and -8 create a horizontal
 * ProgressDialog and start a ProgressThread of the same size, which feeds one of the three handler
 * fields. Those handlers read progressDialog and call back into the host activity. Buttons on the
 * other dialogs use small listener classes that hold this fragment so they can reach its activity.
 */
package es.syterel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

import es.syterel.R;
import es.syterel.core.DialogHelper;
import es.syterel.core.ProgressThread;

public final class MessageDialogFragment extends DialogFragment {

    int messageCode;
    /**
     * Shared with the progress handlers, which read it on every tick. Only codes 0, -7 and -8
     * assign it; -3 and -5 declare a local that shadows it.
     */
    ProgressDialog progressDialog;
    /**
     * Started only for codes 0, -7 and -8, always with the same size as the dialog max set just
     * before.
     */
    ProgressThread progressCounter;
    /**
     * Each handler is created with the fragment, so it runs on that thread's looper, normally the
     * main thread. One of them is passed to ProgressThread through setHandler.
     */
    final Handler locatingHandler = new LocatingProgressHandler(this);
    final Handler sendHandler = new SendProgressHandler(this);
    final Handler accountHandler = new CreatingAccountProgressHandler(this);

    /**
     * The code is stored in the arguments, so a re-created fragment rebuilds the same dialog; for
     * example, newInstance(-2) gives the no-connection dialog.
     */
    public static MessageDialogFragment newInstance(int id) {

        MessageDialogFragment dialog = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putInt("id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only works when the fragment came from newInstance, because it needs the "id"
        // argument.
        messageCode = getArguments().getInt("id");
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (messageCode==0){
            // Code 0 is locating progress over 300 steps, and LocatingProgressHandler closes it at
            // tick 299.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getText(R.string.locating));
            progressDialog.setCancelable(false);
            progressDialog.setMax(300);

            // Initialize and launch progress thread
            progressCounter = new ProgressThread(300);
            progressCounter.setHandler(locatingHandler);
            progressCounter.start();
            alertDialog = progressDialog;
        }
        else if (messageCode==-1){
            // Codes -1, -4 and -9 differ only in the message text passed to
            // DialogHelper.buildDialog.
            alertDialog = DialogHelper.buildDialog(builder, (String) getText(R.string.error_send_message));
        }
        else if (messageCode==-2){
            builder.setTitle(getText(R.string.app_name));
            builder.setMessage(getText(R.string.check_connection));
            // Pressing OK finishes the host activity through FinishActivityListener.
            builder.setPositiveButton("OK", new FinishActivityListener(this));
            alertDialog = builder.create();
        }
        else if (messageCode==-3){
            // Codes -3 and -5 use an indeterminate local dialog that no handler updates. Because
            // it is not cancelable, back cannot close it.
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getText(R.string.creating_account));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            alertDialog = progressDialog;
        }
        else if (messageCode==-4){
            alertDialog = DialogHelper.buildDialog(builder, (String) getText(R.string.location_not_available));
        }
        else if (messageCode==-5){
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getText(R.string.updating));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            alertDialog = progressDialog;
        }
        else if (messageCode==-6){
            builder.setTitle(getText(R.string.app_name));
            builder.setMessage(getText(R.string.change_telephone_number));
            // The negative button has no listener, so it only closes the dialog.
            builder.setPositiveButton(getText(R.string.yes_it_is_wrong),new CreateAccountListener(this))
                    .setNegativeButton(getText(R.string.no_thankyou), null);
            alertDialog = builder.create();
        }
        else if (messageCode==-7){
            // Code -7 is a 100-step bar; SendProgressHandler dismisses it at 99 and asks for
            // status dialog -1.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getText(R.string.processing));
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);

            // Initialize and launch progress thread
            progressCounter = new ProgressThread(100);
            progressCounter.setHandler(sendHandler);
            progressCounter.start();
            alertDialog = progressDialog;
        }
        else if (messageCode==-8){
            // Code -8 is a 500-step bar; CreatingAccountProgressHandler dismisses it at 499.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getText(R.string.processing));
            progressDialog.setCancelable(false);
            progressDialog.setMax(500);

            // Initialize and launch progress thread
            progressCounter = new ProgressThread(500);
            progressCounter.setHandler(accountHandler);
            progressCounter.start();
            alertDialog = progressDialog;
        }
        else if (messageCode==-9){
            alertDialog = DialogHelper.buildDialog(builder, (String) getText(R.string.hogging_data));
        }
        else if (messageCode==-10){
            builder.setTitle(getText(R.string.app_name));
            builder.setMessage(getText(R.string.sim_required));
            // Codes -10 and -11 both finish the activity and move its task to the back, each
            // through its own listener class.
            builder.setPositiveButton("OK", new QuitAppListener(this));
            alertDialog = builder.create();
        }
        else if (messageCode==-11){
            builder.setTitle(getText(R.string.app_name));
            builder.setMessage(getText(R.string.country_not_supported));
            builder.setPositiveButton("OK", new QuitAppAltListener(this));
            alertDialog = builder.create();
        }
        else if (messageCode==-12){
            builder.setTitle(getText(R.string.app_name));
            builder.setMessage(getText(R.string.background_data));
            // Opens the system sync settings through SyncSettingsListener, which casts the host to
            // WelcomeActivity.
            builder.setPositiveButton(getText(R.string.activate_background_data), new SyncSettingsListener(this));
            alertDialog = builder.create();
        }
        else {
            // Any other code gives a bare AlertDialog. If create() throws, the method returns
            // null.
            try{
                alertDialog = builder.create();
            }
            catch(Exception e){
            }
        }
        return alertDialog;
    }

}
