/*
 * Merges two comma-separated lists into one string: each input loses its outer commas, then both
 * are joined by one comma, or the non-empty one is returned alone.
 */
package unnamed;

import android.text.TextUtils;

final class CommaListMerger extends ListMerger {
    // Strips leading and trailing commas from the value.
    private static String trimCommas(String value) {
        if (!TextUtils.isEmpty(value)) {
            int start = 0;
            int end = value.length();
            while (start < value.length() && value.charAt(start) == ',') {
                start++;
            }
            while (end > start && value.charAt(end - 1) == ',') {
                end--;
            }
            if (start != 0 || end != value.length()) {
                value = value.substring(start, end);
            }
        }
        return value;
    }

    @Override
    public final String merge(String a, String b) {
        a = trimCommas(a);
        b = trimCommas(b);
        // Example: ",x," and "y," give "x,y"; when a is null or empty after trimming, b is
        // returned as trimmed, so null or empty passes through.
        String out = b;
        if (!TextUtils.isEmpty(a)) {
            if (TextUtils.isEmpty(b)) {
                out = a;
            } else {
                out = a + "," + b;
            }
        }
        return out;
    }
}
