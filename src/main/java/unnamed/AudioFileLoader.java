package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * Reads and writes the recordings the editor works on, without decoding them.
 * <p>
 * MP3: the frame headers are scanned (MPEG-1, 2 and 2.5 Layer III) and each frame's byte offset,
 * length and gain are kept; the gain is the largest global_gain of the frame's side info. A leading
 * Xing/"Info" tag frame (or the empty frame an encoder reserves for it) is left out of the index.
 * A selection is written by copying whole frames.
 * <p>
 * WAV: 16-bit PCM; a frame is {@link #WAV_SAMPLES_PER_FRAME} samples and its gain is the largest
 * absolute sample. A selection is written as a new 44-byte header followed by the PCM bytes.
 */
public class AudioFileLoader {
    public static final int WAV_SAMPLES_PER_FRAME = 1024;

    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    // Indexed by the header's version bits: 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1.
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private File mInputFile;
    private String mFileType;
    private int mFileSize;
    private int mSampleRate;
    private int mChannels;
    private int mSamplesPerFrame;
    private int mBitrateKbps;
    private int mNumFrames;
    private int[] mFrameGains = new int[0];
    // MP3 only
    private int[] mFrameOffsets = new int[0];
    private int[] mFrameLens = new int[0];
    // WAV only
    private int mDataOffset;
    private int mDataLength;
    private int mBlockAlign;

    /**
     * Reads the file at path. Returns null when the extension is neither mp3 nor wav, throws when
     * the file cannot be read, and stops early (keeping what was read) when cb returns false.
     */
    public static AudioFileLoader load(String path, ProgressCallback cb) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase(Locale.US);
        AudioFileLoader loader = new AudioFileLoader();
        loader.mInputFile = file;
        if (name.endsWith(".mp3")) {
            loader.readMp3(cb);
        } else if (name.endsWith(".wav")) {
            loader.readWav(cb);
        } else {
            return null;
        }
        return loader;
    }

    public String getFileType() {
        return mFileType;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getBitrateKbps() {
        return mBitrateKbps;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    /**
     * Byte offset of a frame in the file, so that a range of whole frames can be played on its
     * own. Frames at or past the end give the end of the last frame. WAV PCM bytes have no header,
     * so a WAV range is played from a copy written with writeFile.
     */
    public int getFrameByteOffset(int frame) {
        if ("WAV".equals(mFileType)) {
            long sampleFrame = Math.min((long) Math.max(frame, 0) * WAV_SAMPLES_PER_FRAME, mDataLength / mBlockAlign);
            return (int) (mDataOffset + sampleFrame * mBlockAlign);
        }
        if (mNumFrames == 0) {
            return 0;
        }
        if (frame < 0) {
            frame = 0;
        }
        if (frame >= mNumFrames) {
            return mFrameOffsets[mNumFrames - 1] + mFrameLens[mNumFrames - 1];
        }
        return mFrameOffsets[frame];
    }

    /** Writes frames startFrame .. startFrame + numFrames - 1 to outFile. */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        writeRanges(outFile, new int[]{startFrame, numFrames});
    }

    /** Writes two frame ranges back to back. */
    public void writeFile(File outFile, int startFrame1, int numFrames1, int startFrame2, int numFrames2) throws IOException {
        writeRanges(outFile, new int[]{startFrame1, numFrames1, startFrame2, numFrames2});
    }

    /** Writes two frame ranges back to back; the second may start before the first ends. */
    public void writeCutFadeFile(File outFile, int startFrame1, int numFrames1, int startFrame2, int numFrames2) throws IOException {
        writeRanges(outFile, new int[]{startFrame1, numFrames1, startFrame2, numFrames2});
    }

    private void readMp3(ProgressCallback cb) throws IOException {
        mFileType = "MP3";
        mFileSize = (int) mInputFile.length();
        int capacity = mFileSize / 200 + 16;
        int[] offsets = new int[capacity];
        int[] lens = new int[capacity];
        int[] gains = new int[capacity];
        int count = 0;
        long audioBytes = 0;
        int versionBits = -1;
        int rateIndex = -1;

        InputStream in = new BufferedInputStream(new FileInputStream(mInputFile), 65536);
        try {
            byte[] frame = new byte[4096];
            int pos = 0;
            if (readFully(in, frame, 0, 4) < 4) {
                frame = null;
            } else if (frame[0] == 'I' && frame[1] == 'D' && frame[2] == '3') {
                // ID3v2 tag: 10-byte header, syncsafe size, optional 10-byte footer.
                if (readFully(in, frame, 4, 6) < 6) {
                    frame = null;
                } else {
                    int size = ((frame[6] & 0x7f) << 21) | ((frame[7] & 0x7f) << 14)
                            | ((frame[8] & 0x7f) << 7) | (frame[9] & 0x7f);
                    if ((frame[5] & 0x10) != 0) {
                        size += 10;
                    }
                    skipFully(in, size);
                    pos = 10 + size;
                    if (readFully(in, frame, 0, 4) < 4) {
                        frame = null;
                    }
                }
            }
            while (frame != null) {
                int h1 = frame[1] & 0xff;
                int h2 = frame[2] & 0xff;
                int version = (h1 >> 3) & 3;
                int layer = (h1 >> 1) & 3;
                int brIndex = (h2 >> 4) & 15;
                int srIndex = (h2 >> 2) & 3;
                boolean valid = (frame[0] & 0xff) == 0xff && (h1 & 0xe0) == 0xe0
                        && version != 1 && layer == 1 && brIndex != 0 && brIndex != 15 && srIndex != 3
                        && (versionBits < 0 || (version == versionBits && srIndex == rateIndex));
                if (!valid) {
                    // Not a frame header here: slide one byte on.
                    frame[0] = frame[1];
                    frame[1] = frame[2];
                    frame[2] = frame[3];
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    frame[3] = (byte) b;
                    pos++;
                    continue;
                }
                boolean mpeg1 = version == 3;
                int sampleRate = SAMPLE_RATES[version][srIndex];
                int bitrate = mpeg1 ? MPEG1_BITRATES[brIndex] : MPEG2_BITRATES[brIndex];
                int padding = (h2 >> 1) & 1;
                int frameLen = (mpeg1 ? 144000 : 72000) * bitrate / sampleRate + padding;
                if (frameLen > frame.length) {
                    frame = Arrays.copyOf(frame, frameLen);
                }
                if (readFully(in, frame, 4, frameLen - 4) < frameLen - 4) {
                    break; // a cut-off last frame is left out
                }
                boolean crc = (h1 & 1) == 0;
                boolean mono = ((frame[3] & 0xff) >> 6) == 3;
                int sideStart = 4 + (crc ? 2 : 0);
                int sideLen = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);

                if (count == 0 && isTagFrame(frame, sideStart, sideLen, frameLen)) {
                    // The Xing/"Info" tag frame describes the whole file; it holds no audio.
                } else {
                    if (versionBits < 0) {
                        versionBits = version;
                        rateIndex = srIndex;
                        mSampleRate = sampleRate;
                        mChannels = mono ? 1 : 2;
                        mSamplesPerFrame = mpeg1 ? 1152 : 576;
                    }
                    if (count == offsets.length) {
                        offsets = Arrays.copyOf(offsets, count * 2);
                        lens = Arrays.copyOf(lens, count * 2);
                        gains = Arrays.copyOf(gains, count * 2);
                    }
                    offsets[count] = pos;
                    lens[count] = frameLen;
                    gains[count] = frameGain(frame, sideStart, mpeg1, mono ? 1 : 2);
                    audioBytes += frameLen;
                    count++;
                }
                pos += frameLen;
                if (cb != null && count % 100 == 0 && !cb.onProgress(pos / (double) mFileSize)) {
                    break;
                }
                if (readFully(in, frame, 0, 4) < 4) {
                    break;
                }
            }
        } finally {
            in.close();
        }
        mNumFrames = count;
        mFrameOffsets = Arrays.copyOf(offsets, count);
        mFrameLens = Arrays.copyOf(lens, count);
        mFrameGains = Arrays.copyOf(gains, count);
        if (count > 0) {
            mBitrateKbps = (int) (audioBytes * 8.0 * mSampleRate / ((double) count * mSamplesPerFrame) / 1000.0 + 0.5);
        }
    }

    /**
     * A tag frame carries "Xing" or "Info" right after its side info; an encoder that reserved the
     * frame but never filled it leaves it all zero.
     */
    private static boolean isTagFrame(byte[] frame, int sideStart, int sideLen, int frameLen) {
        int tag = sideStart + sideLen;
        if (tag + 4 <= frameLen) {
            String id = new String(frame, tag, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (id.equals("Xing") || id.equals("Info")) {
                return true;
            }
        }
        for (int i = 4; i < frameLen; i++) {
            if (frame[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The largest global_gain (8 bits) over the frame's granules and channels that carry any bits,
     * read straight from the side info; 0 when none does (silence). MPEG-1: 9-bit main_data_begin,
     * private bits, scfsi, then 59 bits per granule and channel (two granules). MPEG-2/2.5: 8-bit
     * main_data_begin, private bits, then 63 bits per channel (one granule). global_gain follows
     * part2_3_length (12) and big_values (9); an empty part2_3_length means the block is silent and
     * its gain says nothing.
     */
    static int frameGain(byte[] frame, int sideStart, boolean mpeg1, int channels) {
        int bit;
        int granules;
        int blockBits;
        if (mpeg1) {
            bit = 9 + (channels == 1 ? 5 : 3) + 4 * channels;
            granules = 2;
            blockBits = 59;
        } else {
            bit = 8 + (channels == 1 ? 1 : 2);
            granules = 1;
            blockBits = 63;
        }
        int gain = 0;
        for (int gr = 0; gr < granules; gr++) {
            for (int ch = 0; ch < channels; ch++) {
                int g = readBits(frame, sideStart, bit + 21, 8);
                if (readBits(frame, sideStart, bit, 12) > 0 && g > gain) {
                    gain = g;
                }
                bit += blockBits;
            }
        }
        return gain;
    }

    private static int readBits(byte[] data, int byteStart, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bitOffset + i;
            int bitValue = (data[byteStart + (b >> 3)] >> (7 - (b & 7))) & 1;
            value = (value << 1) | bitValue;
        }
        return value;
    }

    private void readWav(ProgressCallback cb) throws IOException {
        mFileType = "WAV";
        mFileSize = (int) mInputFile.length();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(mInputFile), 65536));
        try {
            byte[] id = new byte[4];
            in.readFully(id);
            int riffSize = readIntLE(in);
            byte[] wave = new byte[4];
            in.readFully(wave);
            if (!"RIFF".equals(ascii(id)) || !"WAVE".equals(ascii(wave))) {
                throw new IOException("Not a WAV file");
            }
            int pos = 12;
            int format = 0;
            int bits = 0;
            boolean haveFmt = false;
            while (true) {
                in.readFully(id);
                long size = readIntLE(in) & 0xffffffffL;
                pos += 8;
                String chunk = ascii(id);
                if (chunk.equals("fmt ")) {
                    format = readShortLE(in);
                    mChannels = readShortLE(in);
                    mSampleRate = readIntLE(in);
                    readIntLE(in); // byte rate
                    mBlockAlign = readShortLE(in);
                    bits = readShortLE(in);
                    skipFully(in, size - 16 + (size & 1));
                    pos += size + (size & 1);
                    haveFmt = true;
                } else if (chunk.equals("data")) {
                    mDataOffset = pos;
                    mDataLength = (int) Math.min(size, (long) mFileSize - pos);
                    break;
                } else {
                    skipFully(in, size + (size & 1));
                    pos += size + (size & 1);
                }
            }
            if (!haveFmt || format != 1 || bits != 16 || mChannels < 1 || mBlockAlign != 2 * mChannels || mSampleRate <= 0) {
                throw new IOException("Unsupported WAV format");
            }
            mSamplesPerFrame = WAV_SAMPLES_PER_FRAME;
            mBitrateKbps = (int) (mSampleRate * mBlockAlign * 8L / 1000.0 + 0.5);
            int sampleFrames = mDataLength / mBlockAlign;
            int numFrames = (sampleFrames + WAV_SAMPLES_PER_FRAME - 1) / WAV_SAMPLES_PER_FRAME;
            int[] gains = new int[numFrames];
            byte[] buf = new byte[WAV_SAMPLES_PER_FRAME * mBlockAlign];
            int count = 0;
            int remaining = sampleFrames * mBlockAlign;
            while (count < numFrames) {
                int len = Math.min(buf.length, remaining);
                in.readFully(buf, 0, len);
                int max = 0;
                for (int i = 0; i + 1 < len; i += 2) {
                    int s = Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8)));
                    if (s > max) {
                        max = s;
                    }
                }
                gains[count++] = max;
                remaining -= len;
                if (cb != null && count % 100 == 0
                        && !cb.onProgress((mDataOffset + (sampleFrames * mBlockAlign - remaining)) / (double) mFileSize)) {
                    break;
                }
            }
            mNumFrames = count;
            mFrameGains = Arrays.copyOf(gains, count);
        } catch (EOFException e) {
            throw new IOException("Truncated WAV file", e);
        } finally {
            in.close();
        }
    }

    private void writeRanges(File outFile, int[] ranges) throws IOException {
        RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile), 65536);
        try {
            byte[] buf = new byte[65536];
            if ("WAV".equals(mFileType)) {
                int totalSampleFrames = mDataLength / mBlockAlign;
                long[][] byteRanges = new long[ranges.length / 2][];
                int outSampleFrames = 0;
                for (int r = 0; r < ranges.length; r += 2) {
                    long first = Math.min((long) Math.max(ranges[r], 0) * WAV_SAMPLES_PER_FRAME, totalSampleFrames);
                    long last = Math.min((long) Math.max(ranges[r], 0) * WAV_SAMPLES_PER_FRAME
                            + (long) Math.max(ranges[r + 1], 0) * WAV_SAMPLES_PER_FRAME, totalSampleFrames);
                    byteRanges[r / 2] = new long[]{mDataOffset + first * mBlockAlign, (last - first) * mBlockAlign};
                    outSampleFrames += (int) (last - first);
                }
                out.write(new WavHeaderBuilder(mSampleRate, mChannels, outSampleFrames).header, 0, 44);
                for (long[] range : byteRanges) {
                    copy(in, out, range[0], range[1], buf);
                }
            } else {
                for (int r = 0; r < ranges.length; r += 2) {
                    int first = Math.min(Math.max(ranges[r], 0), mNumFrames);
                    int end = Math.min(first + Math.max(ranges[r + 1], 0), mNumFrames);
                    for (int i = first; i < end; i++) {
                        copy(in, out, mFrameOffsets[i], mFrameLens[i], buf);
                    }
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void copy(RandomAccessFile in, OutputStream out, long offset, long length, byte[] buf) throws IOException {
        in.seek(offset);
        while (length > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            length -= n;
        }
    }

    private static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int done = 0;
        while (done < len) {
            int n = in.read(buf, off + done, len - done);
            if (n < 0) {
                break;
            }
            done += n;
        }
        return done;
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        return b0 | (b1 << 8);
    }

    private static String ascii(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
