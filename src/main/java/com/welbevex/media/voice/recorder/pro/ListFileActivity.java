/*
 * Shows the recordings found in the current save folder, up to three earlier save folders and two
 * external-card folders in one list, and lets the user sort, search, rename, delete and play them
 * from a mini player. onCreate builds a single RecordingListAdapter for both list views, then
 * applies the saved sort order and wires separate listener classes to every control. Those
 * listeners reach private state and helpers through the many public static methods that take the
 * activity as an argument. A static instance and a static ListHandler let code elsewhere reach the
 * most recently created screen. While playback is shown, progressRunnable is posted on
 * progressHandler every 100 ms, and onBackPressed and onDestroy stop both those posts and the
 * player.
 */
package com.welbevex.media.voice.recorder.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.RemoveAdsOkListener;
import unnamed.RemoveAdsCancelListener;
import unnamed.GiftInterstitialListener;
import unnamed.ListBannerAdListener;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.AlertOkListener;
import unnamed.RenameConfirmListener;
import unnamed.SearchTouchListener;
import unnamed.RenameCancelListener;
import unnamed.DeleteFileListener;
import unnamed.DialogDismissListener;
import unnamed.DialogCancelListener;
import unnamed.DeleteSelectedListener;
import unnamed.ClearSearchClickListener;
import unnamed.ListBackListener;
import unnamed.DeleteButtonListener;
import unnamed.SeekBackwardListener;
import unnamed.SeekForwardListener;
import unnamed.PlayPauseListener;
import unnamed.SearchTextWatcher;
import unnamed.SortDescendingClickListener;
import unnamed.ListGiftClickListener;
import unnamed.ListAdListener;
import unnamed.OpenPlayerClickListener;
import unnamed.ProgressSeekBarListener;
import unnamed.ListFileRefreshRunnable;
import unnamed.OptionMenuToggleListener;
import unnamed.ShowSortMenuListener;
import unnamed.SearchToggleListener;
import unnamed.DeleteModeClickListener;
import unnamed.ListDeleteClickListener;
import unnamed.RingtoneEditClickListener;
import unnamed.RemoveAdsClickListener;
import unnamed.ShareClickListener;
import unnamed.ListRenameClickListener;
import unnamed.SortByDateClickListener;
import unnamed.SortByNameClickListener;
import unnamed.SortByDurationClickListener;
import unnamed.SortBySizeClickListener;
import unnamed.SortAscendingClickListener;
import unnamed.ListHandler;
import unnamed.RecordingListAdapter;
import unnamed.PlaybackFlag;
import unnamed.AppConstants;
import unnamed.RecordedFileList;
import unnamed.AppUtils;
import unnamed.FeedbackHelper;

/**
 * The lint suppression covers the touch listener that onCreate sets on the search field through
 * SearchTouchListener.
 */
@SuppressLint("ClickableViewAccessibility")
public class ListFileActivity extends Activity {
	/**
	 * Holds the dialog built by the latest showWarningDialog call; each call replaces it with a
	 * new one.
	 */
	public AlertDialog warningDialog;
	private RelativeLayout searchLayout;
	/**
	 * onCreate gives both list views the same adapter instance, so sorting or reloading it changes
	 * both lists at once.
	 */
	private ListView selectListView, fileListView;
	private TextView cancelListButton, okListButton, totalFilesText;
	private ImageView searchButton, clearSearchButton;
	private LinearLayout bottomLayout;
	private LinearLayout sortButtonLayout;
	public EditText searchEdit;
	public InterstitialAd interstitialAd;
	private ProgressDialog progressDialog;
	public RecordingListAdapter adapter;
	public LinearLayout slideLayout, controlLayout;
	/**
	 * Set to this in onCreate and used as the Context for preferences, services and intents, so it
	 * is null until onCreate runs.
	 */
	public ListFileActivity listActivity;
	public ImageView giftButton;
	private ImageView backButton;

	private LinearLayout sortOptionLayout, menuOptionLayout;
	private LinearLayout sortDescendingLayout, sortAscendingLayout,
			sortByNameLayout, sortByDateLayout, sortByDurationLayout,
			sortBySizeLayout, menuSortLayout;
	private ImageView descendingIcon, ascendingIcon, sortByNameIcon,
			sortByDateIcon, sortByDurationIcon, sortBySizeIcon;

	/**
	 * Current save folder read from preferences in onCreate; onCreate compares the other candidate
	 * folders with it to avoid listing one folder twice.
	 */
	private String savePath;

	/**
	 * Index 0 to 3 holds the date, name, duration and size icons, which match sort types 1 to 4 in
	 * applySortType and sortAdapter.
	 */
	private ImageView[] sortIcons = new ImageView[4];
	/**
	 * Written and read only through setCopySuccess and isCopySuccess.
	 */
	private boolean copySuccess = false;
	public InterstitialAd giftInterstitialAd = null;

	/**
	 * Same listener class as deleteMenuClickListener, but a separate instance, bound to the cancel
	 * button of the bottom bar.
	 */
	private View.OnClickListener cancelListListener = new DeleteModeClickListener(
            this);
	/**
	 * Scratch flag for the rename and delete dialogs: true when the chosen file is the recorder
	 * service's file but no recording is running. Each dialog copies it into a local before
	 * building its listeners, so a later call can't change a dialog that is already open.
	 */
	private boolean isCurrentRecording = false;
	/**
	 * Kept so that a second rename or delete request while the first dialog is still showing
	 * doesn't open another dialog.
	 */
	private Dialog renameDialog = null;
	private Dialog deleteDialog = null;
	public Dialog itemDialog = null;

	public String currentPath;
	private View.OnClickListener backClickListener = new ListBackListener(this);
	private SharedPreferences locationPrefs;

	private View.OnClickListener okListClickListener = new DeleteButtonListener(
            this);
	public String currentFilePath;
	private TextView elapseTimeText, durationText;
	private SeekBar progressSeekBar;

	private View.OnClickListener prevClickListener = new SeekBackwardListener(
            this);
	private View.OnClickListener nextClickListener = new SeekForwardListener(
            this);
	private View.OnClickListener playPauseClickListener = new PlayPauseListener(
            this);
	private View.OnClickListener controlClickListener = new OpenPlayerClickListener(
            this);
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new ProgressSeekBarListener(
            this);

	private ImageView controlPlayPauseButton, controlPrevButton,
			controlNextButton;

	/**
	 * Created while the activity is constructed on the main thread, so the posted runnable runs
	 * there. scheduleProgressUpdate posts progressRunnable on it and stopProgressUpdates removes
	 * it.
	 */
	private Handler progressHandler = new Handler();
	private Runnable progressRunnable = new ListFileRefreshRunnable(this);

	private View.OnClickListener sortMenuClickListener = new ShowSortMenuListener(
            this);
	private View.OnClickListener searchMenuClickListener = new SearchToggleListener(
            this);
	private View.OnClickListener deleteMenuClickListener = new DeleteModeClickListener(
            this);

	/**
	 * Set at the end of onCreate and cleared in onDestroy only if it still points at the activity
	 * being destroyed.
	 */
	private static ListFileActivity instance;
	/**
	 * Replaced in each onCreate and read by sendMessage; null before the first screen is created
	 * and after the current one is destroyed.
	 */
	private static Handler messageHandler;
	/**
	 * Set to true in onDestroy and read through wasDestroyed, so code holding an old reference can
	 * tell the screen is gone.
	 */
	private boolean isDestroyed;
	private ImageView deleteTopButton, cutTopButton, shareTopButton,
			renameTopButton;

	private View.OnClickListener deleteTopClickListener = new ListDeleteClickListener(
            this);

	private View.OnClickListener cutTopClickListener = new RingtoneEditClickListener(
            this);
	private LinearLayout menuSearchLayout, menuDeleteLayout;
	private View.OnClickListener removeAdsClickListener = new RemoveAdsClickListener(
            this);
	private View.OnClickListener shareTopClickListener = new ShareClickListener(
            this);
	private View.OnClickListener renameTopClickListener = new ListRenameClickListener(
            this);

	private AdView adView;
	private LinearLayout removeAdsLayout;

	/**
	 * The static getters and forwarders that follow take the activity explicitly and give code
	 * outside this class reach to its private fields and methods.
	 */
	public static RelativeLayout getSearchLayout(ListFileActivity activity) {
		return activity.searchLayout;
	}

	public static SeekBar getProgressSeekBar(ListFileActivity activity) {
		return activity.progressSeekBar;
	}

	public static TextView getOkListButton(ListFileActivity activity) {
		return activity.okListButton;
	}

	/**
	 * Returns the dialog it stores, so a caller can assign it and use it in one expression.
	 */
	public static ProgressDialog setProgressDialog(ListFileActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static void applySortType(ListFileActivity activity, int sortType) {
		activity.applySortType(sortType);
	}

	public static void showWarning(ListFileActivity activity, String message) {
		activity.showWarningDialog(message);
	}

	public static boolean wasDestroyed(ListFileActivity activity) {
		return activity.isDestroyed;
	}

	/**
	 * Returns the stored value, in the same way as setProgressDialog.
	 */
	public static boolean setCopySuccess(ListFileActivity activity, boolean active) {
		activity.copySuccess = active;
		return active;
	}

	public static void selectCurrentFile(ListFileActivity activity, int position) {
		activity.updateCurrentFile(position);
	}

	public static LinearLayout getControlLayout(ListFileActivity activity) {
		return activity.controlLayout;
	}

	/**
	 * Ignores the activity and returns the formatted length of the file at path, or an empty
	 * string if it can't be read.
	 */
	public static String getDurationText(ListFileActivity activity, String path) throws IOException {
		return formatDurationOf(path);
	}

	public static LinearLayout getSlideLayout(ListFileActivity activity) {
		return activity.slideLayout;
	}

	/**
	 * Returns listActivity, which is the same object as activity once onCreate has run.
	 */
	public static ListFileActivity getContext(ListFileActivity activity) {
		return activity.listActivity;
	}

	public static void showPlaybackControls(ListFileActivity activity) {
		activity.updateControlsForPlayback();
	}

	public static ImageView getClearSearchButton(ListFileActivity activity) {
		return activity.clearSearchButton;
	}

	public static void showProgress(ListFileActivity activity, int progress) {
		activity.updateProgress(progress);
	}

	public static ImageView getSearchButton(ListFileActivity activity) {
		return activity.searchButton;
	}

	public static LinearLayout getSortMenuView(ListFileActivity activity) {
		return activity.sortOptionLayout;
	}

	public static EditText getSearchEdit(ListFileActivity activity) {
		return activity.searchEdit;
	}

	public static void resetSearch(ListFileActivity activity) {
		activity.clearSearch();
	}

	public static LinearLayout getMenuView(ListFileActivity activity) {
		return activity.menuOptionLayout;
	}

	public static String getCurrentFilePath(ListFileActivity activity) {
		return activity.currentFilePath;
	}

	public static void reloadGiftInterstitial(ListFileActivity activity) {
		activity.loadGiftInterstitial();
	}

	public static AdView getAdView(ListFileActivity activity) {
		return activity.adView;
	}

	public static TextView getCancelListButton(ListFileActivity activity) {
		return activity.cancelListButton;
	}

	public static LinearLayout getBottomLayout(ListFileActivity activity) {
		return activity.bottomLayout;
	}

	public static ListView getFileListView(ListFileActivity activity) {
		return activity.fileListView;
	}

	public static ListView getSelectListView(ListFileActivity activity) {
		return activity.selectListView;
	}

	public static String getFilePath(ListFileActivity activity) {
		return activity.currentPath;
	}

	public static ProgressDialog getProgressDialog(ListFileActivity activity) {
		return activity.progressDialog;
	}

	public static boolean isCopySuccess(ListFileActivity activity) {
		return activity.copySuccess;
	}

	public static ImageView getPlayPauseButton(ListFileActivity activity) {
		return activity.controlPlayPauseButton;
	}

	public static void startProgressUpdates(ListFileActivity activity) {
		activity.scheduleProgressUpdate();
	}

	/**
	 * Returns null before any list screen is created and after the current one is destroyed.
	 */
	public static ListFileActivity getInstance() {
		return instance;
	}

	/**
	 * Does nothing when no screen is alive. Otherwise it sends a message with the given what and
	 * arg1 always set to -1 to the current ListHandler.
	 */
	public static void sendMessage(int what, int timeOut) {
		if (null != messageHandler) {
			Message message = Message.obtain(null, what);

			message.arg1 = -1;
			messageHandler.sendMessage(message);
		}

	}

	/**
	 * Called when a track ends. It first resets the mini player to the play icon, zero progress
	 * and a disabled next button. Then, unless UtilsFun.isCutFile is set, it chooses what plays
	 * next from two preferences: repeat-all together with auto-next wraps around the list,
	 * auto-next alone stops after the last file, and repeat-all alone replays the same file. Only
	 * the repeat-only branch enables the next button again.
	 */
	public static void onPlaybackCompleted(final ListFileActivity lfa) {
		lfa.controlPlayPauseButton.setImageResource(R.drawable.button_play_mini);

		lfa.updateProgress(0);
		lfa.controlNextButton.setEnabled(false);
		if (!UtilsFun.isCutFile) {
			if (SoundRecorderPreferenceActivity.isRepeatAll(lfa.listActivity)&& SoundRecorderPreferenceActivity.isAutoNext(lfa.listActivity)) {
				try {
					// Wrap-around: with 5 files and the last one (index 4) selected, the selection
					// goes to 0; otherwise it moves up by one, for example from 2 to 3.
					if (RecordingListAdapter.getSelectedPosition() == lfa.adapter.getCount()- 1) {
						RecordingListAdapter.setSelectedPosition(0);
					}
					else {
						RecordingListAdapter.setSelectedPosition(RecordingListAdapter.getSelectedPosition() + 1);
					}
					// The current path is updated before the service is told which file to play,
					// so the activity's currentFilePath and the file the player receives are the
					// same.
					lfa.updateCurrentFile(RecordingListAdapter.getSelectedPosition());
					lfa.controlLayout.setVisibility(View.VISIBLE);
					ServiceMediaPlayer.sendCommand(
							lfa.listActivity,
							RecordingListAdapter.fileList.get(RecordingListAdapter
									.getSelectedPosition()).file.getPath(),
							1, -1);

				} catch (Exception e) {
					// An index or lookup failure only skips starting the next file; the reset
					// above has already happened.
					e.printStackTrace();
				}

			} else if (SoundRecorderPreferenceActivity.isAutoNext(lfa.listActivity)) {
				// get position current and file next
				try {
					// With auto-next only, reaching the last index leaves the selection and the
					// stopped player as they are, so playback ends there.
					if (RecordingListAdapter.getSelectedPosition() != lfa.adapter
							.getCount() - 1) {
						RecordingListAdapter.setSelectedPosition(RecordingListAdapter.getSelectedPosition() + 1);
						lfa.updateCurrentFile(RecordingListAdapter.getSelectedPosition());
						lfa.controlLayout.setVisibility(View.VISIBLE);
						ServiceMediaPlayer.sendCommand(
								lfa.listActivity,
								RecordingListAdapter.fileList.get(RecordingListAdapter
										.getSelectedPosition()).file.getPath(),
								1, -1);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (SoundRecorderPreferenceActivity.isRepeatAll(lfa.listActivity)) {
				// Repeat-all without auto-next restarts the current file and puts the controls
				// back in the playing state.
				lfa.controlNextButton.setEnabled(true);
				lfa.controlPlayPauseButton
						.setImageResource(R.drawable.button_pause_mini);
				ServiceMediaPlayer.restart();
			}
		}
	}

	/**
	 * Sends a local broadcast whose action is AppConstants.deleteAction and whose extra, stored
	 * under the AppConstants.renameAction key, is the path. Only receivers registered with
	 * LocalBroadcastManager in this process receive it.
	 */
	public static void broadcastFilePath(ListFileActivity lfa,String path) {
		Intent intent = new Intent(AppConstants.deleteAction);
		intent.putExtra(AppConstants.renameAction, path);
		LocalBroadcastManager.getInstance(lfa).sendBroadcast(intent);
	}

	/**
	 * Deletes the file at position without asking for confirmation. If the recorder is running and
	 * its file path matches (ignoring case), it shows a warning instead. The broadcast is sent
	 * only when File.delete returns true, so a failed delete stays silent.
	 */
	public static void deleteRecording(final ListFileActivity lfa,int position) {
		final String oldPathName = lfa.adapter.getFile(position).file.getPath();
		final File currentFile = new File(oldPathName);
		final String currentRecPath = RecorderService.getFilePath();
		if (RecorderService.isRecording()) {
			if (oldPathName != null && currentRecPath != null&& currentRecPath.equalsIgnoreCase(oldPathName)) {
				String title = lfa.getResources().getString(R.string.rename_warning_recording);
				lfa.showWarningDialog(title);
				return;
			}
		}
		if (currentFile.delete()) {
			UtilsFun.sendBroadcastFile(lfa.listActivity, oldPathName);
		}
	}

	/**
	 * Opens the rename dialog for an existing file, or a warning if that file is being recorded.
	 * The labeled block lets the warning leave early but still reach the reload, sort and refresh
	 * at the end. Those three steps run on every call where the file exists: after the warning,
	 * right after the dialog is shown, or after a caught exception.
	 */
	public static void showRenameDialog(final ListFileActivity lfa,int position) {
		if (lfa.adapter.getFile(position).file.exists()) {
			lfa.isCurrentRecording = false;

			renameCheck: {
			try {

				final String oldPathName = lfa.adapter.getFile(position).file.getPath();
				final String currentRecPath = RecorderService.getFilePath();

				if (currentRecPath != null && oldPathName != null&& currentRecPath.equalsIgnoreCase(oldPathName)) {
					String title = "";
					if (RecorderService.isRecording()) {
						title = lfa.getResources().getString(R.string.rename_warning_recording);
						lfa.showWarningDialog(title);
						break renameCheck;
					} else {
						lfa.isCurrentRecording = true;
					}
				}

				if (oldPathName == null) {
					final String title = lfa.getResources().getString(R.string.delete_file_no_file);
					lfa.showWarningDialog(title);
				} else {
					// The snapshot is handed to RenameConfirmListener, so what the listener sees
					// is fixed when the dialog is built.
					final boolean isCurrentRecording = lfa.isCurrentRecording;

					InputMethodManager inputMethodManager = (InputMethodManager) lfa.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Forces the soft keyboard open before the dialog appears so the name can be
					// typed at once.
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

					// A rename dialog that is already showing is left alone and no second one is
					// built; the reload below still runs.
					if ((lfa.renameDialog == null)|| (!lfa.renameDialog.isShowing())) {
						lfa.renameDialog = new Dialog(lfa);
						Dialog dialog = lfa.renameDialog;
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.dialog_rename_file);

						LinearLayout layoutForAdView = (LinearLayout) dialog.findViewById(R.id.ll_ads_container_common);
						MainActivity.attachAdView(layoutForAdView,MainActivity.dialogAd);
						TextView okButton = (TextView) dialog.findViewById(R.id.btn_ok);
						TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
						final String ok = lfa.getResources().getString(android.R.string.ok);
						final String cancel = lfa.getResources().getString(android.R.string.cancel);
						okButton.setText(ok);
						cancelButton.setText(cancel);
						final File oldFile = new File(oldPathName);
						if (oldFile.exists()) {
							final EditText nameEdit = (EditText) dialog.findViewById(R.id.edt_file_name);
							final String filePath = oldFile.getParent();
							String fileName = oldFile.getName();
							// The name is split at the last ".". "memo.m4a" gives baseName "memo"
							// and extension ".m4a". A name with no "." makes substring throw, the
							// catch below handles it, and no dialog is shown.
							final String extension = fileName.substring(fileName.lastIndexOf("."));
							final String baseName = fileName.substring(0,fileName.lastIndexOf("."));
							nameEdit.setText(baseName);
							// Puts the cursor after the base name, so typing adds to the name
							// rather than replacing it.
							nameEdit.setSelection(baseName.length());
							okButton
									.setOnClickListener(new RenameConfirmListener(
											lfa, fileName, nameEdit, filePath,
											extension, oldPathName,
											isCurrentRecording, dialog));

							cancelButton.setOnClickListener(new RenameCancelListener(
                                    lfa, nameEdit, dialog));
							dialog.show();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			}

			// Reload first, then sort using the saved sort type, then notify, so the list views
			// redraw in sorted order.
			lfa.adapter.reloadFiles();
			lfa.sortAdapter(SoundRecorderPreferenceActivity
					.getSortType(lfa.listActivity));

			lfa.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens a confirmation dialog for deleting one file. It returns quietly if the file is already
	 * gone and shows a warning if the recorder is writing it at that moment. Any exception on the
	 * way shows a generic delete-error dialog instead.
	 */
	public static void showDeleteDialog(final ListFileActivity lfa,
			final int position) {
		lfa.isCurrentRecording = false;

		try {

			final String oldPathName = lfa.adapter.getFile(position).file
					.getPath();

			File currentFile = new File(oldPathName);
			if (!currentFile.exists())
				return;

			final String currentRecPath = RecorderService.getFilePath();

			if (currentRecPath != null && oldPathName != null
					&& currentRecPath.equalsIgnoreCase(oldPathName)) {
				String title = "";
				if (RecorderService.isRecording()) {
					title = lfa.getResources().getString(
							R.string.delete_warning_recording);
					lfa.showWarningDialog(title);
					return;
				} else {
					lfa.isCurrentRecording = true;
				}
			}

			if (oldPathName == null) {
				final String title = lfa.getResources().getString(
						R.string.delete_file_no_file);
				lfa.showWarningDialog(title);
				return;
			} else {

				final boolean isCurrentRecording = lfa.isCurrentRecording;
				// Keeps the text after the last slash for display; for "/sdcard/rec/memo.m4a" that
				// is "memo.m4a".
				String fileName = oldPathName.substring(oldPathName
						.lastIndexOf("/") + 1);

				// confirmDeleteDialog
				if (lfa.deleteDialog != null && lfa.deleteDialog.isShowing()) {

				} else {
					lfa.deleteDialog = new Dialog(lfa);
					Dialog dialog = lfa.deleteDialog;
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.dialog_delete_a_file);

					// File Name
					TextView tvNameFile = (TextView) dialog
							.findViewById(R.id.name_file);
					tvNameFile.setText(fileName);

					TextView tvOK = (TextView) dialog.findViewById(R.id.btn_ok);

					TextView tvCancel = (TextView) dialog
							.findViewById(R.id.btn_cancel);

					// The listener gets the path, the list position and the recording snapshot, so
					// confirming acts on the values captured here.
					tvOK.setOnClickListener(new DeleteFileListener(lfa,
                            oldPathName, position, isCurrentRecording, dialog));

					tvCancel.setOnClickListener(new DialogDismissListener(lfa,
                            dialog));

					dialog.show();
				}
			}

		} catch (Exception e) {
			String title = lfa.getResources().getString(R.string.title_warning);
			String message = lfa.getResources().getString(
					R.string.error_to_delete_file);
			UtilsFun.dialogWarning(lfa.listActivity, title, message);
			e.printStackTrace();
		}

	}

	/**
	 * Opens the player screen only if the file at position still exists on disk. It passes a
	 * RecordedFileList copy of the whole list plus the position, which is stored under both the
	 * position key and the kind key.
	 */
	public static void openPlayerIfExists(final ListFileActivity lfa,
			final int position) {
		final String oldPathName = RecordingListAdapter.fileList.get(position).file.getPath();
		boolean fileExists = (new File(oldPathName)).exists();

		if (!fileExists) {
			return;
		}
		Intent intent = new Intent(lfa.listActivity, FilePlayActivity.class);
		Bundle bundle = new Bundle();

		// Wrapping the static list lets it go into the Bundle through putSerializable, which
		// accepts only a Serializable value.
		RecordedFileList myFileList = new RecordedFileList(
				RecordingListAdapter.fileList);
		bundle.putSerializable(UtilsFun.EXTRACT_FILE_INFO, myFileList);
		bundle.putInt(UtilsFun.EXTRACT_FILE_INFO_POST, position);
		bundle.putInt(UtilsFun.EXTRACT_KIND_INFO, position);
		intent.putExtras(bundle);
		lfa.startActivity(intent);
	}

	/**
	 * Same as openPlayerIfExists, but with no existence check and without the kind key.
	 */
	public static void openPlayer(final ListFileActivity lfa, final int position) {
		Intent intent = new Intent(lfa.listActivity, FilePlayActivity.class);
		Bundle bundle = new Bundle();

		RecordedFileList myFileList = new RecordedFileList(
				RecordingListAdapter.fileList);
		bundle.putSerializable(UtilsFun.EXTRACT_FILE_INFO, myFileList);
		bundle.putInt(UtilsFun.EXTRACT_FILE_INFO_POST, position);
		intent.putExtras(bundle);
		lfa.startActivity(intent);
	}

	/**
	 * Loads a fresh ad into the interstitial created in onCreate; it needs onCreate to have run
	 * first.
	 */
	public static void loadInterstitial(final ListFileActivity lfa) {

		AdRequest adRequest = new AdRequest.Builder().build();
		lfa.interstitialAd.loadAd(adRequest);
	}

	/**
	 * Builds a new confirmation dialog on every call and does not keep it in a field. The title
	 * ends with the number of selected entries, so 3 selected out of 10 gives the title text
	 * followed by " 3".
	 */
	public static void showDeleteMultiDialog(final ListFileActivity lfa) {
		Dialog dialog = new Dialog(lfa);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_delete_multi_file);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_msg);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_multi_title);
		int countSelected = 0;
		for (int i = 0; i < RecordingListAdapter.getFiles().size(); i++) {
			if (RecordingListAdapter.getFiles().get(i).selected) {
				countSelected += 1;
			}
		}
		tvTitle.setText(lfa.getString(R.string.confirm_delete_multi_file_title)+ " " + countSelected);
		tvMessage.setText(lfa.getString(R.string.confirm_delete_multi_file));
		tvCancel.setOnClickListener(new DialogCancelListener(lfa, dialog));
		tvOk.setOnClickListener(new DeleteSelectedListener(lfa, dialog));
		dialog.show();
	}

	/**
	 * The order matters: the content view comes before any findViewById, and the adapter is built
	 * before the count and sort steps that use it. The static instance is set only after the list
	 * is ready. Ads and the feedback or remove-ads prompt come last.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView; requesting one
		// later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_file);

		listActivity = this;
		isDestroyed = false;

		// The handler is static, so sendMessage from anywhere reaches the most recently created
		// instance until it is destroyed.
		messageHandler = new ListHandler(this);
		fileListView = (ListView) findViewById(R.id.listview_file);
		selectListView = (ListView) findViewById(R.id.listview_file_select);
		searchEdit = (EditText) findViewById(R.id.edt_seach);
		clearSearchButton = (ImageView) findViewById(R.id.image_delete_search);
		searchButton = (ImageView) findViewById(R.id.btn_search_list);
		sortButtonLayout = (LinearLayout) findViewById(R.id.image_sort);
		backButton = (ImageView) findViewById(R.id.btn_back);

		backButton.setOnClickListener(backClickListener);

		// Configured here as a non-cancelable spinner but not shown; other code reaches it through
		// getProgressDialog and setProgressDialog.
		progressDialog = new ProgressDialog(listActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(R.string.progress_dialog_saving);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// Layout bottom
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_list);
		cancelListButton = (TextView) findViewById(R.id.btn_cancel_list);
		okListButton = (TextView) findViewById(R.id.btn_ok_list);
		cancelListButton.setOnClickListener(cancelListListener);
		okListButton.setOnClickListener(okListClickListener);

		// seek bar
		progressSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
		progressSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

		// time
		elapseTimeText = (TextView) findViewById(R.id.elapse_time);
		durationText = (TextView) findViewById(R.id.duration_time);

		searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
		slideLayout = (LinearLayout) findViewById(R.id.layout_slide);
		deleteTopButton = (ImageView) findViewById(R.id.btn_delete_top_bar);
		cutTopButton = (ImageView) findViewById(R.id.btn_cut_top_bar);
		shareTopButton = (ImageView) findViewById(R.id.btn_share_top_bar);
		renameTopButton = (ImageView) findViewById(R.id.btn_rename_top_bar);
		deleteTopButton.setOnClickListener(deleteTopClickListener);
		cutTopButton.setOnClickListener(cutTopClickListener);
		shareTopButton.setOnClickListener(shareTopClickListener);
		renameTopButton.setOnClickListener(renameTopClickListener);
		removeAdsLayout = (LinearLayout) findViewById(R.id.tv_remove_ads);
		removeAdsLayout.setOnClickListener(removeAdsClickListener);
		removeAdsLayout.setVisibility(View.VISIBLE);

		// Menu Option
		menuOptionLayout = (LinearLayout) findViewById(R.id.layout_menu_option);
		menuSortLayout = (LinearLayout) findViewById(R.id.layout_menu_sort);
		menuSearchLayout = (LinearLayout) findViewById(R.id.layout_menu_search);
		menuDeleteLayout = (LinearLayout) findViewById(R.id.layout_menu_delete);

		menuSortLayout.setOnClickListener(sortMenuClickListener);
		menuSearchLayout.setOnClickListener(searchMenuClickListener);
		menuDeleteLayout.setOnClickListener(deleteMenuClickListener);

		// Layout control
		controlLayout = (LinearLayout) findViewById(R.id.layout_control);
		controlLayout.setOnClickListener(controlClickListener);
		controlPrevButton = (ImageView) findViewById(R.id.iv_control_pre);
		controlPrevButton.setOnClickListener(prevClickListener);
		controlNextButton = (ImageView) findViewById(R.id.iv_control_next);
		controlNextButton.setOnClickListener(nextClickListener);
		controlPlayPauseButton = (ImageView) findViewById(R.id.iv_control_play_pause);
		controlPlayPauseButton.setOnClickListener(playPauseClickListener);

		sortOptionLayout = (LinearLayout) findViewById(R.id.layout_sort_option);
		sortByDateLayout = (LinearLayout) findViewById(R.id.layout_sort_by_date);
		sortByNameLayout = (LinearLayout) findViewById(R.id.layout_sort_by_name);
		sortByDurationLayout = (LinearLayout) findViewById(R.id.layout_sort_by_duration);
		sortAscendingLayout = (LinearLayout) findViewById(R.id.layout_sort_ascending);
		sortDescendingLayout = (LinearLayout) findViewById(R.id.layout_sort_descending);
		sortBySizeLayout = (LinearLayout) findViewById(R.id.layout_sort_by_size);

		sortByDateIcon = (ImageView) findViewById(R.id.image_sort_by_date);
		sortByNameIcon = (ImageView) findViewById(R.id.image_sort_by_name);
		sortByDurationIcon = (ImageView) findViewById(R.id.image_sort_by_duration);
		sortBySizeIcon = (ImageView) findViewById(R.id.image_sort_by_size);
		ascendingIcon = (ImageView) findViewById(R.id.image_sort_ascending);
		descendingIcon = (ImageView) findViewById(R.id.image_sort_descending);
		// Fixes the order that applySortType relies on: slot 0 is date (type 1) through slot 3 is
		// size (type 4).
		sortIcons[0] = sortByDateIcon;
		sortIcons[1] = sortByNameIcon;
		sortIcons[2] = sortByDurationIcon;
		sortIcons[3] = sortBySizeIcon;

		// total count
		totalFilesText = (TextView) findViewById(R.id.total_files);

		// Shows the ascending or descending arrow that matches the saved direction before any sort
		// runs.
		refreshSortDirection(SoundRecorderPreferenceActivity
				.getSortAscending(listActivity));
		// These private preferences hold up to three earlier save folders, so recordings left
		// there still appear in the list.
		locationPrefs = listActivity.getSharedPreferences(
				"location_recorder", MODE_PRIVATE);
		savePath = SoundRecorderPreferenceActivity.getChangSavePath(getApplicationContext());

		String oldPathName1 = locationPrefs.getString(
				"path_recorder_old_1", null);
		String oldPathName2 = locationPrefs.getString(
				"path_recorder_old_2", null);
		String oldPathName3 = locationPrefs.getString(
				"path_recorder_old_3", null);
		String sPathExtSDCard = RecorderService.pathExtSDCard;
		String sPathDefaultExtSDCard = SoundRecorderPreferenceActivity
				.getExtSdCardPathDefault(getApplicationContext());
		// Any candidate equal to the current folder is set to null, so the adapter gets null
		// instead of the same folder twice. For example, savePath "/a" and old path 1 "/a" give
		// userPath1 null. Missing preferences are null, and equals returns false for null, so they
		// pass through unchanged. savePath itself must be non-null here.
		if (savePath.equals(oldPathName1)) {
			oldPathName1 = null;
		}
		if (savePath.equals(oldPathName2)) {
			oldPathName2 = null;
		}

		if (savePath.equals(oldPathName3)) {
			oldPathName3 = null;
		}

		if (savePath.equals(sPathDefaultExtSDCard)) {
			sPathDefaultExtSDCard = null;
		}

		if (savePath.equals(sPathExtSDCard)) {
			sPathExtSDCard = null;
		}

		File userPath = new File(savePath);
		File userPath1 = oldPathName1 != null ? new File(oldPathName1) : null;
		File userPath2 = oldPathName2 != null ? new File(oldPathName2) : null;
		File userPath3 = oldPathName3 != null ? new File(oldPathName3) : null;
		File defaultExtPath = sPathDefaultExtSDCard != null ? new File(
				sPathDefaultExtSDCard) : null;
		File extPath = sPathExtSDCard != null ? new File(sPathExtSDCard) : null;
		// Gives the adapter the current folder, the three old folders, the two external-card
		// folders (any of which may be null) and the player from MainActivity.
		adapter = new RecordingListAdapter(this, userPath, userPath1, userPath2,
				userPath3, defaultExtPath, extPath, MainActivity.getMediaPlayer());
		selectListView.setAdapter(adapter);
		fileListView.setAdapter(adapter);

		searchEdit.addTextChangedListener(new SearchTextWatcher(
                this));

		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));

		sortButtonLayout.setOnClickListener(new OptionMenuToggleListener(
                this));
		sortByDateLayout
				.setOnClickListener(new SortByDateClickListener(this));
		sortByNameLayout.setOnClickListener(new SortByNameClickListener(
                this));
		sortByDurationLayout.setOnClickListener(new SortByDurationClickListener(
                this));
		sortBySizeLayout.setOnClickListener(new SortBySizeClickListener(
                this));

		sortAscendingLayout
				.setOnClickListener(new SortAscendingClickListener(
                        this));
		sortDescendingLayout.setOnClickListener(new SortDescendingClickListener(
                this));

		// Both calls read the adapter's data, so they must follow its creation.
		updateTotalCount();
		applySortType(SoundRecorderPreferenceActivity.getSortType(this));

		instance = this;

		giftButton = (ImageView) findViewById(R.id.ads_gift);
		if (giftButton != null) {
			giftButton.setOnClickListener(new ListGiftClickListener(this));
		}

		// The banner stays hidden and unattached unless AppUtils.loadSmallBanner returns true;
		// only then are its listener, container and request set up.
		LinearLayout layoutForAdView = (LinearLayout) findViewById(R.id.ll_ads_banner);
		adView = new AdView(listActivity);
		adView.setVisibility(View.GONE);
		if (AppUtils.loadSmallBanner(this, adView)) {
			adView.setAdListener(new ListBannerAdListener(this));
			layoutForAdView.addView(adView);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}
		// Hides the gift button and starts loading the gift interstitial.
		loadGiftInterstitial();
		// The full-screen ad is created and loaded on every screen creation; its listener is
		// attached right after the load starts.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ads_id_full));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);

		interstitialAd.setAdListener(new ListAdListener(this));

		// When FeedbackHelper.show returns true nothing else happens. Otherwise a stored counter
		// decides whether the remove-ads dialog appears. Starting from 0, the first three openings
		// raise it to 3. The next one shows the dialog and sets it to 4. After that neither branch
		// matches, so it stays at 4 and the dialog is not shown again.
		boolean checkFeedBack = FeedbackHelper.show(this, 1,
                "support@voicerecorder.example",
				getResources().getString(R.string.title_mail));
		if (checkFeedBack) {
		} else {
			if (SoundRecorderPreferenceActivity.getCountShowAdsListView(listActivity) == 3) {
				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.dialog_remove_ads);
				TextView okButton = (TextView) dialog.findViewById(R.id.btn_ok);
				TextView cancelButton = (TextView) dialog
						.findViewById(R.id.btn_cancel);
				okButton.setOnClickListener(new RemoveAdsOkListener(this, dialog));
				cancelButton.setOnClickListener(new RemoveAdsCancelListener(this,
						dialog));
				dialog.show();

				SoundRecorderPreferenceActivity.setCountShowAdsListView(listActivity,
						SoundRecorderPreferenceActivity.getCountShowAdsListView(listActivity) + 1);

			} else if (SoundRecorderPreferenceActivity
					.getCountShowAdsListView(listActivity) < 3) {
				SoundRecorderPreferenceActivity.setCountShowAdsListView(listActivity,
						SoundRecorderPreferenceActivity
								.getCountShowAdsListView(listActivity) + 1);
			}

		}

	}

	/**
	 * Creates a new gift interstitial on every call, replacing the old reference, and hides the
	 * gift button while the new one loads.
	 */
	private void loadGiftInterstitial() {
		if (giftButton != null) {
			giftButton.setVisibility(View.GONE);
		}
		giftInterstitialAd = new InterstitialAd(this);
		giftInterstitialAd.setAdUnitId(getString(R.string.ads_id_full_gift_admod));

		giftInterstitialAd.setAdListener(new GiftInterstitialListener(this));

		giftInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	// update current file
	private void updateCurrentFile(int position) {

		// A position of -1, which means no selection, or one past the end of the list leaves
		// currentFilePath unchanged.
		if (position >= 0 && adapter.getCount() > position) {

			currentFilePath = adapter.getFile(position).file.getPath();
		}
	}

	@Override
	protected void onResume() {
		// Brings the mini player in line with the media service each time the screen returns. The
		// progress is set from the service's position, then forced to 0 if the service is stopped.
		// If the playback flag is on, the controls get the pause icon, which is switched back to
		// play when nothing is playing.
		updateCurrentFile(RecordingListAdapter.getSelectedPosition());
		// Menu Option
		menuOptionLayout.setVisibility(View.GONE);
		sortOptionLayout.setVisibility(View.GONE);
		// Update count
		updateTotalCount();
		updateProgress(ServiceMediaPlayer.getCurrentPosition());
		if (ServiceMediaPlayer.isStopped) {
			updateProgress(0);
		}
		if (PlaybackFlag.isEnabled()) {
			slideLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			updateControlsForPlayback();
			if (!ServiceMediaPlayer.isPlaying()) {
				controlPlayPauseButton
						.setImageResource(R.drawable.button_play_mini);
			}
		} else {
			slideLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
		}
		// Flags the list as visible to the player service; onPause clears it.
		ServiceMediaPlayer.isListVisible = true;
		// The keep-screen-on flag is only added here and never cleared in this class, so it stays
		// for the life of the window.
		if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Builds and shows a new warning each time. The positive button uses the fixed label "Ok"
	 * rather than a string resource.
	 */
	private void showWarningDialog(final String message) {
		warningDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_warning))
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Ok",new AlertOkListener(this)).create();
		warningDialog.show();
	}

	/**
	 * Each pass of the loop hides one icon and shows the selected one again. The net result is
	 * that only the icon for sortType stays visible. For example, type 3 leaves sortIcons[2]
	 * showing and sorts by duration. A value outside 1 to 4 hides every icon and leaves the order
	 * unchanged.
	 */
	private void applySortType(int sortType) {
		
		for (int i = 0; i < 4; i++) {
			sortIcons[i].setVisibility(View.INVISIBLE);
			if (sortType == 1) {
				sortIcons[0].setVisibility(View.VISIBLE);
			} else if (sortType == 2) {
				sortIcons[1].setVisibility(View.VISIBLE);
			} else if (sortType == 3) {
				sortIcons[2].setVisibility(View.VISIBLE);
			} else if (sortType == 4) {
				sortIcons[3].setVisibility(View.VISIBLE);
			}
		}
		sortAdapter(sortType);
	}

	/**
	 * The direction is read from preferences on each call, so changing the ascending setting takes
	 * effect on the next call to this method.
	 */
	public final void sortAdapter(int sortType) {
		if (sortType == 1) {
			adapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(listActivity));
		} else if (sortType == 2) {
			adapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(listActivity));
		} else if (sortType == 3) {
			adapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(listActivity));
		} else if (sortType == 4) {
			adapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(listActivity));
		}
	}

	/**
	 * Shows the size of the adapter's static file list in brackets, so 12 entries display as
	 * "[12]".
	 */
	public final void updateTotalCount() {
		totalFilesText.setText("[" + RecordingListAdapter.getFiles().size() + "]");
	}

	public final void hideBottomMenus() {

		sortOptionLayout.setVisibility(View.GONE);
		menuOptionLayout.setVisibility(View.GONE);

	}

	/**
	 * true shows only the ascending icon and false shows only the descending one; the two never
	 * show together.
	 */
	public final void refreshSortDirection(boolean visible) {
		if (visible) {
			ascendingIcon.setVisibility(View.VISIBLE);
			descendingIcon.setVisibility(View.GONE);
		} else {
			ascendingIcon.setVisibility(View.GONE);
			descendingIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the file's length in milliseconds, drops the remainder to whole seconds and formats
	 * it. For example, "125400" gives 125 s and "02:05", and "3723000" gives "01:02:03". Any
	 * failure, including missing duration metadata, is caught and returns an empty string, as do
	 * platform versions older than the check.
	 */
	@SuppressLint("NewApi")
	private static String formatDurationOf(final String filename)
			throws IOException {
		String out = "";
		MediaMetadataRetriever retriever = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				retriever = new MediaMetadataRetriever();
				retriever.setDataSource(filename);
				String durationMs = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long duration = Long.parseLong(durationMs) / 1000;
				if (duration >= 3600) {
					out = String.format(Locale.US, "%02d:%02d:%02d",
							duration / 3600, duration / 60 % 60, duration % 60);
				} else {
					out = String.format(Locale.US, "%02d:%02d", duration / 60
							% 60, duration % 60);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The retriever is released whether or not extraction succeeded, as long as it was
		// created.
		if (null != retriever) {
			retriever.release();
		}
		return out;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only request code 1 with RESULT_OK is handled; data is expected to carry the path under
		// "result", which is passed to the player screen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("result");
			

			Intent intent = new Intent(this, FilePlayActivity.class);
			intent.putExtra("extra_string_file_path", result);
			startActivity(intent);
		}
	}

	/**
	 * Clears the filter, then selects the entry for currentFilePath again so the highlighted row
	 * still matches the file being played after the list changes.
	 */
	public void clearSearch() {
		
		searchEdit.setText("");

		searchEdit.clearFocus();
		RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(currentFilePath));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stops progress updates and playback, and clears the selection and playback flag, before
	 * finishing, so nothing keeps playing after the list is closed.
	 */
	@Override
	public void onBackPressed() {
		PlaybackFlag.setEnabled(false);
		RecordingListAdapter.setSelectedPosition(-1);
		stopProgressUpdates();
		ServiceMediaPlayer.stop(listActivity);
		finish();
	}

	/**
	 * Repeats the back-press cleanup because the screen can be destroyed without a back press. The
	 * ad is destroyed first and isDestroyed is set before the shared state is reset.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		isDestroyed = true;
		PlaybackFlag.setEnabled(false);
		RecordingListAdapter.setSelectedPosition(-1);
		stopProgressUpdates();
		ServiceMediaPlayer.stop(listActivity);
		// A newer list screen may already have replaced both.
		if (instance == this) {
			instance = null;
			messageHandler = null;
		}
		super.onDestroy();

	}

	/**
	 * Pauses the banner and tells the player service that the list is no longer visible.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		ServiceMediaPlayer.isListVisible = false;
		super.onPause();
	}

	/**
	 * Setting the seek bar's maximum to the duration in milliseconds lets positions from the
	 * service map straight onto the bar. It then starts the progress posting.
	 */
	private void updateControlsForPlayback() {
		controlNextButton.setEnabled(true);
		controlPrevButton.setEnabled(true);
		controlPlayPauseButton
				.setImageResource(R.drawable.button_pause_mini);
		progressSeekBar.setMax(ServiceMediaPlayer.getDuration());
		durationText.setText(formatTime(ServiceMediaPlayer.getDuration()));
		// start the progress bar if playback is in progress
		scheduleProgressUpdate();
	}

	/**
	 * Takes milliseconds; 65000 shows "01:05" and moves the bar to 65000.
	 */
	private void updateProgress(int progress) {
		elapseTimeText.setText(formatTime(progress));
		progressSeekBar.setProgress(progress);
	}

	/**
	 * Formats a millisecond count as "mm:ss", switching to "hh:mm:ss" from 3600 seconds. For
	 * example, 125000 ms is 125 s and gives "02:05", and 3723000 ms is 3723 s and gives
	 * "01:02:03". Integer division drops any remaining milliseconds.
	 */
	private static String formatTime(long millis) {
		long sec = millis / 1000;
		String time;
		if (sec >= 3600) {
			time = String.format(Locale.US, "%02d:%02d:%02d", sec / 3600,
					sec / 60 % 60, sec % 60);
		} else {
			time = String.format(Locale.US, "%02d:%02d", sec / 60 % 60,
					sec % 60);
		}

		return time;
	}

	/**
	 * Removes any pending progressRunnable posts; a run already in progress is not interrupted.
	 */
	private void stopProgressUpdates() {
		progressHandler.removeCallbacks(progressRunnable);
	}

	/**
	 * Refreshes the bar and the elapsed time only while the service is playing, but it always
	 * posts progressRunnable once, 100 ms later. Calling it twice queues two posts, because
	 * postDelayed does not merge them.
	 */
	private void scheduleProgressUpdate() {
		if (ServiceMediaPlayer.isPlaying()) {
			progressSeekBar.setProgress(ServiceMediaPlayer.getCurrentPosition());
			// Builds the same text formatTime would produce for this position.
			long sec = ServiceMediaPlayer.getCurrentPosition() / 1000;

			String time = "";
			if (sec >= 3600) {
				time = String.format(Locale.US, "%02d:%02d:%02d", sec / 3600,
						sec / 60 % 60, sec % 60);
			} else {
				time = String.format(Locale.US, "%02d:%02d", sec / 60 % 60,
						sec % 60);
			}

			elapseTimeText.setText(time);
		}

		progressHandler.postDelayed(progressRunnable, 100);
	}

}
