/*
 * Holds a recording row's views so that a recycled row needs no new lookups. RecordingListAdapter
 * keeps it as the view's tag and refills it on each bind.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FileRowHolder {
    protected TextView durationText;
    protected LinearLayout rowLayout;
    protected CheckBox checkBox;
    protected ImageView menuIcon;
    protected TextView fileNameText;
    protected TextView dateText;
    protected TextView sizeText;
}
