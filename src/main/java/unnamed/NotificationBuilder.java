/*
 * Collects notification settings in fields and in a template Notification, then build turns them
 * into a real notification through the platform builder. Setters return this so calls can be
 * chained. Of the settings, only the icon, time, ticker, title, text, intent, number and flags
 * reach the built notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

/**
 * Helper for building notifications.
 */
public final class NotificationBuilder {
	public Context context;
	
    /**
     * Actions and people start empty; build does not use them.
     */
    public ArrayList<Notification.Action> actions = new ArrayList<Notification.Action>();
    int number;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Notification notification;
	public ArrayList<String> people;
	
    /**
     * Kept here rather than in the template; only build applies it.
     */
    PendingIntent contentIntent;
    boolean autoCancel;
    boolean ongoing;
    int progress;
    int progressMax;
    
    /**
     * autoCancel starts true, but FLAG_AUTO_CANCEL enters the flags only when setAutoCancel(true)
     * is called.
     */
    public NotificationBuilder(Context context) {
        this.autoCancel = true;
	    this.ongoing = false;
	    this.progress = 0;
	    this.progressMax = 0;
    	this.notification = new Notification();
        this.context = context;
        // The time defaults to construction time unless setWhen overrides it.
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = Notification.STREAM_DEFAULT;
        this.number = 0;
        this.people = new ArrayList<String>();
    }
    /** Max CharSequence length. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 1024 * 5;
    
    public final NotificationBuilder setWhen(long when) {
        notification.when = when;
        return this;
    }
    public final NotificationBuilder setSmallIcon(int icon) {
         notification.icon = icon;
         return this;
    }
    /**
     * Both arguments are ignored: the icon becomes the transparent color resource with level 0.
     */
    public final NotificationBuilder setIconColor(int color, int luminosity){
    	notification.icon = android.R.color.transparent;
    	notification.iconLevel = 0;
        return this;
    }
   
    public final NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = truncate(title);
        return this;
    }
    public final NotificationBuilder setContentText(CharSequence text) {
        contentText = truncate(text);
        return this;
    }
    public final NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }
    public final NotificationBuilder setTicker(CharSequence tickerText) {
        notification.tickerText = truncate(tickerText);
        return this;
    }
    /**
     * Sets or clears only the auto-cancel bit and leaves the other flag bits as they are.
     */
    public final NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }
    public final NotificationBuilder setNumber(int number) {
        this.number = number;
        return this;
    }
    
    public final Notification build() {
		// Each call builds a fresh notification from the fields set so far.
		Notification n = new Notification.Builder(context).setSmallIcon(notification.icon).setWhen(notification.when)
				.setTicker(notification.tickerText).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).setNumber(number).build();
		// ORs the template's flags onto whatever the platform builder set, so an auto-cancel bit
		// from setAutoCancel is kept.
		n.flags |= notification.flags;
		return n;
    }
    
    /**
     * Returns {@code charSequence} cut to at most {@link #MAX_CHARSEQUENCE_LENGTH} characters.
     */
    private static CharSequence truncate(CharSequence charSequence) {
        if (charSequence == null) {
            return null;
        }
        // Text longer than 5120 characters is cut, so 6000 characters become the first 5120; null
        // passes through as null.
        boolean needsTruncation = charSequence.length() > MAX_CHARSEQUENCE_LENGTH;
        return !needsTruncation ? charSequence : charSequence.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
    }
}
