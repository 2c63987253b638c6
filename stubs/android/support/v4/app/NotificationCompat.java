/*
 * Stand-in for the support library's NotificationCompat, which can't be had
 * whole here: the framework's Notification.Builder and BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;
	public static final int DEFAULT_SOUND = Notification.DEFAULT_SOUND;

	/**
	 * Unlike the support library's Builder, a class of its own, this one extends the framework's
	 * Notification.Builder, so its setters and build are the framework's.
	 */
	public static class Builder extends Notification.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder setContentTitle(CharSequence title) {
			super.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			super.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			super.setSmallIcon(icon);
			return this;
		}

		public Builder setStyle(Notification.Style style) {
			super.setStyle(style);
			return this;
		}

		public Builder setPriority(int priority) {
			super.setPriority(priority);
			return this;
		}

		public Builder setDefaults(int defaults) {
			super.setDefaults(defaults);
			return this;
		}

		public Builder setVibrate(long[] pattern) {
			super.setVibrate(pattern);
			return this;
		}

		public Builder setWhen(long when) {
			super.setWhen(when);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			super.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			super.setContentIntent(intent);
			return this;
		}
	}

	public static class BigTextStyle extends Notification.BigTextStyle {
	}
}
