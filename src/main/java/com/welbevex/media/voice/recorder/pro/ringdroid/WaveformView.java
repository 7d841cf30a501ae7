package com.welbevex.media.voice.recorder.pro.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AudioFileLoader;
import unnamed.WaveformFlingListener;
import unnamed.WaveformScrollListener;

/**
 * Draws the waveform of the opened sound file from its per-frame gains, with the selection
 * highlighted and the playback cursor, and reports touches to its {@link WaveformScrollListener}.
 * <p>
 * Positions are pixels at the current zoom level; each level has a fixed number of pixels per
 * frame (1/2, 1/4, ... when zoomed out, 1 at the default level, 2 and 4 when zoomed in).
 */
public class WaveformView extends View {
    /** Zoomed-out levels are added until the whole file is at most this many pixels long. */
    private static final int MIN_FIT_PIXELS = 256;
    private static final int ZOOM_IN_LEVELS = 2;

    public int zoomLevel;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public boolean initialized;

    private WaveformScrollListener mListener;
    private GestureDetector mGestureDetector;
    private AudioFileLoader mSoundFile;
    private int mSampleRate;
    private int mSamplesPerFrame;
    private int mNumFrames;
    private double[] mFrameHeights = new double[0];
    private double[] mZoomFactors = new double[]{1.0};
    private int mPlaybackPos = -1;
    private int[] mHeightsAtThisZoomLevel;
    private int mHeightsForViewHeight;

    private final Paint mSelectedLinePaint = new Paint();
    private final Paint mUnselectedLinePaint = new Paint();
    private final Paint mPlaybackLinePaint = new Paint();
    private final Paint mBorderLinePaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        mSelectedLinePaint.setColor(Color.rgb(0x3f, 0x84, 0xc5));
        mUnselectedLinePaint.setColor(Color.rgb(0x9b, 0xa6, 0xb0));
        mPlaybackLinePaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        mBorderLinePaint.setColor(Color.WHITE);
        applyDensity(1.0f);
        mGestureDetector = new GestureDetector(context, new WaveformFlingListener(this));
    }

    public static WaveformScrollListener getListenerOf(WaveformView view) {
        return view.mListener;
    }

    public void setListener(WaveformScrollListener listener) {
        mListener = listener;
    }

    /**
     * Takes the frame gains of the file: smooths them over three frames and scales them to 0..1
     * between the quietest sounding frame and the loudest (silent frames, gain 0, stay at 0). Builds the zoom levels and picks the default level
     * of one pixel per frame.
     */
    public void setSoundFile(AudioFileLoader soundFile) {
        mSoundFile = soundFile;
        mSampleRate = soundFile.getSampleRate();
        mSamplesPerFrame = soundFile.getSamplesPerFrame();
        mNumFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();

        double[] smoothed = new double[mNumFrames];
        for (int i = 0; i < mNumFrames; i++) {
            int from = Math.max(0, i - 1);
            int to = Math.min(mNumFrames - 1, i + 1);
            double sum = 0;
            for (int j = from; j <= to; j++) {
                sum += gains[j];
            }
            smoothed[i] = sum / (to - from + 1);
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        for (int i = 0; i < mNumFrames; i++) {
            if (gains[i] > 0) {
                min = Math.min(min, smoothed[i]);
            }
            max = Math.max(max, smoothed[i]);
        }
        // A steady sound (every frame about as loud) is drawn tall, not flat like silence.
        min = Math.min(min, max * 7 / 8);
        mFrameHeights = new double[mNumFrames];
        for (int i = 0; i < mNumFrames; i++) {
            mFrameHeights[i] = max > min ? Math.max(0.0, (smoothed[i] - min) / (max - min)) : 0.0;
        }

        int zoomOutLevels = 0;
        double z = 1.0;
        while (mNumFrames * z > MIN_FIT_PIXELS) {
            z /= 2;
            zoomOutLevels++;
        }
        mZoomFactors = new double[zoomOutLevels + 1 + ZOOM_IN_LEVELS];
        for (int i = 0; i < mZoomFactors.length; i++) {
            mZoomFactors[i] = Math.pow(2, i - zoomOutLevels);
        }
        zoomLevel = zoomOutLevels;
        mHeightsAtThisZoomLevel = null;
        initialized = true;
        invalidate();
    }

    /** Scales the line widths to the screen density and drops the cached heights. */
    public void applyDensity(float density) {
        mSelectedLinePaint.setStrokeWidth(1.0f);
        mUnselectedLinePaint.setStrokeWidth(1.0f);
        mPlaybackLinePaint.setStrokeWidth(2.0f * density);
        mBorderLinePaint.setStrokeWidth(1.5f * density);
        mHeightsAtThisZoomLevel = null;
        invalidate();
    }

    public boolean canZoomIn() {
        return zoomLevel < mZoomFactors.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoom(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoom(zoomLevel - 1);
        }
    }

    /**
     * Moves one level and keeps the view on the same audio: the selection (and the playback
     * cursor) are scaled by the change in pixels per frame, and the offset keeps the centre,
     * within the activity's scroll bounds (the view's centre at most at the end, offset at least 0).
     */
    private void setZoom(int level) {
        double factor = mZoomFactors[level] / mZoomFactors[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * factor);
        selectionEnd = (int) (selectionEnd * factor);
        if (mPlaybackPos >= 0) {
            mPlaybackPos = (int) (mPlaybackPos * factor);
        }
        int centre = offset + getMeasuredWidth() / 2;
        offset = (int) (centre * factor) - getMeasuredWidth() / 2;
        if (offset + getMeasuredWidth() / 2 > getMaxPosition()) {
            offset = getMaxPosition() - getMeasuredWidth() / 2;
        }
        if (offset < 0) {
            offset = 0;
        }
        mHeightsAtThisZoomLevel = null;
        invalidate();
    }

    public void setZoomLevel(int level) {
        if (level >= 0 && level < mZoomFactors.length) {
            zoomLevel = level;
            mHeightsAtThisZoomLevel = null;
            invalidate();
        }
    }

    /** Length of the whole file in pixels at this zoom level (a partly covered pixel counts). */
    public int getMaxPosition() {
        return (int) Math.ceil(mNumFrames * zoom());
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    /** The pixel of the playback cursor, or -1 for none. */
    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    private double zoom() {
        return mZoomFactors[zoomLevel];
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoom() * seconds * mSampleRate / mSamplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) mSamplesPerFrame / (mSampleRate * zoom());
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * (double) mSampleRate * zoom() / (1000.0 * mSamplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * (1000.0 * mSamplesPerFrame) / (mSampleRate * zoom()) + 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onWaveformTouchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onWaveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.onWaveformTouchUp();
                break;
        }
        return true;
    }

    /**
     * Half-heights in pixels, one per pixel of the file at this zoom level: the mean of the frames
     * a pixel covers when zoomed out, interpolated between frames when zoomed in.
     */
    private int[] computeHeights(int halfHeight) {
        double z = zoom();
        int len = getMaxPosition();
        int[] heights = new int[len];
        for (int x = 0; x < len; x++) {
            double value;
            if (z <= 1.0) {
                int from = (int) (x / z);
                int to = Math.min(mNumFrames, (int) ((x + 1) / z));
                double sum = 0;
                for (int f = from; f < to; f++) {
                    sum += mFrameHeights[f];
                }
                value = to > from ? sum / (to - from) : 0;
            } else {
                double pos = x / z;
                int f = (int) pos;
                double frac = pos - f;
                double next = f + 1 < mNumFrames ? mFrameHeights[f + 1] : mFrameHeights[f];
                value = mFrameHeights[f] * (1 - frac) + next * frac;
            }
            heights[x] = (int) (value * (halfHeight - 1));
        }
        return heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSoundFile != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int ctr = height / 2;
            if (mHeightsAtThisZoomLevel == null || mHeightsForViewHeight != height) {
                mHeightsAtThisZoomLevel = computeHeights(ctr);
                mHeightsForViewHeight = height;
            }
            int[] heights = mHeightsAtThisZoomLevel;
            for (int i = 0; i < width && offset + i < heights.length; i++) {
                int x = offset + i;
                if (x < 0) {
                    continue;
                }
                Paint paint = (x >= selectionStart && x < selectionEnd) ? mSelectedLinePaint : mUnselectedLinePaint;
                canvas.drawLine(i, ctr - heights[x], i, ctr + 1 + heights[x], paint);
                if (x == selectionStart || x == selectionEnd) {
                    canvas.drawLine(i, 0, i, height, mBorderLinePaint);
                }
                if (x == mPlaybackPos) {
                    canvas.drawLine(i, 0, i, height, mPlaybackLinePaint);
                }
            }
        }
        if (mListener != null) {
            mListener.onWaveformDraw();
        }
    }
}
