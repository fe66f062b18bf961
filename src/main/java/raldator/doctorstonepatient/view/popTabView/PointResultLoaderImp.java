/*
 * Turns the filter tabs chosen in a popup into results: a display string joining the tab names,
 * and a new empty Goods as the parameter result; second-level lookups return null.
 */
package raldator.doctorstonepatient.view.popTabView;

import com.ccj.poptabview.PopsTabUtils;
import com.ccj.poptabview.base.BaseFilterTabBean;
import com.ccj.poptabview.loader.ResultLoader;

import java.util.List;

import raldator.doctorstonepatient.bean.Goods;

/**
 * 结果返回工厂
 */
public class PointResultLoaderImp implements ResultLoader<Goods>{

    @Override
    public Goods getResultParamsIds(List<BaseFilterTabBean> list, int arg) {
        return new Goods();
    }

    @Override
    public String getResultShowValues(List<BaseFilterTabBean> list, int arg) {
        StringBuilder names = new StringBuilder();
        // Each tab name gets a trailing comma, so tabs A and B build "A,B," before the builder is
        // converted.
        for (int i = 0; i < list.size(); i++) {
            names.append(list.get(i).getTab_name()+",");
        }
        return PopsTabUtils.builderToString(names);
    }

    @Override
    public Goods getSecondResultParamsIds(List<BaseFilterTabBean> list, int arg) {
        return null;
    }

    @Override
    public String getSecondResultShowValues(List<BaseFilterTabBean> list, int arg) {
        return null;
    }
}
