/*
 * Loops six sound-wave bitmaps as a frame animation shown as an ImageView's background. The
 * constructor builds a separate inner AnimationDrawable and installs it on the view at once. start
 * and stop are forwarded to that inner drawable, so this object's own frame list stays empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welbevex.media.voice.recorder.pro.R;

public final class SoundWaveAnimation extends AnimationDrawable {
    private AnimationDrawable frameAnimation;
    
    public SoundWaveAnimation(Context context, ImageView imageView) {
    	frameAnimation = new AnimationDrawable();
	    // Each cast assumes the drawable resource is a plain bitmap; any other drawable type would
	    // throw ClassCastException.
	    BitmapDrawable wave1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_1);
	    BitmapDrawable wave2 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_2);
	    BitmapDrawable wave3 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_3);
	    BitmapDrawable wave4 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_4);
	    BitmapDrawable wave5 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_5);
	    BitmapDrawable wave6 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sound_wave_6);
	    
	    frameAnimation.addFrame(wave1, 100);
	    frameAnimation.addFrame(wave2, 100);
	    frameAnimation.addFrame(wave3, 100);
	    frameAnimation.addFrame(wave4, 100);
	    frameAnimation.addFrame(wave5, 100);
	    frameAnimation.addFrame(wave6, 100);
	    // Six frames at 100 ms each repeat every 600 ms until stop is called.
	    frameAnimation.setOneShot(false);
	    imageView.setBackgroundDrawable(frameAnimation);
    }
    
    @Override
    public void start() {
    	frameAnimation.start();
    }
    
    @Override
    public void stop() {
    	frameAnimation.stop();
    }
}
