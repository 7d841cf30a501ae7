// Stand-in for VisualizerView of the open-source audio visualizer library
// (com.pheelicks.visualizer), which is not served by any package registry. Written from its
// callers, with the library's names for the samples (mBytes), the renderers (mRenderers) and
// clearRenderers(); mFrozen tells the callers to pass no new samples.
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class VisualizerView extends View {
    /** The samples drawn by the next onDraw. */
    public byte[] mBytes;
    /** The renderers, drawn in order. */
    public Set<Renderer> mRenderers = new LinkedHashSet<Renderer>();
    /** True while the view is frozen (paused recording or screen in the background). */
    public boolean mFrozen;

    private final Rect rect = new Rect();

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes every renderer. */
    public void clearRenderers() {
        mRenderers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : mRenderers) {
            renderer.render(canvas, mBytes, rect);
        }
    }
}
