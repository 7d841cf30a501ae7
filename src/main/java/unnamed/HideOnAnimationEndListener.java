package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class HideOnAnimationEndListener implements Animation.AnimationListener{
	private ImageView imageView;
	
	public HideOnAnimationEndListener(Context context, ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.clearAnimation();
		imageView.setVisibility(View.GONE);
	}

}
