/*
 * Base bottom-sheet dialog: it uses the Mydialog style, anchors its window to the bottom centre of
 * the screen and applies the take_photo_anim window animation, so subclasses inherit that
 * placement and transition.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import raldator.doctorstonepatient.R;

public class DownUpDialog extends Dialog {
    private Context context;

    public DownUpDialog(Context context) {
        this(context, 0);
    }

    public DownUpDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        this.context=context;
        //设置弹出窗口的特效，就是那个渐变什么的
        Window window = getWindow();
        // Bottom gravity combined with horizontal centring docks the dialog on the bottom edge
        // instead of the screen centre.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.take_photo_anim);
    }




}
