/*
 * Handles a tap on a row's menu icon. In selection mode it only flips the file's selected flag.
 * Otherwise it builds a new item dialog, records the file's path on the activity and hides options
 * that don't fit that path. It then gives each action its own listener built from the activity and
 * shows the dialog. The action listeners get no position, so they depend on currentPath being set
 * first. Bottom menus are hidden in every case.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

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
            final ListFileActivity listActivity = (ListFileActivity) manager.activity;
            // No second dialog is stacked while one is showing; a repeated tap then only hides the
            // bottom menus.
            if (listActivity.itemDialog == null || !listActivity.itemDialog.isShowing()) {
                listActivity.itemDialog = new Dialog(listActivity);
                listActivity.itemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listActivity.itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                listActivity.itemDialog.setContentView(R.layout.dialog_list_item_long_click);
                MainActivity.attachAdView((LinearLayout) listActivity.itemDialog.findViewById(R.id.ll_ads_container_common), MainActivity.dialogAd);
                final TextView titleText = (TextView) listActivity.itemDialog.findViewById(R.id.dialog_title);
                final LinearLayout renameLayout = (LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_rename);
                final LinearLayout deleteLayout = (LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_delete);
                final LinearLayout moveLayout = (LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_view_remove);
                // currentPath is set on the activity before the action listeners, which receive
                // that activity, are attached.
                listActivity.currentPath = RecordingListAdapter.getFiles().get(position).file.getPath();
                // Moving to the card is offered only when an external card path is known and the
                // file is not already under it.
                if (RecorderService.pathExtSDCard == null || listActivity.currentPath.contains(RecorderService.pathExtSDCard)) {
                    moveLayout.setVisibility(View.GONE);
                }
                // The title shows the bare file name, not the full path.
                titleText.setText(RecordingListAdapter.getFiles().get(position).file.getName());
                listActivity.searchEdit.setText("");
                listActivity.searchEdit.clearFocus();
                moveLayout.setOnClickListener(new MoveToCardListener(listActivity));
                renameLayout.setOnClickListener(new RenameItemListener(listActivity));
                deleteLayout.setOnClickListener(new DeleteItemListener(listActivity));
                ((LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_view_detail)).setOnClickListener(new ShowDetailsListener(listActivity));
                ((LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_play)).setOnClickListener(new OpenItemListener(listActivity));
                ((LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_share)).setOnClickListener(new ShareFileListener(listActivity));
                final LinearLayout cutLayout = (LinearLayout) listActivity.itemDialog.findViewById(R.id.dialog_cut);
                cutLayout.setOnClickListener(new EditRingtoneListener(listActivity));
                // The substring from the last dot is the extension with its dot, so "a.b.ogg"
                // gives ".ogg". The match is case-sensitive, so ".OGG" keeps the cut option
                // visible.
                if (listActivity.currentPath.substring(listActivity.currentPath.lastIndexOf(".")).equals(".ogg")) {
                    cutLayout.setVisibility(View.GONE);
                }
                listActivity.itemDialog.show();
            }
        }
        ((ListFileActivity) manager.activity).hideBottomMenus();
    }
}
