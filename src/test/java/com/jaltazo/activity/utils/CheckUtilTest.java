/*
 * Checks isChinaPhoneLegal on a set of numbers. The listed 13x to 19x prefixes must pass, while a
 * 12 prefix, the 154 and 194 prefixes, ten or twelve digits, a letter, an empty string and null
 * must all fail.
 */
package com.jaltazo.activity.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void phoneRuleAcceptsIssuedMobileSegmentsOnly() {
        for (String ok : new String[]{"13800138000", "14712345678", "15912345678", "16612345678", "17712345678", "18912345678", "19912345678"}) {
            assertTrue(ok, CheckUtil.isChinaPhoneLegal(ok));
        }
        for (String bad : new String[]{"12345678901", "15412345678", "19412345678", "1381234567", "138123456789", "1380013800a", "", null}) {
            assertFalse(bad, CheckUtil.isChinaPhoneLegal(bad));
        }
    }
}
