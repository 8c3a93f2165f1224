/*
 * Scans the PDUs of an incoming SMS broadcast for a standalone five-digit code and rebroadcasts
 * the first one found as SMS.RECEIVED with an smsCode extra.
 */
package es.syterel.receivers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * Receiver that hands the sign-up code of an incoming SMS to the sign-up screen.
 */
public class SmsReceiver extends BroadcastReceiver {
    
    /** Five digits on their own, the length of the code SmsCodeClickListener accepts. */
    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{5}(?![0-9])");
    
    /**
     * Broadcasts "SMS.RECEIVED" with the code of the first message that holds one; messages
     * without a code are left alone.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each PDU is one message part, checked on its own, so a code split across two parts does
        // not match.
        for (Object pdu : (Object[]) intent.getExtras().get("pdus")) {
            Matcher code = CODE.matcher(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
            // The digit lookarounds reject longer runs: "123456" gives no match, while "code
            // 12345." gives 12345.
            if (code.find()) {
                context.sendBroadcast(new Intent("SMS.RECEIVED").putExtra("smsCode", code.group()));
                // Stops at the first code, so one SMS_RECEIVED broadcast yields at most one
                // SMS.RECEIVED.
                return;
            }
        }
    }
	
}
