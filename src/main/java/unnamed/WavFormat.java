package unnamed;

/**
 * Class that represents the format of a WAV file and is used
 * to determine the resulting data format of a recording.
 *
 */
public final class WavFormat {
    /**
     * WAV file Mono or Stereo
     */
    public short channels;

    /**
     * WAV samples sample rate
     */
    public int sampleRate;

    /**
     * Bits per sample data value in WAV file
     */
    public short bitsPerSample;

    /**
     * Length of the WAV file audio data
     */
    public int dataLength;

    /**
     * Every instance has dataLength -1, because the private constructor ignores the size it is
     * given.
     */
    public WavFormat(int theSampleRate, short theChannels, short theBitsPerSample) {
    	this(theSampleRate, theChannels, theBitsPerSample, -1);
    }
    
    /**
     * Constructor for the Wav file that determines the format
     * of the audio data being recorded.
     * 
     * @param theSampleRate the recording sample rate
     * @param theChannels the number of reported track channels (mono/stereo = 1/2)
     * @param theBitsPerSample the notional number of bits per data sample (8/16)
     * @param theDataSize not used; the data length is always set to -1
     */
    private WavFormat(int theSampleRate, short theChannels, short theBitsPerSample, 
            int theDataSize) {
        // Each check throws IllegalArgumentException before the constructor returns, so a value
        // outside the allowed sets never yields an instance.
        if (theChannels == 1 || theChannels == 2)
            channels = theChannels;
        else
            throw new IllegalArgumentException("Channel number must be 1(mono) or 2(stereo)");
        // Only these four rates are accepted; 8000 or 32000, for example, throw here.
        if (theSampleRate == 44100 ||
        		theSampleRate == 22050 ||
        		theSampleRate == 16000 ||
        		theSampleRate == 11025) {
            sampleRate = theSampleRate;
        } else {
            throw new IllegalArgumentException("Invalid sample rate given");
        }
        if ( (theBitsPerSample == 8) || (theBitsPerSample == 16) )
            bitsPerSample = theBitsPerSample;
        else
            throw new IllegalArgumentException("Invalid bit rate (must be 8 or 16)");
        // theDataSize is not read, so this holds whatever size was passed.
        dataLength = -1;
    }
}
