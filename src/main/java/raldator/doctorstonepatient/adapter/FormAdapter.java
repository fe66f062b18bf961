package raldator.doctorstonepatient.adapter;

import android.content.Context;

import java.util.List;

import raldator.doctorstonepatient.bean.Question;

/**
 * Questionnaires sent to the patient, one title per row.
 */
public class FormAdapter extends TitleListAdapter<Question> {

    public FormAdapter(Context context, List<Question> data) {
        super(context, data);
    }

    @Override
    protected String titleOf(Question item) {
        return item.getTitle();
    }
}
