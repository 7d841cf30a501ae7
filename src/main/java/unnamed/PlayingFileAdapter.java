/*
 * Shows the names of the recordings in RecordingListAdapter's static fileList, so rows follow that
 * adapter's current filter and sort. getCount and getView both read that list, so the
 * ArrayAdapter's own item store doesn't drive the rows. The row at RecordingListAdapter's
 * selectedPosition shows the wave animation and an accent name color. Every other row hides the
 * icon and uses white text.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.R;

/**
 * 显示正在播放的文件的列表
 */
public final class PlayingFileAdapter extends ArrayAdapter<RecordedFile> {
    private PlayingFileHolder holder;

    private Activity activity;
    private static SoundWaveAnimation animator;

    public PlayingFileAdapter(final Activity activity) {
        super(activity, R.layout.item_list_file_fragment);
        this.holder = null;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count must match the shared list that getView indexes, or rows would read past its
        // end.
        return RecordingListAdapter.fileList.size();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final RecordedFile recordedFile = RecordingListAdapter.fileList.get(position);
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_list_file_fragment, null);
            this.holder = new PlayingFileHolder();
            this.holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_file);
            this.holder.animIcon = (ImageView) convertView.findViewById(R.id.iv_animation);
            convertView.setTag(holder);
        } else {
            this.holder = (PlayingFileHolder) convertView.getTag();
        }
        // Each bind starts a new animation on the row's icon, even when that icon is then hidden.
        // The static field keeps only the most recent one.
        animator = new SoundWaveAnimation(this.getContext(), this.holder.animIcon);
        animator.start();
        // The same static index highlights the row in the main list, so both lists mark the same
        // position.
        final int selectedPosition = RecordingListAdapter.getSelectedPosition();
        if (selectedPosition == position) {
            this.holder.animIcon.setVisibility(View.VISIBLE);
            this.holder.nameText.setTextColor(Color.parseColor("#16DFF7"));
        } else {
            this.holder.animIcon.setVisibility(View.INVISIBLE);
            this.holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        this.holder.nameText.setText(recordedFile.file.getName());
        return convertView;
    }
}
