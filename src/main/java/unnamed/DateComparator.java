/*
 * Orders recordings by their files' last-modified time, oldest first when ascending is true and
 * newest first otherwise. A missing file reports 0 and so counts as oldest.
 */
package unnamed;

import java.util.Comparator;

final class DateComparator implements Comparator {
    private boolean ascending;

    DateComparator(RecordingListAdapter manager, boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o, Object o2) {
        RecordedFile file = (RecordedFile) o;
        RecordedFile file2 = (RecordedFile) o2;
        final Long value = file.file.lastModified();
        final Long value2 = file2.file.lastModified();
        return ascending ? value.compareTo(value2) : value2.compareTo(value);
    }
}
