// Stand-in for Collapsible-Calendar-View's com.shrikanthravi.collapsiblecalendarview.data.Day (JitPack only, not served).
package com.shrikanthravi.collapsiblecalendarview.data;

/**
 * A calendar day; month is 0-based as in java.util.Calendar.
 */
public class Day {

    private final int year;
    private final int month;
    private final int day;

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
