/*
 * Declares four public int constants whose values run consecutively and are inlined wherever they
 * are referenced.
 */
package jp.co.sydatra.base.ebook;

public final class LibraryConditionLimits {
    /**
     * Values rise by one in declaration order, from this one down.
     */
    public static final int library_condition_days_max = 2131427328;
    public static final int library_condition_months_max = 2131427329;
    public static final int library_condition_weeks_max = 2131427330;
    public static final int library_condition_year_min = 2131427331;
}
