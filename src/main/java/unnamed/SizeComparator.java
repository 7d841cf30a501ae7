/*
 * Orders recordings by file length in bytes, smallest first when ascending is true. A missing file
 * reports length 0, so it sorts first ascending.
 */
package unnamed;

import java.util.Comparator;

final class SizeComparator implements Comparator {
    private boolean ascending;

    SizeComparator(RecordingListAdapter manager, boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o, Object o2) {
        RecordedFile file = (RecordedFile) o;
        RecordedFile file2 = (RecordedFile) o2;
        return ascending ? Long.valueOf(file.file.length()).compareTo(Long.valueOf(file2.file.length())) : Long.valueOf(file2.file.length()).compareTo(Long.valueOf(file.file.length()));
    }
}
