/*
 * Orders recordings by file name with String.compareTo, which is case-sensitive. Ascending,
 * "Zoo.mp3" therefore comes before "apple.mp3", because 'Z' sorts below 'a'.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator {
    private boolean ascending;

    NameComparator(RecordingListAdapter manager, boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o, Object o2) {
        RecordedFile file = (RecordedFile) o;
        RecordedFile file2 = (RecordedFile) o2;
        return ascending ? file.file.getName().compareTo(file2.file.getName()) : file2.file.getName().compareTo(file.file.getName());
    }
}
