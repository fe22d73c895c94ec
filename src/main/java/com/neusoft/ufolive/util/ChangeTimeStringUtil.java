package com.neusoft.ufolive.util;

/**
 * 时间显示格式转换。
 */
public class ChangeTimeStringUtil {

    /**
     * Turns every "yyyy-MM-dd" in the text into "yyyy.MM.dd" and leaves the rest as it is, so
     * "2018-05-01 ~ 2018-05-03" becomes "2018.05.01 ~ 2018.05.03". Null gives "".
     */
    public static String DateChange(String time) {
        if (time == null) {
            return "";
        }
        return time.replaceAll("(\\d{4})-(\\d{1,2})-(\\d{1,2})", "$1.$2.$3");
    }
}
