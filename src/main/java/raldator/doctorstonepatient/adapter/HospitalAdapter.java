package raldator.doctorstonepatient.adapter;

import android.content.Context;

import java.util.List;

import raldator.doctorstonepatient.bean.ScreenData;

/**
 * Hospitals of the chosen area, one name per row.
 */
public class HospitalAdapter extends TitleListAdapter<ScreenData> {

    public HospitalAdapter(Context context, List<ScreenData> data) {
        super(context, data);
    }

    @Override
    protected String titleOf(ScreenData item) {
        return item.getName();
    }
}
