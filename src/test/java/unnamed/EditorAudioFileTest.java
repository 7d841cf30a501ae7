package unnamed;

import com.android.misoundrecorder.EditorAudioFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the editor's reader/writer rests on: MP3 frame parsing for MPEG-1, 2 and 2.5, the
 * gains, leading metadata, WAV parsing, and what a written selection holds.
 */
public class EditorAudioFileTest {
    // second 1 is silence, seconds 2 and 3 are loud
    private static final double[] LEVELS = {0.05, 0.0, 0.9, 0.9};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static double meanGain(AudioFileLoader f, int second) {
        int from = (int) Math.ceil(second * (double) f.getSampleRate() / f.getSamplesPerFrame()) + 2;
        int to = (int) ((second + 1) * (double) f.getSampleRate() / f.getSamplesPerFrame()) - 2;
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += f.getFrameGains()[i];
        }
        return sum / (to - from);
    }

    @Test
    public void mp3FramesOfMpeg1And2And25() throws Exception {
        // rate, channels, kbps, samples per frame
        int[][] cases = {{44100, 1, 128, 1152}, {44100, 2, 128, 1152}, {22050, 1, 64, 576}, {16000, 1, 32, 576}, {11025, 1, 32, 576}, {8000, 1, 16, 576}};
        for (int[] c : cases) {
            File mp3 = EditorAudioFiles.mp3(new File(tmp.getRoot(), c[0] + "_" + c[1] + ".mp3"), c[0], c[1], c[2], LEVELS);
            AudioFileLoader f = AudioFileLoader.load(mp3.getPath(), null);
            String name = c[0] + " Hz";
            assertEquals(name, "MP3", f.getFileType());
            assertEquals(name, c[0], f.getSampleRate());
            assertEquals(name, c[3], f.getSamplesPerFrame());
            assertEquals(name, c[2], f.getBitrateKbps());
            // All samples are there, plus at most the encoder's delay and padding (< 3 frames).
            long samples = (long) f.getNumFrames() * f.getSamplesPerFrame();
            assertTrue(name, samples >= 4L * c[0] && samples < 4L * c[0] + 3 * c[3]);
            // The frames cover the file from its first byte to its last, each at its offset.
            assertEquals(name, 0, f.getFrameByteOffset(0));
            assertEquals(name, mp3.length(), f.getFrameByteOffset(f.getNumFrames()));
            byte[] bytes = Files.readAllBytes(mp3.toPath());
            for (int i = 0; i < f.getNumFrames(); i++) {
                int at = f.getFrameByteOffset(i);
                assertEquals(name, 0xff, bytes[at] & 0xff);
                assertEquals(name, 0xe0, bytes[at + 1] & 0xe0);
                assertTrue(name, f.getFrameByteOffset(i + 1) > at);
            }
            // Gains: silence is 0, loud seconds above quiet ones.
            assertEquals(name, 0.0, meanGain(f, 1), 0.0);
            assertTrue(name, meanGain(f, 2) > meanGain(f, 0) + 5);
            assertTrue(name, meanGain(f, 3) > meanGain(f, 0) + 5);
        }
    }

    @Test
    public void leadingTagFrameAndId3AreNotAudio() throws Exception {
        File plain = EditorAudioFiles.mp3(new File(tmp.getRoot(), "plain.mp3"), 44100, 1, 128, LEVELS);
        AudioFileLoader a = AudioFileLoader.load(plain.getPath(), null);
        // An "Info" frame in front, as LAME writes it for a CBR file: the first frame's header,
        // zero side info (17 bytes, MPEG-1 mono), "Info", its flags and the frame count.
        byte[] plainBytes = Files.readAllBytes(plain.toPath());
        byte[] info = new byte[a.getFrameByteOffset(1)];
        System.arraycopy(plainBytes, 0, info, 0, 4);
        ByteBuffer.wrap(info, 4 + 17, 12).put("Info".getBytes("US-ASCII")).putInt(1).putInt(a.getNumFrames());
        File tagged = new File(tmp.getRoot(), "tagged.mp3");
        FileOutputStream tos = new FileOutputStream(tagged);
        tos.write(info);
        tos.write(plainBytes);
        tos.close();
        AudioFileLoader b = AudioFileLoader.load(tagged.getPath(), null);
        assertEquals(a.getNumFrames(), b.getNumFrames());
        assertEquals(tagged.length() - plain.length(), b.getFrameByteOffset(0));
        assertArrayEquals(a.getFrameGains(), b.getFrameGains());
        // Writing from frame 0 leaves the tag frame out.
        File out = new File(tmp.getRoot(), "out.mp3");
        b.writeFile(out, 0, b.getNumFrames());
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(out.toPath()));

        // An ID3v2 tag in front (10-byte header, syncsafe size 300) is skipped.
        File id3 = new File(tmp.getRoot(), "id3.mp3");
        FileOutputStream os = new FileOutputStream(id3);
        byte[] header = {'I', 'D', '3', 3, 0, 0, 0, 0, 2, 44};
        os.write(header);
        os.write(new byte[300]);
        os.write(Files.readAllBytes(plain.toPath()));
        os.close();
        AudioFileLoader c = AudioFileLoader.load(id3.getPath(), null);
        assertEquals(a.getNumFrames(), c.getNumFrames());
        assertEquals(310, c.getFrameByteOffset(0));
    }

    @Test
    public void wavFramesAndGains() throws Exception {
        File wav = EditorAudioFiles.wav(new File(tmp.getRoot(), "a.wav"), 22050, 2, LEVELS);
        AudioFileLoader f = AudioFileLoader.load(wav.getPath(), null);
        assertEquals("WAV", f.getFileType());
        assertEquals(22050, f.getSampleRate());
        assertEquals(1024, f.getSamplesPerFrame());
        assertEquals(706, f.getBitrateKbps());
        assertEquals((4 * 22050 + 1023) / 1024, f.getNumFrames());
        // Byte offsets of whole frames in the PCM (4 bytes per stereo sample), capped at the end.
        assertEquals(44 + 3 * 1024 * 4, f.getFrameByteOffset(3));
        assertEquals(wav.length(), f.getFrameByteOffset(f.getNumFrames()));
        // Gain = the largest |sample| of the frame's 1024 samples.
        short[] pcm = EditorAudioFiles.tone(22050, 2, LEVELS);
        for (int frame : new int[]{0, 30, 50, f.getNumFrames() - 1}) {
            int max = 0;
            for (int i = frame * 1024 * 2; i < Math.min(pcm.length, (frame + 1) * 1024 * 2); i++) {
                max = Math.max(max, Math.abs(pcm[i]));
            }
            assertEquals(max, f.getFrameGains()[frame]);
        }
    }

    @Test
    public void unsupportedUnreadableAndCancelled() throws Exception {
        File ogg = tmp.newFile("a.ogg");
        assertNull(AudioFileLoader.load(ogg.getPath(), null));
        try {
            AudioFileLoader.load(new File(tmp.getRoot(), "missing.mp3").getPath(), null);
            fail();
        } catch (IOException expected) {
        }
        // 8-bit or compressed WAV, and a WAV without a data chunk, cannot be read.
        File wav = EditorAudioFiles.wav(new File(tmp.getRoot(), "b.wav"), 8000, 1, LEVELS);
        RandomAccessFile raf = new RandomAccessFile(wav, "rw");
        raf.seek(34);
        raf.write(8);
        raf.close();
        try {
            AudioFileLoader.load(wav.getPath(), null);
            fail();
        } catch (IOException expected) {
        }
        raf = new RandomAccessFile(wav, "rw");
        raf.setLength(40);
        raf.close();
        try {
            AudioFileLoader.load(wav.getPath(), null);
            fail();
        } catch (IOException expected) {
        }
        // A callback that says stop ends the read early.
        File mp3 = EditorAudioFiles.mp3(new File(tmp.getRoot(), "c.mp3"), 44100, 1, 128, LEVELS);
        AudioFileLoader part = AudioFileLoader.load(mp3.getPath(), fraction -> false);
        assertEquals(100, part.getNumFrames());
    }

    @Test
    public void writtenSelectionsHoldExactlyTheChosenAudio() throws Exception {
        File wav = EditorAudioFiles.wav(new File(tmp.getRoot(), "in.wav"), 11025, 1, LEVELS);
        AudioFileLoader f = AudioFileLoader.load(wav.getPath(), null);
        byte[] data = Arrays.copyOfRange(Files.readAllBytes(wav.toPath()), 44, (int) wav.length());
        // A range running past the end is cut at the last (partial) frame.
        File out = new File(tmp.getRoot(), "out.wav");
        f.writeFile(out, 40, 1000);
        byte[] written = Files.readAllBytes(out.toPath());
        assertArrayEquals(Arrays.copyOfRange(data, 40 * 2048, data.length), Arrays.copyOfRange(written, 44, written.length));
        ByteBuffer h = ByteBuffer.wrap(written, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(written.length - 8, h.getInt(4));
        assertEquals(11025, h.getInt(24));
        assertEquals(11025 * 2, h.getInt(28));
        assertEquals(written.length - 44, h.getInt(40));
        // Two ranges where the second starts inside the first (duplicate): both copied whole.
        f.writeCutFadeFile(out, 0, 10, 5, 3);
        written = Files.readAllBytes(out.toPath());
        byte[] expected = new byte[13 * 2048];
        System.arraycopy(data, 0, expected, 0, 10 * 2048);
        System.arraycopy(data, 5 * 2048, expected, 10 * 2048, 3 * 2048);
        assertArrayEquals(expected, Arrays.copyOfRange(written, 44, written.length));

        File mp3 = EditorAudioFiles.mp3(new File(tmp.getRoot(), "in.mp3"), 11025, 1, 32, LEVELS);
        AudioFileLoader m = AudioFileLoader.load(mp3.getPath(), null);
        File outMp3 = new File(tmp.getRoot(), "out.mp3");
        m.writeFile(outMp3, 20, 10, 60, 10000);
        byte[] in = Files.readAllBytes(mp3.toPath());
        byte[] first = Arrays.copyOfRange(in, m.getFrameByteOffset(20), m.getFrameByteOffset(30));
        byte[] second = Arrays.copyOfRange(in, m.getFrameByteOffset(60), in.length);
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        assertArrayEquals(both, Files.readAllBytes(outMp3.toPath()));
        // The written file reads back as the same frames.
        AudioFileLoader back = AudioFileLoader.load(outMp3.getPath(), null);
        assertEquals(10 + m.getNumFrames() - 60, back.getNumFrames());
        assertEquals(11025, back.getSampleRate());
    }
}
