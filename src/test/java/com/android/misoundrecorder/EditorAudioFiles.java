/*
 * Builds synthetic recordings on disk for tests. tone renders the per-second loudness list into
 * interleaved 16-bit samples, and mp3 and wav both call it and write those samples in their own
 * format. Each writer creates missing parent folders, overwrites the file and returns it.
 */
package com.android.misoundrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test recordings for the editor tests: MP3 made with the record screen's own encoder (CBR) and
 * 16-bit WAV with a 44-byte header. The signal is a 440 Hz tone whose loudness is given per
 * second (0 = silence), so louder seconds must show larger frame gains.
 */
public final class EditorAudioFiles {

    /**
     * Returns sampleRate × seconds frames, with the same sample copied to every channel. For
     * example, 8000 Hz, 2 channels and {0, 1} give 32000 shorts, of which the first 16000 are
     * silent. A level of 1 peaks at 30000, inside the short range.
     */
    public static short[] tone(int sampleRate, int channels, double[] levelPerSecond) {
        int frames = sampleRate * levelPerSecond.length;
        short[] pcm = new short[frames * channels];
        for (int i = 0; i < frames; i++) {
            double level = levelPerSecond[i / sampleRate];
            short v = (short) (level * 30000 * Math.sin(2 * Math.PI * 440 * i / sampleRate));
            for (int c = 0; c < channels; c++) {
                pcm[i * channels + c] = v;
            }
        }
        return pcm;
    }

    public static File mp3(File file, int sampleRate, int channels, int kbps, double[] levelPerSecond) throws IOException {
        RecorderService.Mp3Encoder encoder = new RecorderService.Mp3Encoder(sampleRate, channels, kbps, 7, 1.0f);
        short[] pcm = tone(sampleRate, channels, levelPerSecond);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[1 << 20];
        // The encoder is fed 4096 frames at a time, and the last chunk holds only the n leftover
        // shorts. Each call's returned byte count is written out of the 1 MiB buffer.
        short[] chunk = new short[4096 * channels];
        for (int off = 0; off < pcm.length; off += chunk.length) {
            int n = Math.min(chunk.length, pcm.length - off);
            System.arraycopy(pcm, off, chunk, 0, n);
            out.write(buf, 0, encoder.encode(chunk, n, buf));
        }
        out.write(buf, 0, encoder.flush(buf));
        encoder.close();
        out.close();
        return file;
    }

    public static File wav(File file, int sampleRate, int channels, double[] levelPerSecond) throws IOException {
        short[] pcm = tone(sampleRate, channels, levelPerSecond);
        byte[] data = new byte[pcm.length * 2];
        // Each sample is split little-endian, low byte first, so -2 (0xFFFE) becomes 0xFE then
        // 0xFF.
        for (int i = 0; i < pcm.length; i++) {
            data[2 * i] = (byte) pcm[i];
            data[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus its first 8 bytes, which is 36 header bytes plus
        // the data. The fmt chunk declares PCM (1), a byte rate of rate × channels × 2, and a
        // block align of channels × 2.
        h.put("RIFF".getBytes("US-ASCII")).putInt(36 + data.length).put("WAVE".getBytes("US-ASCII"));
        h.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        h.put("data".getBytes("US-ASCII")).putInt(data.length);
        fos.write(h.array());
        fos.write(data);
        fos.close();
        return file;
    }
}
