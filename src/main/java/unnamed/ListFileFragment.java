/*
 * Fragment that inflates the list layout and fills its ListView from a PlayingFileAdapter built on
 * the host activity. Item taps go to FileItemClickListener, which passes the position and path on
 * to FilePlayActivity. A ViewPage:Status key is written on save and looked up on recreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbevex.media.voice.recorder.pro.R;

public final class ListFileFragment extends BaseFragment {
    private PlayingFileAdapter adapter;

    /**
     * Plain factory that sets no arguments bundle.
     */
    public static ListFileFragment newInstance() {
        return new ListFileFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.containsKey("ViewPage:Status");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ViewPage:Status", "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list_file,
                container,
                false);

        ListView listView = (ListView) view.findViewById(R.id.lv_fragment);
        // The adapter is built from getActivity(), so this view must be created while the fragment
        // is attached. A new adapter replaces the field each time the view is recreated.
        adapter = new PlayingFileAdapter(getActivity());
        listView.setAdapter(adapter);
        // The listener does not use the fragment passed in. It reads rows from
        // RecordingListAdapter's static list.
        listView.setOnItemClickListener(new FileItemClickListener(this));
        return view;
    }

}
