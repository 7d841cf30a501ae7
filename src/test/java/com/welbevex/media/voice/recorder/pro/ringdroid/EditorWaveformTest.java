package com.welbevex.media.voice.recorder.pro.ringdroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioFileLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The waveform's pixel / second / frame conversions and its zoom levels.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorWaveformTest {

    /** A sound of the given frames at 11025 Hz, 576 samples a frame (MPEG-2.5). */
    private static AudioFileLoader sound(final int frames) {
        return new AudioFileLoader() {
            @Override
            public int getSampleRate() {
                return 11025;
            }

            @Override
            public int getSamplesPerFrame() {
                return 576;
            }

            @Override
            public int getNumFrames() {
                return frames;
            }

            @Override
            public int[] getFrameGains() {
                return new int[frames];
            }
        };
    }

    @Test
    public void conversionsAtEachZoomLevel() {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        // Before a file is set nothing is known: conversions give 0 and the times stay hidden.
        assertFalse(view.initialized);
        assertEquals(0, view.secondsToPixels(3.0));
        assertEquals(0, view.pixelsToMillisecs(40));

        view.setSoundFile(sound(574)); // 30 s
        assertTrue(view.initialized);
        // The default level shows one pixel per frame.
        assertEquals(574, view.getMaxPosition());
        assertEquals(38, view.secondsToFrames(2.0));
        assertEquals(38, view.secondsToPixels(2.0));
        assertEquals(38 * 576 / 11025.0, view.pixelsToSeconds(38), 1e-9);
        assertEquals(38, view.millisecsToPixels(2000));
        assertEquals(1985, view.pixelsToMillisecs(38));

        // Zoomed out until the file fits 256 pixels: 1/2, then 1/4 pixel per frame.
        view.zoomOut();
        assertEquals(287, view.getMaxPosition());
        view.zoomOut();
        assertEquals(144, view.getMaxPosition()); // a partly covered last pixel counts
        assertFalse(view.canZoomOut());
        assertEquals(10, view.secondsToPixels(2.0));
        assertEquals(38, view.secondsToFrames(2.0)); // frames do not depend on the zoom
        assertEquals(4 * 576 / 11025.0, view.pixelsToSeconds(1), 1e-9);
        assertEquals(209, view.pixelsToMillisecs(1));
        view.zoomOut();
        assertEquals(144, view.getMaxPosition());

        // Zoomed in to 4 pixels per frame.
        for (int i = 0; i < 4; i++) {
            view.zoomIn();
        }
        assertFalse(view.canZoomIn());
        assertEquals(2296, view.getMaxPosition());
        assertEquals(153, view.secondsToPixels(2.0));
        assertEquals(153, view.millisecsToPixels(2000));
        assertEquals(1998, view.pixelsToMillisecs(153));
        for (int px = 0; px <= view.getMaxPosition(); px += 7) {
            assertEquals(px, view.millisecsToPixels(view.pixelsToMillisecs(px)));
        }
    }

    @Test
    public void zoomKeepsTheSelectionOnTheSameAudio() {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setSoundFile(sound(1000));
        view.setParameters(100, 250, 60);
        double start = view.pixelsToSeconds(view.selectionStart);
        double end = view.pixelsToSeconds(view.selectionEnd);
        view.zoomIn();
        assertEquals(200, view.selectionStart);
        assertEquals(500, view.selectionEnd);
        assertEquals(120, view.offset);
        assertEquals(start, view.pixelsToSeconds(view.selectionStart), 1e-9);
        view.zoomOut();
        view.zoomOut();
        assertEquals(50, view.selectionStart);
        assertEquals(125, view.selectionEnd);
        assertEquals(30, view.offset);
        assertEquals(end, view.pixelsToSeconds(view.selectionEnd), 1e-9);
        // setZoomLevel (after a rotation) changes only the level.
        view.setZoomLevel(3);
        assertEquals(2000, view.getMaxPosition());
        assertEquals(50, view.selectionStart);
    }
}
