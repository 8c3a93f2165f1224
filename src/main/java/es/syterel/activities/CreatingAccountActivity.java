/*
 * Drives first-run account registration. On start it forwards to MainActivity if an activated
 * es.syterel account exists. Otherwise it derives the dialling code from the SIM, prefills the
 * phone number and resumes the flow from stored preferences: phone entry, SMS pin entry, or
 * waiting for server confirmation. Account creation goes through AccountManager.addAccount, and
 * results arrive as broadcasts handled by CreatingAccountReceiver while the activity is started.
 * Listener and task classes receive this activity and work on its package-visible fields; UI
 * changes from other threads go through runOnUiThread.
 */
package es.syterel.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.syterel.R;
import es.syterel.core.AppSetup;
import es.syterel.core.CountryCodes;
import es.syterel.ui.MessageDialogFragment;

import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class CreatingAccountActivity extends ActionBarActivity {
    /**
     * Raw map from upper-case SIM country ISO code to a Short dialling code.
     */
    public static final Map countryCodes = CountryCodes.countryCodes;
    /**
     * Static so other classes can read it. It is set in onStop and cleared in onResume.
     */
    public static boolean stopped = false;
    AccountManager accountManager;
    Button tryButton;
    EditText telephoneInput;
    ImageButton sendSmsButton;
    String phoneWithCode;
    Short countryCode;
    EditText pinInput;
    String imei;
    String googleCloudId;
    Thread progressThread;
    ProgressBar progressBar;
    TextView statusText;
    Button validateButton;
    Logger log = null;
    SharedPreferences preferences;
    int progress = 0;
    boolean cancelled = false;
    boolean simNumberFound = false;
    boolean sendingPin = false;
    String simNumber = null;
    MessageDialogFragment messageDialog;
    /**
     * One receiver instance, registered for three actions in onStart and unregistered in onStop.
     */
    private BroadcastReceiver resultReceiver = new CreatingAccountReceiver(this);

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final AppSetup setup = new AppSetup();
        setup.initialize();
        // The launching intent must carry extras, because getExtras is dereferenced directly.
        googleCloudId = getIntent().getExtras().getString("googleCloudId");
        accountManager = AccountManager.get(getApplicationContext());
        log = Logger.getLogger("CreatingAccountActivity");
        log.debug("InitActivity onCreate");
        setContentView(R.layout.creating_account);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tryButton = (Button) findViewById(R.id.tryButton);
        tryButton.setOnClickListener(new RequestClickListener(this));
        statusText = (TextView) findViewById(R.id.statusCreationAccount);
        // The "SyteRel" preferences hold the flow state (msidn, SMS_SENT, SMS_OK, PHONE_SET,
        // firstSync). The country code is stored separately in "friends_finder".
        preferences = getSharedPreferences("SyteRel", Activity.MODE_PRIVATE);
    }

    public void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isAccountActivated()) {
            goToMainWindow();
        } else {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            boolean missing = false;
            if (tm == null) {
                missing = true;
            }
            String countryIso = tm.getSimCountryIso();
            // An ISO code shorter than two characters counts as missing.
            if ((countryIso == null) || (countryIso.length() < 2)) {
                missing = true;
            }
            countryIso = countryIso.toUpperCase(Locale.ENGLISH);
            if (missing) {
                // Returns before any receiver is registered, which is why the unregister in onStop
                // tolerates exceptions.
                showMessageDialog(-10);
                return;
            }
            // The ISO code is upper-cased to match the map keys, so "es" becomes "ES". Countries
            // absent from the map stop the flow with a dialog.
            countryCode = (Short) countryCodes.get(countryIso);
            if (countryCode == null) {
                showMessageDialog(-11);
                return;
            }
            final SharedPreferences.Editor countryEditor = getSharedPreferences("friends_finder", Activity.MODE_PRIVATE).edit();
            countryEditor.putInt("countryCode", countryCode);
            countryEditor.commit();
            registerReceiver(resultReceiver, new IntentFilter("ACCOUNT.CREATED"));
            registerReceiver(resultReceiver, new IntentFilter("ERROR.CREATING.ACCOUNT"));
            registerReceiver(resultReceiver, new IntentFilter("SMS.RECEIVED"));
            imei = tm.getDeviceId();
            if ((imei == null) || (imei.length() == 0)) {
                showMessageDialog(-10);
                return;
            }
            final EditText editText = (EditText) findViewById(R.id.countryCode);
            editText.setText("+" + countryCode);
            telephoneInput = (EditText) findViewById(R.id.telephone);
            // A number saved earlier under "msidn" takes precedence over the SIM's line number.
            String localNumber = preferences.getString("msidn", "");
            if (localNumber.length() == 0) {
                localNumber = tm.getLine1Number();
                if (localNumber != null) {
                    // Keeps digits only, so "+34 600 11 22 33" becomes "34600112233".
                    localNumber = localNumber.replaceAll("[^0-9]", "");
                }
                if ((localNumber != null) && (localNumber.length() > 5)) {
                    // Strip the country prefix, with or without the leading "00"
                    if (localNumber.startsWith(String.valueOf(countryCode))) {
                        // With country code 34, "34600112233" becomes "600112233". "0034600112233"
                        // does not start with "34", so the next branch removes four characters.
                        localNumber = localNumber.substring(String.valueOf(countryCode).length());
                    } else if (localNumber.startsWith("00" + countryCode)) {
                        localNumber = localNumber.substring(String.valueOf(countryCode).length() + 2);
                    }
                    // Kept with the country code so createAccount can compare it with
                    // phoneWithCode.
                    simNumber = "" + countryCode + localNumber;
                    simNumberFound = true;
                } else {
                    // Numbers of five digits or fewer are discarded, leaving the field for the
                    // user to fill in.
                    localNumber = "";
                }
            }
            // Holds digits only, such as "34600112233"; the "+" is added only for display.
            phoneWithCode = countryCode + localNumber;
            telephoneInput.setText(localNumber);
            pinInput = (EditText) findViewById(R.id.pin);
            sendSmsButton = (ImageButton) findViewById(R.id.sendSMS);
            sendSmsButton.setOnClickListener(new PhoneNumberClickListener(this));
            final boolean smsSent = preferences.getBoolean("SMS_SENT", false);
            final boolean phoneSet = preferences.getBoolean("PHONE_SET", false);
            // Resumes at the saved step. SMS_SENT with SMS_OK, or PHONE_SET alone, goes to account
            // creation with progress. SMS_SENT without SMS_OK asks for the pin. Otherwise the user
            // is asked for the phone number.
            if (smsSent) {
                final boolean smsOk = preferences.getBoolean("SMS_OK", false);
                if (smsOk) {
                    statusText.setText(getText(R.string.waiting_gcm));
                    createAccount(preferences);
                    startProgress();
                } else {
                    statusText.setText(getText(R.string.enter_sms));
                    showPinInput();
                }
            } else if (phoneSet) {
                statusText.setText(getText(R.string.waiting_gcm));
                createAccount(preferences);
                startProgress();
            } else {
                statusText.setText(getText(R.string.enter_telephone_number));
                showPhoneInput();
            }
            final ImageButton resetPhone = (ImageButton) findViewById(R.id.resetPhone);
            resetPhone.setOnClickListener(new RetryClickListener(this));
            final TextView wrongNumberValue = (TextView) findViewById(R.id.wrongNumber);
            wrongNumberValue.setOnClickListener(new ResetClickListener(this));
        }
    }

    public void onResume() {
        super.onResume();
        stopped = false;
    }

    public final void clearPhoneField() {
        hideKeyboard();
        telephoneInput.setText("");
    }

    /**
     * True only when an account exists and its "activated" user data is present and not "false",
     * ignoring case. Missing user data counts as not activated. GCMIntentService sets "true" after
     * the server answers with code "107".
     */
    final boolean isAccountActivated() {
        final Account[] accounts = accountManager.getAccountsByType("es.syterel");
        Account account = null;
        if ((accounts != null) && (accounts.length > 0)) {
            account = accounts[0];
        }
        String activated = null;
        if (account != null) {
            activated = accountManager.getUserData(account, "activated");
        }
        return (account != null && activated != null && !activated.equalsIgnoreCase("false"));
    }

    /**
     * The "checked" flag is "true" only when the number read from the SIM equals the number being
     * registered. Passing this activity lets AccountManager launch any UI the authenticator needs.
     * AccountCreationCallback receives the preferences to record the result.
     */
    void createAccount(final SharedPreferences pref) {
        final Bundle userData = new Bundle();
        userData.putString("googleCloudId", googleCloudId);
        userData.putString("username", phoneWithCode);
        userData.putString("imei", imei);
        if ((simNumber != null) && simNumber.equals(phoneWithCode)) {
            userData.putString("checked", "true");
        } else {
            userData.putString("checked", "false");
        }
        accountManager.addAccount("es.syterel", "authToken", null, userData, this, new AccountCreationCallback(this, pref), null);
    }

    final void showPhoneInput() {
        findViewById(R.id.phoneLayout).setVisibility(View.VISIBLE);
    }

    final void showPinInput() {
        hidePhoneInput();
        final TextView telephoneSaved = (TextView) findViewById(R.id.telephoneSaved);
        telephoneSaved.setText("+" + phoneWithCode);
        telephoneSaved.setVisibility(View.VISIBLE);
        findViewById(R.id.pinLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.wrongNumber).setVisibility(View.VISIBLE);
        final EditText pinView = (EditText) findViewById(R.id.pin);
        pinView.requestFocus();
        validateButton = (Button) findViewById(R.id.validate);
        validateButton.setOnClickListener(new SmsCodeClickListener(this, pinView));
    }

    final void goToMainWindow() {
        log.debug("start goToMainWindow");
        // Nulling progressBar makes later startProgress calls do nothing. The cancelled flag is
        // set before the interrupt.
        progressBar = null;
        if (progressThread != null) {
            cancelled = true;
            progressThread.interrupt();
        }
        accountManager.getAccountsByType("es.syterel");
        final SharedPreferences.Editor editor = preferences.edit();
        // Sets firstSync before MainActivity starts, so the flag is already stored when it
        // launches.
        editor.putBoolean("firstSync", true);
        editor.commit();
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    final void hidePinViews() {
        findViewById(R.id.pinLayout).setVisibility(View.INVISIBLE);
        findViewById(R.id.wrongNumber).setVisibility(View.INVISIBLE);
        findViewById(R.id.telephoneSaved).setVisibility(View.INVISIBLE);
    }

    final void hidePhoneInput() {
        findViewById(R.id.phoneLayout).setVisibility(View.INVISIBLE);
    }

    final void hideKeyboard() {
        final InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final void startProgress() {
        // Does nothing once goToMainWindow has run, so no new progress thread starts after leaving
        // this screen.
        if (progressBar != null) {
            progress = 0;
            progressBar.setProgress(progress);
            hidePhoneInput();
            hidePinViews();
            progressBar.setVisibility(View.VISIBLE);
            progressThread = new ProgressThread(this);
            progressThread.start();
        }
    }

    public final void showTryButton() {
        runOnUiThread(new ShowContentTask(this));
    }

    public final void showMessageDialog(final int value) {
        runOnUiThread(new ShowDialogTask(this, value));
    }

    public final void dismissMessageDialog() {
        if (messageDialog != null) {
            runOnUiThread(new DialogDismissTask(this));
        }
    }

    public void onBackPressed() {
        // Back sends the task to the background instead of finishing this activity.
        this.moveTaskToBack(true);
    }

    public void onStop() {
        super.onStop();
        try {
            // Throws IllegalArgumentException when onStart returned before registering or went
            // straight to MainActivity; that case is ignored.
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
        }
        stopped = true;
        dismissMessageDialog();
    }
}
