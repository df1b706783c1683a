/*
 * Holds the preference key under which the saved press count is stored.
 */
package com.fenvelio.gstcalculator;

public class PrefKeys {

    public static String clicksCountKey = "total_btn_clicks_count";
}
