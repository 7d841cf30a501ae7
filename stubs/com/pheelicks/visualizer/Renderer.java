// Stand-in for the Renderer base type of the open-source audio visualizer library
// (com.pheelicks.visualizer), which is not served by any package registry.
package com.pheelicks.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Draws one frame of audio data into the visualizer's bounds. */
public abstract class Renderer {
    public abstract void render(Canvas canvas, byte[] data, Rect rect);
}
