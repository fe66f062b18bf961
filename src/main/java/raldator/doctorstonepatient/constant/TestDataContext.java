package raldator.doctorstonepatient.constant;

/**
 * Description:健康档案 提交结石检测报告流程所需的常量
 * Each array lists choice labels. Only the array reference is final, so entries can still be
 * overwritten at runtime.
 */
@SuppressWarnings("All")
public class TestDataContext {

    //尺寸
    public static final String[] sizes = new String[]{"0.1cm—0.6cm", "0.6cm 以上至1cm", "1cm 以上至 2cm", "2cm 以上"};
    //结石位置
    public static final String[] positions = new String[]{"肾上盏", "肾下盏", "肾盂", "输尿管上段",
            "输尿管下段", "膀胱", "尿道", "其他"};
    //结石个数
    public static final String[] counts = new String[]{"1个", "2个-3个", "3个以上"};
    //是否积水
    public static final String[] hydropss = new String[]{"有积水", "无积水"};
    //结石成分
    public static final String[] compositions = new String[]{
            "草酸钙结石", "磷酸钙结石", "尿酸结石", "胱氨酸结石", "感染性结石", "其他结石", "未检测"};

}
