package unnamed;

import java.util.Comparator;

/**
 * Durations are re-read from metadata for both files on every comparison, in whole seconds, with
 * unreadable files counted as 0. When both durations are 0 the files tie.
 */
final class DurationComparator implements Comparator {
    private RecordingListAdapter manager;
    private boolean ascending;

    DurationComparator(RecordingListAdapter manager, boolean ascending) {
        this.manager = manager;
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o, Object o2) {
        final RecordedFile file = (RecordedFile) o;
        final RecordedFile file2 = (RecordedFile) o2;
        long l = 0;
        long l2 = 0;
        try {
            l = RecordingListAdapter.getDurationSeconds(file.file.getPath());
            l2 = RecordingListAdapter.getDurationSeconds(file2.file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (l != 0 || l2 != 0) ? (ascending ? Long.valueOf(l).compareTo(Long.valueOf(l2)) : Long.valueOf(l2).compareTo(Long.valueOf(l))) : 0;
    }
}
