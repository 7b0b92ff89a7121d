package com.jaltazo.activity.utils;

import java.util.regex.Pattern;

public class CheckUtil {
    /**
     * Mainland mobile numbers: 11 digits on the issued segments 13x, 145/147/149, 150-153,
     * 155-159, 162/165-167, 170/171/173/175-178, 18x, 190-193 and 195-199.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1(3\\d|4[579]|5[0-35-9]|6[25-7]|7[0135-8]|8\\d|9[0-35-9])\\d{8}$");

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
