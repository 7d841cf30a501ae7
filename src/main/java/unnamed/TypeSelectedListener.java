/*
 * Reacts to a new type in the save dialog's spinner by asking the dialog to refresh the file name
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private SaveFileDialog dialog;

    TypeSelectedListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Passing true makes updateFileName reset the field only while it still reads the default name
     * plus the previous type's label. A name the user edited is kept.
     */
    @Override public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // Update the filename.
        dialog.updateFileName(true);
    }

    /**
     * Required by the interface. Nothing needs to change when the selection is cleared.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
