/*
 * Pins down string and date helper behaviour as plain JUnit tests without Robolectric. It covers
 * blank checks and blank defaults, split treating each separator character on its own and dropping
 * empty pieces, and parsing, formatting and month arithmetic of dates in the screens' patterns.
 */
package com.lorroren.safetycloud.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The StringUtils and DateTimeUtils rules that the screens and DAOs rest on. */
public class StringAndDateUtilsTest {

    @Test
    public void blankChecks() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        // isNoneBlank is false as soon as any one argument is blank.
        assertFalse(StringUtils.isNoneBlank("a", " "));
        assertTrue(StringUtils.isNoneBlank("a", "b"));
        assertEquals("def", StringUtils.blankToDefaultValue("  ", "def"));
        assertEquals("x", StringUtils.blankToDefaultValue("x", "def"));
    }

    @Test
    public void splitTakesEachCharacterAsASeparatorAndDropsEmptyParts() {
        // Each of ':' and '/' splits on its own, and the empty pieces between them are dropped, so
        // only two parts remain.
        assertArrayEquals(new String[]{"backey", "abc"}, StringUtils.split("backey://abc", "://"));
        assertArrayEquals(new String[]{"a", "b"}, StringUtils.split("a||b|", "|"));
        // A null input gives null, not an empty array.
        assertNull(StringUtils.split(null, "|"));
    }

    @Test
    public void datesRoundTripInTheScreensFormats() {
        Date date = DateTimeUtils.strToDate("2016-03-05 07:08:09");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        assertEquals(2016, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals("2016-03-05 07:08:09", DateTimeUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        // This formatDate overload takes the pattern first; the one above takes the date first.
        assertEquals("2016-03-05", DateTimeUtils.formatDate("yyyy-MM-dd", date));
        assertEquals("07:08", DateTimeUtils.getHHmm("2016-03-05 07:08:09", "yyyy-MM-dd HH:mm:ss"));
        // A string that does not match the pattern parses to null instead of throwing.
        assertNull(DateTimeUtils.strToDate("not a date", "yyyy-MM-dd"));
        // IncMonth(date, 1) moves only the month, from 03 to 04, and keeps the day.
        assertEquals("2016-04-05", DateTimeUtils.formatDate(DateTimeUtils.IncMonth(date, 1), "yyyy-MM-dd"));
    }
}
