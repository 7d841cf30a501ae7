package unnamed;

public final class AppConstants {
	public static String deleteAction = "BROADCAT_DELETE_FILE";
	public static String renameAction = "BROADCAT_MODIFY_FILE_NEW_NAME";
	/** Result code a list broadcast may carry; the record screen only compares it. */
	public static final int RESULT_CODE = 0;
    
    /**
     * Evaluates to 12; the rate array in the static block below is local.
     */
    public static int previewFadeout = 12 + 0;

    static {
        // supported sample rates (not used)
        int[] sampleRates = {8000, 11025, 16000, 22050, 32000, 44100};
    }
}
