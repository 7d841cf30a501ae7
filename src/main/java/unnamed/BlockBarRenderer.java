package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pheelicks.visualizer.Renderer;

/**
 * Draws the recording level as a row of block bars. The data is 16-bit little-endian PCM; it is
 * split into {@code divisions} equal parts and each bar shows the peak of its part, as stacked
 * blocks hanging from the top edge (top) or standing on the bottom edge.
 */
public final class BlockBarRenderer extends Renderer {
    private final int divisions;
    private final boolean top;
    private final float blockHeight;
    private final Paint paint = new Paint();

    public BlockBarRenderer(Context context, int divisions, boolean top) {
        this.divisions = divisions;
        this.top = top;
        this.blockHeight = 6 * context.getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    /** Peak of each part, from 0 to 1. */
    static float[] levels(byte[] data, int divisions) {
        float[] levels = new float[divisions];
        int samples = data.length / 2;
        int perBar = Math.max(1, samples / divisions);
        for (int bar = 0; bar < divisions; bar++) {
            int peak = 0;
            for (int i = bar * perBar; i < (bar + 1) * perBar && i < samples; i++) {
                int value = Math.abs((short) ((data[i * 2] & 255) | (data[i * 2 + 1] << 8)));
                peak = Math.max(peak, value);
            }
            levels[bar] = Math.min(1f, peak / 32768f);
        }
        return levels;
    }

    @Override
    public void render(Canvas canvas, byte[] data, Rect rect) {
        float[] levels = levels(data, divisions);
        float barWidth = rect.width() / (float) divisions;
        float gap = barWidth / 5;
        int maxBlocks = Math.max(1, (int) (rect.height() / blockHeight));
        for (int bar = 0; bar < divisions; bar++) {
            int blocks = Math.round(levels[bar] * maxBlocks);
            float left = rect.left + bar * barWidth + gap / 2;
            for (int block = 0; block < blocks; block++) {
                float y = top ? rect.top + block * blockHeight : rect.bottom - (block + 1) * blockHeight;
                canvas.drawRect(left, y + 1, left + barWidth - gap, y + blockHeight - 1, paint);
            }
        }
    }
}
