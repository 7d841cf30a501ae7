package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * OK on the "allow recorder" dialog: after a "don't ask again" denial the app's settings page
 * opens (under requestCode); otherwise the permissions are asked for again.
 */
public final class AllowRecorderClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public AllowRecorderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int denied = MainActivity.getPrefs(activity).getInt(MainActivity.getPermissionDeniedKey(activity),
                PackageManager.PERMISSION_GRANTED);
        if (denied == PackageManager.PERMISSION_DENIED) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            MainActivity.getActivity(activity).startActivityForResult(intent, activity.requestCode);
        } else {
            MainActivity.checkPermissions(MainActivity.getActivity(activity), 2369);
        }
        dialog.dismiss();
    }
}
