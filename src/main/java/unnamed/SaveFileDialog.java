package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.R;

import java.util.ArrayList;

/**
 * Collects a file name and a type. The save listener sends them through callback, with the text in
 * obj and the type index in arg1.
 */
public final class SaveFileDialog extends Dialog {

    /**
     * The current type that this dialog will select.
     */
    private int selectedType;

    /**
     * This is the base of the filename.
     */
    private String defaultName;

    /**
     * A list of type names shown in the Spinner.
     */
    private ArrayList<String> typeNames;

    /**
     * The {@link Spinner} for choosing the type.
     */
    Spinner typeSpinner;

    /**
     * The EditText which the user can change.
     */
    EditText fileNameEdit;

    /**
     * The OnClickListener for saveButton
     */
    private View.OnClickListener saveListener;

    /**
     * The OnClickListener for cancelButton
     */
    private View.OnClickListener cancelListener;

    Context context;

    /**
     * The message used to send out the chosen name and type.
     */
    Message callback;

    /**
     *
     * @param context the Context to base the dialog off of
     */
    public SaveFileDialog(Context context, Resources resources,
                          String defaultFileName, Message callback) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));      

        this.saveListener = new SaveClickListener(this);
        this.cancelListener = new DismissKeyboardListener(this);

        setContentView(R.layout.file_save);

        setTitle(resources.getString(R.string.file_save_title));

        // Spinner positions index this list, so the order here fixes each arg1 value.
        typeNames = new ArrayList<String>();
        typeNames.add(resources.getString(R.string.type_music));
        typeNames.add(resources.getString(R.string.type_alarm));
        typeNames.add(resources.getString(R.string.type_notification));
        typeNames.add(resources.getString(R.string.type_ringtone));

        fileNameEdit = (EditText) findViewById(R.id.filename);

        defaultName = defaultFileName;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(0);
        // Must index typeNames (0 to 3) before updateFileName reads it. That call then replaces it
        // with the spinner position.
        selectedType = 3;
        updateFileName(false);
        typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));

        TextView saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(saveListener);
        TextView cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);

        // Set last; only the save listener reads it, on click.
        this.callback = callback;
    }

    /**
     * Resets the field to defaultName and stores the spinner position. With checkCustom true this
     * happens only when the text still equals defaultName, a space and the previous type name,
     * e.g. "clip Music"; any other text is kept.
     */
    final void updateFileName(boolean checkCustom) {
        String newName = defaultName + " " + typeNames.get(selectedType);
        if (!checkCustom || newName.contentEquals(fileNameEdit.getText())) {
            fileNameEdit.setText(defaultName);
            fileNameEdit.setSelection(fileNameEdit.getText().length());
            selectedType = typeSpinner.getSelectedItemPosition();
        }
    }
}
