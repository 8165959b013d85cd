package com.ixrilia.slaughter.util2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Helpers for resident identity card numbers (15 or 18 characters), mobile numbers and list
 * heights.
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An 18-character number without its century digits and check digit; any other input is
     * returned as it is.
     */
    public static String toFifteenDigits(String id) {
        if (id == null || id.length() != 18) {
            return id;
        }
        return id.substring(0, 6) + id.substring(8, 17);
    }

    /**
     * A 15-character number with the century "19" and the computed check digit; any other input
     * is returned as it is.
     */
    public static String toEighteenDigits(String id) {
        if (id == null || id.length() != 15) {
            return id;
        }
        String body = id.substring(0, 6) + "19" + id.substring(6);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        return body + CHECK_CODES[sum % 11];
    }

    /**
     * The birth date as yyyyMMdd, or "" when the number has neither 15 nor 18 characters.
     */
    public static String getBirthDate(String id) {
        if (id == null) {
            return "";
        }
        if (id.length() == 15) {
            id = toEighteenDigits(id);
        }
        if (id.length() != 18) {
            return "";
        }
        return id.substring(6, 14);
    }

    /**
     * The birth date as yyyy-MM-dd, or "" when the number has neither 15 nor 18 characters.
     */
    public static String getBirthday(String id) {
        String date = getBirthDate(id);
        if (date.length() != 8) {
            return "";
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isValid(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * Sets the list's height to the sum of its rows, so it shows every row inside a scroll view.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
