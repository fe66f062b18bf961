/*
 * Supplies a filter tab's popup: every request builds a single-choice filter window from the given
 * ids, listener, width and type.
 */
package raldator.doctorstonepatient.view.popTabView;

import android.content.Context;
import android.widget.PopupWindow;

import com.ccj.poptabview.filter.single.SingleFilterWindow;
import com.ccj.poptabview.listener.OnFilterSetListener;
import com.ccj.poptabview.loader.PopEntityLoader;

import java.util.List;

/**
 * 过滤界面加载工厂
 */
public class PointPopTypeLoaderImp implements PopEntityLoader {

    @Override
    public PopupWindow getPopEntity(Context context, List ids, OnFilterSetListener filterSetListener, int widthPx, int type){
        // The type argument is passed through to the window, not used to pick a window class.
        return new SingleFilterWindow(context, ids, filterSetListener, widthPx, type);
    }
}
