/*
 * Static helpers for the app: a seconds-to-clock formatter, renaming and moving recording files,
 * two custom dialogs and a help alert, banner ad setup by screen width, and a persisted counter
 * that paces deletes. Only the banner methods share state, a screen width cached in a static field
 * on first use.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class AppUtils {    
    /**
     * Takes a duration in seconds. It becomes milliseconds since the epoch and is printed in UTC,
     * so no time zone offset shifts it. For example, 3725 gives 01:02:05, and 125 gives 02:05
     * because the hour field is dropped under one hour.
     */
    public static String formatTime(final int pTime) {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
    	if (pTime >= 3600)
    		sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
    	else
    		sdf = new SimpleDateFormat("mm:ss", Locale.US);
    	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(pTime*1000);
        return sdf.format(date);
    }
	
	/**
	 * Renames oldName to newName inside the folder fullPath and returns what File.renameTo
	 * returns; false means nothing was renamed.
	 */
	public static boolean renameFile(final String fullPath, String oldName, String newName) {
	    final File folder = new File(fullPath);
	    final File from = new File(folder ,oldName); 
	    final File to = new File(folder, newName);
	    return from.renameTo(to);
	}
	
	/**
	 * Moves rather than copies: the source is deleted after the transfer. An existing target is
	 * left alone and false is returned. A source or target that cannot be opened throws.
	 */
	public static boolean moveFile(String fullPath, String toPath) throws IOException {
	    final File originalFile = new File(fullPath);
	    // Splits at the last slash, so /a/b/c.wav gives folder /a/b and name c.wav.
	    final String newFilename = toPath.substring(toPath.lastIndexOf("/") + 1);
	    final String newFolder = toPath.substring(0, toPath.lastIndexOf("/"));
	    final File folder	= new File (newFolder);
	    // Creates only the last folder level; a missing parent makes opening the target throw
	    // below.
	    if (!folder.exists())
	    	folder.mkdir();
	    final File newFile = new File(folder.getPath() + File.separator + newFilename);

	    FileChannel inChannel = null;
	    FileChannel outChannel = null;

	    if (!newFile.exists()) {
	        try {
	            inChannel = new FileInputStream(fullPath).getChannel();
	            outChannel = new FileOutputStream(newFile).getChannel();
	        } catch (FileNotFoundException e) {
	            if (inChannel != null)
	                inChannel.close();
	            throw e;
	        }

	        try {
	            // Copies the whole source in one transferTo call. The finally closes both channels
	            // even when the copy throws, and in that case the source is not deleted.
	            inChannel.transferTo(0, inChannel.size(), outChannel); 
	        }
	        finally {
	            if (inChannel != null)
	                inChannel.close();
	            if (outChannel != null)
	                outChannel.close();
	        }
	        originalFile.delete();
	        return true;
	    }
	    return false;
	}
	
	public static Dialog createChooseFileDialog(Context context) {
		// custom dialog
		final Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, and the transparent
		// background lets the layout draw its own shape.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_choose_file);
	
		final TextView close = (TextView) dialog.findViewById(R.id.btn_close);
		close.setOnClickListener(new CloseDialogClickListener(dialog));
	
		dialog.show();
		return dialog;
	}
	
	public static Dialog createRemoveFileDialog(Context context, String string) {
		// custom dialog
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_notification_remove_file);
	
		final TextView close = (TextView) dialog.findViewById(R.id.btn_close);
		final TextView title = (TextView) dialog.findViewById(R.id.text_notification);
		title.setText(string);
		close.setOnClickListener(new RemoveFileDialogCloseListener(dialog));
	
		dialog.show();
		return dialog;
	}	
	
	/**
	 * Returns null on every SDK level; the version check has an empty body.
	 */
	public static String getNullLabel() {
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
		}
		return null;
	}
	
    public static void showHelpDialog(Context context) {
    	new AlertDialog.Builder(context)
    	.setTitle(R.string.help)
    	.setMessage(R.string.help_des)
        .setPositiveButton(android.R.string.yes, new HelpDialogDismissListener())
    	.setIcon(android.R.drawable.ic_dialog_alert).show();
    }
    
    public static boolean loadSmallBanner(Activity activity, AdView adView) {
    	final int screenWidth = getScreenWidthDp(activity);
    	boolean result = false;
    	// Only widths from 320 to 1200 dp inclusive get an ad unit and the smart banner size. The
    	// return tells the caller whether the view was configured; no ad is loaded here.
    	if (screenWidth>=320 && screenWidth<=1200) {
    		result = true;
    		adView.setAdUnitId(activity.getString(R.string.ads_banner_id_new));
    		adView.setAdSize(AdSize.SMART_BANNER);
    	}
    	return result;
    }
    
    public static boolean loadLargeBanner(Activity activity, AdView adView) {
    	final int screenWidth = getScreenWidthDp(activity);
    	boolean result = false;
    	// Same width range as loadSmallBanner, but with the large banner size.
    	if (screenWidth>=320 && screenWidth<=1200) {
    		result = true;
    		adView.setAdUnitId(activity.getString(R.string.ads_banner_id_new));
    		adView.setAdSize(AdSize.LARGE_BANNER);
    	}
    	return result;
    }
    
    /**
     * Zero means not yet measured. After the first call the width is reused for the rest of the
     * process, and the activity argument is ignored.
     */
    private static int screenWidthDp = 0;
    private static int getScreenWidthDp(Activity activity) {
    	if (screenWidthDp == 0) {
    	    final DisplayMetrics metrics = new DisplayMetrics();
    	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	    // Pixels divided by density gives dp; for example, 1080 px at density 3.0 gives 360
    	    // dp.
    	    screenWidthDp = Math.round(metrics.widthPixels/metrics.density);
    	}
    	return screenWidthDp;
    }
    
    /**
     * Returns true when the stored count is positive and even, then stores the count plus one.
     * Starting from nothing, calls one and two return false and call three returns true, then
     * every second call after that.
     */
    public static boolean isEveryOtherDelete(Context context) {
		SharedPreferences settings = context.getApplicationContext().getSharedPreferences("COUNT_DELETE_KEY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
    	int count = settings.getInt("COUNT_DELETE_KEY", 0);
    	boolean result = false;
    	if (count > 0) {
    		if (count % 2 == 0)
    			result = true;
    	}
    	
    	count++;
		// Storing 0 instead of 20000 restarts the pattern, so after the reset the next two calls
		// return false.
		if (count == 20000)
			count = 0;
	    editor.putInt("COUNT_DELETE_KEY", count);
	    editor.commit();
	    
		return result;
    }
}
