package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

/**
 * Attached to the row's menu icon. In selection mode it toggles the row like a normal click.
 * Otherwise it opens the item dialog, and only when no dialog is showing, so repeated taps do not
 * stack dialogs.
 */
final class ItemLongClickListener implements View.OnClickListener {
    private RecordingListAdapter manager;
    private int position;

    ItemLongClickListener(RecordingListAdapter manager, final int n) {
        this.manager = manager;
        this.position = n;
    }

    @Override
    public final void onClick(final View view) {
        if (this.manager.selectionMode) {
            RecordingListAdapter.fileList.get(this.position).selected = !RecordingListAdapter.fileList.get(this.position).selected;
            this.manager.notifyDataSetChanged();
        } else {
            final ListFileActivity activity2 = (ListFileActivity) manager.activity;
            final int i = this.position;
            if (activity2.itemDialog == null || !activity2.itemDialog.isShowing()) {
                activity2.itemDialog = new Dialog(activity2);
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView, or the platform throws.
                activity2.itemDialog.requestWindowFeature(1);
                // A transparent window background lets the layout's own background show.
                activity2.itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                activity2.itemDialog.setContentView(R.layout.dialog_list_item_long_click);
                MainActivity.attachAdView((LinearLayout) activity2.itemDialog.findViewById(R.id.ll_ads_container_common), MainActivity.dialogAd);
                final TextView textView = (TextView) activity2.itemDialog.findViewById(R.id.dialog_title);
                final LinearLayout linearLayout = (LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_rename);
                final LinearLayout linearLayout2 = (LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_delete);
                final LinearLayout linearLayout3 = (LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_view_remove);
                // currentPath is set on the activity before the action listeners, which receive
                // that activity, are attached.
                activity2.currentPath = RecordingListAdapter.getFiles().get(i).file.getPath();
                if (RecorderService.pathExtSDCard == null || activity2.currentPath.contains(RecorderService.pathExtSDCard)) {
                    linearLayout3.setVisibility(View.GONE);
                }
                textView.setText(RecordingListAdapter.getFiles().get(i).file.getName());
                // The activity's shared input field is reset for each new dialog.
                activity2.searchEdit.setText("");
                activity2.searchEdit.clearFocus();
                linearLayout3.setOnClickListener(new ExecuteTaskListener(activity2));
                linearLayout.setOnClickListener(new ItemActionListener(activity2));
                linearLayout2.setOnClickListener(new ItemOperationListener(activity2));
                ((LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_view_detail)).setOnClickListener(new ShowDetailsListener(activity2));
                ((LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_play)).setOnClickListener(new OpenItemListener(activity2));
                ((LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_share)).setOnClickListener(new ShareFileListener(activity2));
                final LinearLayout linearLayout4 = (LinearLayout) activity2.itemDialog.findViewById(R.id.dialog_cut);
                linearLayout4.setOnClickListener(new EditRingtoneListener(activity2));
                // lastIndexOf must find a dot or substring throws. Paths from scanDirectory always
                // end in ".mp3" or ".wav", so a dot is present.
                if (activity2.currentPath.substring(activity2.currentPath.lastIndexOf(".")).equals(".ogg")) {
                    linearLayout4.setVisibility(View.GONE);
                }
                activity2.itemDialog.show();
            }
        }
        ((ListFileActivity) manager.activity).hideBottomMenus();
    }
}
