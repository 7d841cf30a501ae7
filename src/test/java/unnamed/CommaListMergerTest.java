/*
 * Checks that merging two comma lists drops stray commas, so a value of commas only adds nothing
 * and two give an empty string.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CommaListMergerTest {

    @Test
    public void mergeDropsStrayCommasAndValuesOfCommasOnly() {
        CommaListMerger merger = new CommaListMerger();
        assertEquals("x,y", merger.merge(",x,", "y"));
        assertEquals("y", merger.merge(",,,", "y"));
        assertEquals("", merger.merge(",", ","));
    }
}
