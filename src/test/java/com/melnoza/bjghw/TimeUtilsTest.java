/*
 * Checks that getDecadeTimestamp, given a null second argument, reads a yyyy-MM-dd date and
 * returns getTimestamp's milliseconds divided by 1000 as text, and returns "0" for a date it
 * cannot parse.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;

import com.melnoza.bjghw.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void decadeTimestampIsTheSecondsOfTheDateAndZeroForADateItCannotRead() {
        assertEquals(String.valueOf(TimeUtils.getTimestamp("2026-12-18", "yyyy-MM-dd") / 1000), TimeUtils.getDecadeTimestamp("2026-12-18", null));
        assertEquals("0", TimeUtils.getDecadeTimestamp("18.12.2026", null));
    }
}
