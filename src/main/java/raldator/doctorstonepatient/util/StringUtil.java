package raldator.doctorstonepatient.util;

import raldator.doctorstonepatient.App;

public class StringUtil {

    /** null, empty or only blanks. */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** User id of an IM id: the IM prefix (e.g. "shiyisheng-") removed. */
    public static String getIdByHXId(String hxId) {
        String prefix = App.getBuildConfig().getEmPrefix();
        if (hxId != null && hxId.startsWith(prefix)) {
            return hxId.substring(prefix.length());
        }
        return hxId;
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String str) {
        return str != null && str.matches("1\\d{10}");
    }

    /** A name of 2 to 8 Chinese characters. */
    public static boolean ChineseNameTest(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,8}");
    }
}
