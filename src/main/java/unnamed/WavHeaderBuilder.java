/*
 * Builds the 44-byte canonical WAV header for 16-bit PCM audio from a sample rate, channel count
 * and frame count, all in the constructor, and keeps it in header. Multi-byte fields are written
 * little-endian by masking and shifting. toString renders the header as a hex dump for inspection.
 */
package unnamed;

public final class WavHeaderBuilder {

  private int sampleRate;
  private int channels;
  private int frameCount;
  private int blockAlign;
  byte[] header;

  public WavHeaderBuilder(int aSampleRate, int aChannels, int aFrameCount) {
    sampleRate = aSampleRate;
    channels = aChannels;
    frameCount = aFrameCount;
    // Two bytes per sample, because bits per sample is fixed at 16 below; stereo gives 4.
    blockAlign = channels * 2;
    header = null;

    byte[] bHeader = new byte[44];
    byte[] intByte = new byte[4];
    byte[] shortByte = new byte[2];

    // Header fields according to the wav file format convention

    // ChunkID
    System.arraycopy("RIFF".getBytes(), 0, bHeader, 0, 4);

    // ChunkSize
    int chunkSize = frameCount * blockAlign + 36;
    // Example: 1000 stereo frames give 4000 data bytes plus the 36 header bytes that follow this
    // field, so 4036, written lowest byte first.
    bHeader[4] = (byte) (chunkSize & 0xFF);
    bHeader[5] = (byte) ((chunkSize >> 8) & 0xFF);
    bHeader[6] = (byte) ((chunkSize >> 16) & 0xFF);
    bHeader[7] = (byte) ((chunkSize >> 24) & 0xFF);

    // Format
    System.arraycopy("WAVE".getBytes(), 0, bHeader, 8, 4);

    // Subchunk1ID
    System.arraycopy("fmt ".getBytes(), 0, bHeader, 12, 4);

    // Subchunk1Size
    intByte[0] = 16;
    // Only the low byte is set, so the little-endian value read back is 16, the fmt chunk size for
    // PCM.
    System.arraycopy(intByte, 0, bHeader, 16, 4);

    // AudioFormat - PCM (uncompressed) = 1
    shortByte[0] = 1;
    System.arraycopy(shortByte, 0, bHeader, 20, 2);

    // NumChannels (mono = 1, stereo=2, etc.)
    bHeader[22] = (byte) (channels & 0xFF);
    bHeader[23] = (byte) ((channels >> 8) & 0xFF);

    // Sample Rate
    bHeader[24] = (byte) (sampleRate & 0xFF);
    bHeader[25] = (byte) ((sampleRate >> 8) & 0xFF);
    bHeader[26] = (byte) ((sampleRate >> 16) & 0xFF);
    bHeader[27] = (byte) ((sampleRate >> 24) & 0xFF);

    // ByteRate
    int byteRate = sampleRate * blockAlign;
    // Example: 44100 Hz stereo gives 44100 * 4 = 176400 bytes per second.
    bHeader[28] = (byte) (byteRate & 0xFF);
    bHeader[29] = (byte) ((byteRate >> 8) & 0xFF);
    bHeader[30] = (byte) ((byteRate >> 16) & 0xFF);
    bHeader[31] = (byte) ((byteRate >> 24) & 0xFF);

    // BlockAlign
    bHeader[32] = (byte) (blockAlign & 0xFF);
    bHeader[33] = (byte) ((blockAlign >> 8) & 0xFF);

    // BitsPerSample (Bits per sample : 16bits)
    byte[] bitsByte = new byte[2];
    bitsByte[0] = 16;
    System.arraycopy(bitsByte, 0, bHeader, 34, 2);

    // data chunk ID
    System.arraycopy("data".getBytes(), 0, bHeader, 36, 4);

    // data chunk size
    int dataChunkSize = frameCount * blockAlign;
    // This is the size of the PCM samples alone, excluding all 44 header bytes.
    bHeader[40] = (byte) (dataChunkSize & 0xFF);
    bHeader[41] = (byte) ((dataChunkSize >> 8) & 0xFF);
    bHeader[42] = (byte) ((dataChunkSize >> 16) & 0xFF);
    bHeader[43] = (byte) ((dataChunkSize >> 24) & 0xFF);
    
    // Write it into memory
    header = bHeader;      
  }

  @Override
  public String toString() {
    String result = "";
    if (header != null) {
      int _32bytes = 0;
      for (byte b : header) {
        // A line break comes before every 32nd byte and a space before every 4th byte within a
        // line. The 44 bytes therefore print as two lines: eight groups, then three.
        final boolean newline = _32bytes > 0 && _32bytes % 32 == 0;
        final boolean space = (!newline && _32bytes > 0 && _32bytes % 4 == 0);
        if (newline) {
          result += '\n';
        }
        if (space) {
          result += ' ';
        }
        result += String.format("%02x", b);
        ++_32bytes;
      }
    }
    return result;
  }
}
