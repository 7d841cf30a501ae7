/*
 * Hides the soft keyboard for the clicked view's window, then dismisses the save dialog without
 * sending its callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DismissKeyboardListener implements View.OnClickListener {
  private SaveFileDialog dialog;

  DismissKeyboardListener(SaveFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    InputMethodManager imm = (InputMethodManager)dialog.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    dialog.dismiss();
  }
}
