// Stand-in for VisualizerView of the open-source audio visualizer library
// (com.pheelicks.visualizer), which is not served by any package registry. Written from its
// callers: a = the latest samples, b = the renderers, c = frozen (updates ignored), a() clears
// the renderers.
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
    public byte[] a;
    /** The renderers, drawn in order. */
    public Set<Renderer> b = new LinkedHashSet<Renderer>();
    /** True while the view is frozen (paused recording or screen in the background). */
    public boolean c;

    private final Rect rect = new Rect();

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes every renderer. */
    public void a() {
        b.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (a == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : b) {
            renderer.render(canvas, a, rect);
        }
    }
}
