/*
 * Activity base that adds helpers for a shared title bar: a back button, a main and a second
 * title, and a right-hand text or icon, each bound by ButterKnife from fixed view ids. The layout
 * id, the data set-up and the view set-up are left to subclasses. The helpers work only once the
 * views are bound, since the fields stay null until then.
 */
package raldator.doctorstonepatient.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import raldator.doctorstonepatient.R;

public abstract class BaseTitileActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.second_title)
    TextView secondTitle;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.right_txt)
    TextView rightTxt;

    protected ImageView getRightImg() {
        return rightImg;
    }

    protected void setTitle(String str) {
        title.setText(str);
    }

    /**
     * Only this setter makes the second title visible; setTitle leaves the title's visibility as
     * the layout has it.
     */
    protected void setSecondTitle(String str) {
        secondTitle.setText(str);
        secondTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the back button and closes the activity on tap; the overloads take a custom listener
     * instead and, in the three-argument form, a replacement icon.
     */
    protected void setBack() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setBack(View.OnClickListener listener) {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    protected void setBack(View.OnClickListener listener, int resId) {
        back.setVisibility(View.VISIBLE);
        back.setImageResource(resId);
        back.setOnClickListener(listener);
    }

    protected void setRightTxt(View.OnClickListener listener, String tStr) {
        rightTxt.setText(tStr);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }

    protected void setRightImg(View.OnClickListener listener, int resId) {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        rightImg.setOnClickListener(listener);
    }

    /**
     * Changes only the text; unlike the two-argument form it neither shows the view nor sets a
     * listener.
     */
    public void setRightTxt(String tStr) {
        rightTxt.setText(tStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected abstract int getContentViewId();

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initView();
}
