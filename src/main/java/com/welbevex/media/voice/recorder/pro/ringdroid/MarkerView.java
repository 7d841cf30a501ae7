package com.welbevex.media.voice.recorder.pro.ringdroid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.MarkerListener;

/**
 * A start or end marker of the editor. Touches, focus and the D-pad are reported to its
 * {@link MarkerListener}; touches use the raw screen x because the marker itself moves.
 */
public class MarkerView extends ImageView {
    private MarkerListener mListener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                mListener.onMarkerTouchDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onMarkerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.onMarkerTouchUp(this);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && mListener != null) {
            mListener.onMarkerFocusGained(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * D-pad left/right move the marker; a held key moves it faster (1 px, then more with each
     * repeat).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int velocity = (int) Math.sqrt(1 + event.getRepeatCount() / 2);
        if (mListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mListener.onMarkerLeft(this, velocity);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mListener.onMarkerRight(this, velocity);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mListener != null) {
            mListener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
