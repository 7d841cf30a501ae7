/*
 * Builds a title-less guide dialog with a transparent window, a close button and a tappable check
 * image. GuideCheckListener flips the stored flag, and updateCheckImage redraws from it. The image
 * never keeps its own state. GuideCloseListener only dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.R;

/**
 * Guide dialog with a check image whose state is stored through WavHeaderAndGuideHelper.
 */
public final class GuideDialog extends Dialog {
    private Context context;
    private ImageView checkImage;
    private View.OnClickListener checkListener;
    private View.OnClickListener closeListener;
    public GuideDialog(Context context,boolean hideCheckShow) {
        super(context);
        // Android requires window features to be requested before setContentView, so this order
        // must hold.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_guide_editor);
        this.context = context;
        closeListener = new GuideCloseListener(this);
        checkListener = new GuideCheckListener(this,this.context);
        ((TextView)findViewById(R.id.btn_close)).setOnClickListener(closeListener);
        checkImage = (ImageView)findViewById(R.id.check_show);
        checkImage.setOnClickListener(checkListener);
        // Hides the whole check row, but the image still gets its listener and initial drawable
        // below.
        if(hideCheckShow){
            ((LinearLayout)findViewById(R.id.ln_check)).setVisibility(View.GONE);
        }
        // Sets the first image from the stored flag, so a reopened dialog shows the last saved
        // choice.
        updateCheckImage();
    }

    public final void updateCheckImage() {
        if (WavHeaderAndGuideHelper.isGuideChecked(context)) {
            checkImage.setImageDrawable(context.getDrawable(R.drawable.ic_checked_guide));
        } else {
            checkImage.setImageDrawable(context.getDrawable(R.drawable.ic_uncheck_guide));
        }
    }
}
