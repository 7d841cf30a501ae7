package com.welbevex.media.voice.recorder.pro;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** File checks shared by the record tests: MP3 frame walk and WAV header fields. */
public final class RecordRulesTestSupport {

    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    /**
     * Walks the file frame by frame from its first byte: every frame must carry a valid MPEG-1
     * Layer III mono header with the given bit rate and sample rate, and the frames must end
     * exactly at the end of the file. Returns the number of frames.
     */
    public static int countMp3Frames(File file, int kbps, int sampleRate) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int offset = 0;
        int frames = 0;
        while (offset < data.length) {
            assertTrue("header at " + offset, offset + 4 <= data.length);
            int b1 = data[offset] & 255, b2 = data[offset + 1] & 255, b3 = data[offset + 2] & 255, b4 = data[offset + 3] & 255;
            assertEquals("sync at " + offset, 0xFF, b1);
            assertEquals("sync/MPEG-1/Layer III at " + offset, 0xFA, b2 & 0xFE);
            assertEquals("bit rate at " + offset, kbps, MPEG1_L3_KBPS[b3 >> 4]);
            assertEquals("sample rate at " + offset, sampleRate, MPEG1_RATES[(b3 >> 2) & 3]);
            assertEquals("mono at " + offset, 3, b4 >> 6);
            int length = 144000 * kbps / sampleRate + ((b3 >> 1) & 1);
            offset += length;
            frames++;
        }
        assertEquals("frames end with the file", data.length, offset);
        return frames;
    }

    public static byte[] readHeader(File file) throws IOException {
        byte[] header = new byte[44];
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        raf.readFully(header);
        raf.close();
        return header;
    }

    static int le32(byte[] b, int at) {
        return (b[at] & 255) | (b[at + 1] & 255) << 8 | (b[at + 2] & 255) << 16 | (b[at + 3] & 255) << 24;
    }

    static int le16(byte[] b, int at) {
        return (b[at] & 255) | (b[at + 1] & 255) << 8;
    }

    public static void assertWavHeader(byte[] h, long fileLength, int sampleRate, int channels) {
        assertEquals("RIFF", new String(h, 0, 4));
        assertEquals(fileLength - 8, le32(h, 4));
        assertEquals("WAVE", new String(h, 8, 4));
        assertEquals("fmt ", new String(h, 12, 4));
        assertEquals(16, le32(h, 16));
        assertEquals(1, le16(h, 20));
        assertEquals(channels, le16(h, 22));
        assertEquals(sampleRate, le32(h, 24));
        assertEquals(sampleRate * channels * 2, le32(h, 28));
        assertEquals(channels * 2, le16(h, 32));
        assertEquals(16, le16(h, 34));
        assertEquals("data", new String(h, 36, 4));
        assertEquals(fileLength - 44, le32(h, 40));
    }
}
