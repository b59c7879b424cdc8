/*
 * Stand-in for the date picker backport net.simonvt.datepicker (not served): f is the listener the
 * date picker dialog (e) tells the picked date, a(year, month, day) with the month zero-based.
 */
package net.simonvt.datepicker;

public interface f {

    void a(int year, int month, int day);
}
