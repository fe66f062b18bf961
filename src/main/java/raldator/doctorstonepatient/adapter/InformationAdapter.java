/*
 * Shows news items through TitleListAdapter, which takes each row's text from titleOf; here that
 * is the item's title.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;

import java.util.List;

import raldator.doctorstonepatient.bean.Information;

/**
 * News articles, one title per row.
 */
public class InformationAdapter extends TitleListAdapter<Information> {

    public InformationAdapter(Context context, List<Information> data) {
        super(context, data);
    }

    @Override
    protected String titleOf(Information item) {
        return item.getTitle();
    }
}
