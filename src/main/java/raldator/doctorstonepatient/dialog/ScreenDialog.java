/*
 * Two-level picker shown as a bottom dialog. setDatas stores a copy of the ScreenData entries.
 * onCreate fills the left list with their names. Tapping an area fills the right list with the
 * names of that entry's hospitals. Tapping a hospital reports its name and dismisses. show()
 * widens the window to full screen width and 40% of the screen height, so the context must be an
 * Activity.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.StringListAdapter;
import raldator.doctorstonepatient.bean.ScreenData;

public class ScreenDialog extends DownUpDialog {
    ListView area, hospital;
    StringListAdapter areaAdapter, hospitalAdapter;
    List<String> areaData, hospitalData;
    private Context context;
    private OnItemSelectClickListener onItemSelectClickListener;
    /**
     * Source entries; each area row position is the same index into this list.
     */
    private List<ScreenData> datas = new ArrayList<>();

    public ScreenDialog(Context context) {
        this(context, 0);
    }

    public void setOnItemSelectClickListener(OnItemSelectClickListener onItemSelectClickListener) {
        this.onItemSelectClickListener = onItemSelectClickListener;
    }

    public ScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    public interface OnItemSelectClickListener {
        void onItemSelectClick(String item);
    }

    /**
     * Only replaces the stored entries. The area list reads them in onCreate, so entries set after
     * the first show do not reach the visible list.
     */
    public void setDatas(List<ScreenData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    private void setData() {
        areaData.clear();
        for (ScreenData data : datas) {
            areaData.add(data.getName());
        }
        areaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen);
        areaData = new ArrayList<>();
        hospitalData = new ArrayList<>();
        area = (ListView) findViewById(R.id.area);
        hospital = (ListView) findViewById(R.id.hospital);

        areaAdapter = new StringListAdapter(areaData, context);
        hospitalAdapter = new StringListAdapter(hospitalData, context);
        area.setAdapter(areaAdapter);
        hospital.setAdapter(hospitalAdapter);
        // The area list is populated once, right after the adapters are attached.
        setData();
        area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setHospital(position);
            }
        });
        hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectClickListener != null)
                    onItemSelectClickListener.onItemSelectClick(hospitalData.get(position));
                dismiss();
            }
        });
    }

    /**
     * position comes from the area list, which was built from datas in the same order, so it picks
     * the matching entry's hospitals. The list is cleared first so that hospitals from a previous
     * area do not remain.
     */
    private void setHospital(int position) {
        hospitalData.clear();
        for (ScreenData data : datas.get(position).getHospitals()) {
            hospitalData.add(data.getName());
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // The window size is applied after super.show(), when the window has been created and is
        // attached.
        super.show();
        // This cast needs the dialog to be built with an Activity context in order to reach its
        // WindowManager.
        Activity activity = (Activity)context;
        Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = display.getWidth(); //宽度设置为全屏
        // Height is 40% of the display height, truncated. For example, a 1920-pixel display gives
        // 768 pixels.
        params.height = (int) (display.getHeight() * 0.4); //高度设置为屏幕的0.4
        getWindow().setAttributes(params); //设置生效
    }
}
