// Stand-in for the EaseUI kit's (Easemob UI, customized copy) com.hyphenate.easeui.EaseConstant.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /** EaseChatFragment arguments */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
