package unnamed;

import android.text.TextUtils;

final class CommaListMerger extends ListMerger {
    // Strips leading and trailing commas from the value.
    private static String trimCommas(String value) {
        // Null and empty values are returned unchanged.
        if (!TextUtils.isEmpty(value)) {
            int sData = 0;
            int eData = value.length();
            while (sData < value.length() && value.charAt(sData) == ',') {
                sData++;
            }
            while (eData > sData && value.charAt(eData - 1) == ',') {
                eData--;
            }
            // Returns the same instance when neither end has a comma.
            if (sData != 0 || eData != value.length()) {
                value = value.substring(sData, eData);
            }
        }
        return value;
    }

    @Override
    public final String merge(String a, String b) {
        a = trimCommas(a);
        b = trimCommas(b);
        // Joining only when both sides are non-empty avoids stray commas, e.g. ",x," and "y" give
        // "x,y".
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
