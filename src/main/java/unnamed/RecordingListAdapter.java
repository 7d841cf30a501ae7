/*
 * Lists recordings found in up to six directories. The static fileList, shared with the listeners
 * and PlayingFileAdapter, is the filtered and sorted view; allFiles keeps the full scan. filter
 * rebuilds fileList from allFiles, and the sort methods reorder fileList in place. getView binds
 * each row and attaches listeners that carry the row's position. selectedPosition marks the
 * highlighted row outside selection mode, while each file's selected flag drives highlighting
 * inside it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class RecordingListAdapter extends ArrayAdapter {
   Activity activity;
   public boolean selectionMode;
   /**
    * A value of -1 means no row is highlighted. Being static, it is the same value read by the
    * listeners and PlayingFileAdapter.
    */
   static int selectedPosition = -1;
   /**
    * The constructor and reloadFiles clear this list, then assign a new list object from
    * scanDirectory. Read it through fileList or getFiles each time rather than keeping a
    * reference.
    */
   public static ArrayList<RecordedFile> fileList = new ArrayList<>();
   /**
    * The full result of the last scan, in scan order; filter always starts from here.
    */
   private ArrayList<RecordedFile> allFiles;
   /**
    * Captured once at construction and used only to set hasCurrentFile.
    */
   private String recordingPath;
   private FileRowHolder holder;
   private boolean hasCurrentFile;
   private File primaryDir;
   private File secondaryDir;
   private File tertiaryDir;
   private File quaternaryDir;
   private File externalDir;
   private File legacyDir;
   /**
    * The lower-cased filter last applied, or "" for none. reloadFiles applies it again after a
    * rescan.
    */
   private String filterText;
   private int fileCount;

   @Override
   public final Object getItem(int i) {
      // Goes through getFile, so an index refers to the filtered and sorted list, not to allFiles.
      return getFile(i);
   }

   /**
    * Directories are scanned in the order given, which sets the initial row order. primaryDir must
    * be non-null. The others are skipped when null, and externalDir is also skipped when it does
    * not exist.
    * An exception stops the remaining scans, but whatever was already collected still goes into
    * allFiles.
    */
   public RecordingListAdapter(final Activity activity, File primaryDir, File secondaryDir, File tertiaryDir,
                               File quaternaryDir, File externalDir, File legacyDir, MediaPlayer mediaPlayer) {
      super(activity, R.layout.list_file_row);
      allFiles = new ArrayList<>();
      recordingPath = RecorderService.getFilePath();
      holder = null;
      hasCurrentFile = false;
      fileCount = 0;
      filterText = "";
      this.activity = activity;
      this.primaryDir = primaryDir;
      this.secondaryDir = secondaryDir;
      this.tertiaryDir = tertiaryDir;
      this.quaternaryDir = quaternaryDir;
      this.externalDir = externalDir;
      this.legacyDir = legacyDir;
      try {
         // Clearing first empties the old shared list object before it is replaced.
         fileList.clear();
         allFiles.clear();
         fileList = scanDirectory(primaryDir);
         if (secondaryDir != null)
            fileList.addAll(scanDirectory(secondaryDir));
         if (tertiaryDir != null)
            fileList.addAll(scanDirectory(tertiaryDir));
         if (quaternaryDir != null)
            fileList.addAll(scanDirectory(quaternaryDir));
         if (externalDir != null && externalDir.exists())
            fileList.addAll(scanDirectory(externalDir));
         if (legacyDir != null)
            fileList.addAll(scanDirectory(legacyDir));
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      allFiles.addAll(fileList);
   }

   /**
    * Repeats the constructor's scan, then reapplies the filter, which also redraws. Here allFiles
    * is refilled inside the try. An exception in any scan therefore leaves allFiles empty,
    * fileList partial and the filter unapplied.
    */
   public final void reloadFiles() {
      try {
         fileList.clear();
         allFiles.clear();
         fileList = scanDirectory(primaryDir);
         if (secondaryDir != null)
            fileList.addAll(scanDirectory(secondaryDir));
         if (tertiaryDir != null)
            fileList.addAll(scanDirectory(tertiaryDir));
         if (quaternaryDir != null)
            fileList.addAll(scanDirectory(quaternaryDir));
         if (externalDir != null && externalDir.exists())
            fileList.addAll(scanDirectory(externalDir));
         if (legacyDir != null)
            fileList.addAll(scanDirectory(legacyDir));
         allFiles.addAll(fileList);
         // filter refills fileList from allFiles in scan order, so any earlier sort is lost after
         // a reload.
         filter(filterText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Override
   public final int getCount() {
      return fileList.size();
   }

   @Override
   public final long getItemId(int i) {
      return i;
   }

   @Override
   public final View getView(int i, View view, ViewGroup vg) {
      RecordedFile recordedFile = fileList.get(i);
      if (view == null) {
         LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
         view = layoutInflater.inflate(R.layout.list_file_row, vg, false);
         // The shared holder field is reassigned on every call and is only meaningful during this
         // bind.
         holder = new FileRowHolder();
         holder.rowLayout = (LinearLayout) view.findViewById(R.id.row_of_list_file);
         holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
         holder.menuIcon = (ImageView) view.findViewById(R.id.image__row_menu);
         holder.fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
         holder.dateText = (TextView) view.findViewById(R.id.tv_time);
         holder.durationText = (TextView) view.findViewById(R.id.tv_total_time);
         holder.sizeText = (TextView) view.findViewById(R.id.tv_kb);
         view.setTag(holder);
      } else {
         holder = (FileRowHolder) view.getTag();
      }

      // In selection mode the highlight follows each file's selected flag; otherwise only the row
      // at selectedPosition is highlighted.
      if (selectionMode) {
         if (fileList.get(i).selected) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview_selected);
         } else {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview);
         }
      } else {
         if (selectedPosition == i) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview_selected);
         } else {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_item_listview);
         }
      }
      if (recordedFile != null) {
         String convertSecondsToHMmSs = "";
         try {
            // The duration is read from file metadata on every bind. An unreadable file gives "",
            // so the text shows just "s".
            convertSecondsToHMmSs = formatDuration(recordedFile.file.getPath());
         } catch (Exception e) {
            e.printStackTrace();
         }
         holder.durationText.setText(convertSecondsToHMmSs + "s");
         Date date = new Date(recordedFile.file.lastModified());
         // The pattern has two spaces between date and time, for example "2020-01-31  14:05" in a
         // locale with ASCII digits.
         String string = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(date);
         holder.dateText.setText(string);
         holder.sizeText.setText(MainActivity.formatFileSize(recordedFile.file.length()));
         holder.fileNameText.setText(recordedFile.file.getName());
         if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.menuIcon.setVisibility(View.GONE);
         } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.menuIcon.setVisibility(View.VISIBLE);
         }
         // New listeners are attached on each bind because a recycled view would otherwise keep
         // another row's position.
         holder.checkBox.setOnClickListener(new ItemCheckClickListener(this, i));
         holder.checkBox.setChecked(fileList.get(i).selected);
         holder.rowLayout.setOnClickListener(new ItemClickListener(this, i));
         holder.menuIcon.setOnClickListener(new ItemLongClickListener(this, i));
         return view;
      }
      return view;
   }

   /**
    * Keeps only plain files whose names end in ".mp3" or ".wav" (case-sensitive), and leaves out
    * the file currently being recorded. hasCurrentFile and fileCount are reset on each call, so
    * they describe only the last directory scanned. listFiles returns null for a missing or
    * unreadable directory, which gives an empty list so the other directories are still scanned.
    */
   private ArrayList<RecordedFile> scanDirectory(File file) {
      hasCurrentFile = false;
      fileCount = 0;
      ArrayList<RecordedFile> array = new ArrayList<>();
      File[] listFiles = file.listFiles();
      if (listFiles == null)
         return array;
      int len = listFiles.length;
      // The loop walks backwards, so each directory's files are added in reverse of the order
      // listFiles returned.
      for (int i = len - 1; i >= 0; i--) {
         // Directories and dotless names are dropped before the extension test.
         if (!listFiles[i].isDirectory() && listFiles[i].getName().contains(".")) {
            if (listFiles[i].getName().endsWith(".mp3") || listFiles[i].getName().endsWith(".wav")) {
               // skip the file that is being recorded right now
               if (!RecorderService.isRecording() || !listFiles[i].getPath().equals(RecorderService.getFilePath())) {
                  RecordedFile recordedFile = new RecordedFile(listFiles[i], false, "", false, false);
                  array.add(recordedFile);
                  // Compares paths ignoring case. The flag is reset per directory, so afterwards
                  // it reflects only the last directory scanned.
                  if (!hasCurrentFile && recordingPath != null && recordingPath.equalsIgnoreCase(recordedFile.file.getPath())) {
                     hasCurrentFile = true;
                  }
                  fileCount++;
               }
            }
         }
      }
      return array;
   }

   @SuppressLint("NewApi")
   private static String formatDuration(String path) throws IOException {
      String formatted = "";
      long seconds;
      MediaMetadataRetriever mmr = null;
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseLong throw on null; that is caught, and the result
            // stays "".
            seconds = Long.parseLong(time) / 1000;
            formatted = seconds >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60) : String.format(Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (mmr != null) {
            // Releasing in finally frees the retriever even when reading fails.
            mmr.release();
         }
      }
      return formatted;
   }

   /**
    * Returns the duration in whole seconds, truncated, or 0 when unreadable or below API 10.
    * DurationComparator calls it for both files on each comparison.
    */
   static long getDurationSeconds(String path) throws IOException {
      MediaMetadataRetriever metaRetriver = null;
      long seconds = 0;
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(path);
            String time = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            seconds = Long.parseLong(time) / 1000;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (metaRetriver != null) {
         metaRetriver.release();
      }
      return seconds;
   }

   public static int getSelectedPosition() {
      return selectedPosition;
   }

   public static void setSelectedPosition(int selectedPosition) {
      RecordingListAdapter.selectedPosition = selectedPosition;
   }

   public static ArrayList<RecordedFile> getFiles() {
      return fileList;
   }

   /**
    * Each sort reorders only fileList; allFiles stays in scan order, so a later filter or reload
    * drops the sort.
    */
   public final void sortBySize(boolean z) {
      Collections.sort(fileList, new SizeComparator(this, z));
   }

   public final void sortByName(boolean order) {
      Collections.sort(fileList, new NameComparator(this, order));
   }

   public final void sortByDate(boolean order) {
      Collections.sort(fileList, new DateComparator(this, order));
   }

   public final void sortByDuration(boolean order) {
      Collections.sort(fileList, new DurationComparator(this, order));
   }

   public final RecordedFile getFile(int index) {
      return fileList.get(index);
   }

   /**
    * Keeps files whose lower-cased names contain the lower-cased text; for example, "Rec" matches
    * "my_record.mp3". Empty text restores every scanned file. The call always redraws.
    */
   public final void filter(String filterText) {
      String filterTextLower = filterText.toLowerCase();
      fileList.clear();
      if (filterTextLower.length() == 0) {
         this.filterText = "";
         fileList.addAll(allFiles);
      } else {
         this.filterText = filterTextLower;
         Iterator iterator = allFiles.iterator();
         while (iterator.hasNext()) {
            RecordedFile item = (RecordedFile) iterator.next();
            if (item.file.getName().toLowerCase(Locale.getDefault()).contains(filterTextLower)) {
               fileList.add(item);
            }
         }
      }
      this.notifyDataSetChanged();
   }

   public final void setSelectionMode(boolean flag) {
      selectionMode = flag;
      // Only files in the current filtered list are cleared; files filtered out keep their
      // selected flags.
      for (int i = 0; i < fileList.size(); i++) {
         fileList.get(i).selected = false;
      }
      notifyDataSetChanged();
   }

   /**
    * Finds an exact, case-sensitive path in the filtered list and returns its index, or -1 when it
    * isn't there.
    */
   public static int indexOfPath(String str) {
      int i;
      for (i = 0; i < fileList.size(); i++) {
         if (fileList.get(i).file.getPath().equals(str)) {
            return i;
         }
      }
      return -1;
   }
}
