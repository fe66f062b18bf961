package raldator.doctorstonepatient.constant;

/**
 * String keys grouped by screen; only ACCOUNT_CONFLICT is final, and its value has no ACTION_
 * prefix. A sender and its receiver must use these exact strings to match.
 */
public class ActionConstant {

    /**聆听患者*/
    public static String REFRESH_CONVERSATION_LIST = "ACTION_REFRESH_CONVERSATION_LIST"; //刷新消息列表
    public static String REFRESH_SUPPORT = "ACTION_REFRESH_SUPPORT"; //刷新关注列表
    public static String REFRESH_ADDRESS= "ACTION_REFRESH_ADDRESS"; //刷新联系人列表

    /**问药小店*/
    public static String REFRESH_MEDICINE = "ACTION_REFRESH_MEDICINE"; //刷新问药购物车
    public static String REFRESH_MEDICINE_LIST = "ACTION_REFRESH_MEDICINE_LIST"; //刷新问药列表

    /**账号异常*/
    public static final String ACCOUNT_CONFLICT = "conflict";   //账号异常
}
