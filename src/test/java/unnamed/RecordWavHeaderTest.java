/*
 * Checks that writing a WAV header into an existing recording fills its first 44 bytes from the
 * file length and format without touching the audio after them.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.RecordRulesTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;

/** The WAV header RecordingThread writes through WavHeaderAndGuideHelper and WavHeaderBuilder. */
public class RecordWavHeaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void headerSizesComeFromFileLengthAndPcmIsKept() throws Exception {
        File file = tmp.newFile("a.temp");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // 44 header bytes plus 1000 audio bytes, so 1044 is the expected length.
        raf.setLength(44 + 1000);
        raf.seek(44);
        raf.write(new byte[]{1, 2, 3, 4});
        raf.close();
        WavHeaderAndGuideHelper.writeWavHeader(new WavFormat(22050, (short) 2, (short) 16), file.getPath());
        // Writing the header neither grows nor truncates the file.
        assertEquals(1044, file.length());
        RecordRulesTestSupport.assertWavHeader(RecordRulesTestSupport.readHeader(file), 1044, 22050, 2);
        raf = new RandomAccessFile(file, "r");
        raf.seek(44);
        // The bytes written at offset 44 read back unchanged as one big-endian int.
        assertEquals(0x01020304, raf.readInt());
        raf.close();
    }

    @Test
    public void builderMakesFortyFourBytesWithChunkIds() {
        WavHeaderBuilder builder = new WavHeaderBuilder(44100, 1, 10);
        assertEquals(44, builder.header.length);
        // Compares the first 35 characters: four eight-digit hex groups joined by three spaces.
        assertEquals("52494646 38000000 57415645 666d7420", builder.toString().substring(0, 35));
    }
}
