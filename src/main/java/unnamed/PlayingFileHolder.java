/*
 * Holds a playing-list row's name text and animation icon, kept as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayingFileHolder {
    TextView nameText;
    ImageView animIcon;
}
