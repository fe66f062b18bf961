package raldator.doctorstonepatient.adapter;

import android.content.Context;

import java.util.List;

import raldator.doctorstonepatient.bean.Doctor;

/**
 * Lectures of a star doctor's page, one title per row.
 */
public class ArticlesAdapter extends TitleListAdapter<Doctor.ArticlesBean> {

    public ArticlesAdapter(Context context, List<Doctor.ArticlesBean> data) {
        super(context, data);
    }

    @Override
    protected String titleOf(Doctor.ArticlesBean item) {
        return item.getTitle();
    }
}
