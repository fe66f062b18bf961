/*
 * Shows articles through TitleListAdapter, which takes each row's text from titleOf; here that is
 * the article title.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;

import java.util.List;

import raldator.doctorstonepatient.bean.Article;

/**
 * A doctor's articles, one title per row.
 */
public class ArticleAdapter extends TitleListAdapter<Article> {

    public ArticleAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    @Override
    protected String titleOf(Article item) {
        return item.getTitle();
    }
}
