package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Looks up the title and artist of a sound file in the media store. Without a row the title is
 * the file name without its extension and the artist stays null.
 */
public final class SoundFileInfoLoader {
    public String title;
    public String artist;

    public SoundFileInfoLoader(Activity activity, String path) {
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            Cursor c = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST},
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    title = c.getString(0);
                    artist = c.getString(1);
                }
                c.close();
            }
        } catch (Exception e) {
            // No media store row for this file.
        }
        if (title == null || title.length() == 0) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
    }
}
