/*
 * Splits the eight-character birth date returned by IdCardUtil into year, month and day strings.
 */
package com.ixrilia.slaughter.widget.idcard;

import com.ixrilia.slaughter.util2.IdCardUtil;

/**
 * The birth date held in an identity card number.
 */
public class IdCard {
    private String year = "";
    private String month = "";
    private String day = "";

    public IdCard(String number) {
        String date = IdCardUtil.getBirthDate(number);
        // A date of any other length leaves all three fields as empty strings. This class checks
        // no digits.
        if (date.length() == 8) {
            year = date.substring(0, 4);
            month = date.substring(4, 6);
            day = date.substring(6, 8);
        }
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
