/*
 * Fragment that fills a details panel for the file at FilePlayActivity.currentPath: name,
 * last-modified date, full path, size formatted by MainActivity.formatFileSize, and playback
 * duration read from the file's metadata. Nothing is filled when currentPath is null, so the
 * layout's defaults show. The duration comes from readDuration, which turns metadata milliseconds
 * into mm:ss or hh:mm:ss text and returns an empty string when it fails.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Locale;

public final class FileDetailFragment extends BaseFragment {

	/**
	 * Get a FileDetailFragment instance.
	 *
	 * @return FileDetailFragment
	 */
	public static FileDetailFragment newInstance() {
		return new FileDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.containsKey("ViewPage:Status");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ViewPage:Status", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.fragment_detail_file,
				container, false);
		if (FilePlayActivity.currentPath != null) {
			final String audioPath = FilePlayActivity.currentPath;
			final File file = new File(audioPath);
			// get file name
			TextView textView = (TextView) view
					.findViewById(R.id.fragment_detail_name);
			textView.setText(file.getName());
			// get time creat
			textView = (TextView) view
					.findViewById(R.id.fragment_detail_time_creat);
			// java.sql.Date's toString prints only the date part as yyyy-mm-dd, so no time of day
			// is shown.
			Date time = new Date(file.lastModified());
			String timeString = time.toString();
			textView.setText(timeString);
			// get location save
			textView = (TextView) view
					.findViewById(R.id.fragment_detail_location);
			textView.setText(audioPath);
			// get size of file
			textView = (TextView) view.findViewById(R.id.fragment_detail_size);
			long sizeByte = file.length();
			String sizeString = MainActivity.formatFileSize(sizeByte);
			textView.setText(sizeString);
			// get duration
			textView = (TextView) view
					.findViewById(R.id.fragment_detail_duration);
    		String duration = "";
			try {
				// If this throws, the duration field keeps its layout text.
				duration = FileDetailFragment.readDuration(audioPath);
				textView.setText(duration);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	
	
	/**
	 * Read duration of audio.
	 */
	private static String readDuration(String path) throws IOException{
		MediaMetadataRetriever mmr = null;
		String strDuration = "";
		try{
			// Below API 10 no retriever is made and the empty string is returned.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ){
				mmr = new MediaMetadataRetriever();
				mmr.setDataSource(path);
				// Metadata duration is in milliseconds and integer division truncates it. A
				// missing or non-numeric value throws here and is caught below, giving "".
				long seconds = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
				// Example: 3725 s gives 01:02:05, while 125 s stays under an hour and gives 02:05.
				if(seconds >= 3600) {
					strDuration = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, ( seconds / 60 ) % 60, seconds % 60);
				}
				else {
					strDuration = String.format(Locale.US, "%02d:%02d", ( seconds / 60 ) % 60, seconds % 60);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		// Released after the catch, so the retriever is freed whether extraction succeeded or
		// failed.
		if (mmr != null) {
			mmr.release();
    	}
		return strDuration;
	}
}
