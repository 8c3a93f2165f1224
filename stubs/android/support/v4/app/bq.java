// Stand-in for the support library's notification builder: hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bq {

	private final Context context;
	private final Notification.Builder builder;

	public bq(Context context) {
		this.context = context;
		this.builder = new Notification.Builder(context);
	}

	/** Small icon: the app's icon. */
	public bq a() {
		builder.setSmallIcon(context.getApplicationInfo().icon);
		return this;
	}

	/** Title. */
	public bq a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text. */
	public bq b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Cancelled when tapped. */
	public bq b() {
		builder.setAutoCancel(true);
		return this;
	}

	/** Vibration pattern. */
	public bq a(long[] pattern) {
		builder.setVibrate(pattern);
		return this;
	}

	/** Intent sent when tapped. */
	public bq a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Builds the notification. */
	public Notification c() {
		return builder.build();
	}
}
