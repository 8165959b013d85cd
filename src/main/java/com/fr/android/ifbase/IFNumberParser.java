package com.fr.android.ifbase;

/**
 * Reads a number written as Java writes it (e.g. "12", "-1.5", "3E-2"). Text that is no number
 * gives EMPTY.
 */
public class IFNumberParser {
    public static final IFNumberParser EMPTY = new IFNumberParser(Double.NaN);

    private final double value;

    private IFNumberParser(double value) {
        this.value = value;
    }

    public static IFNumberParser readJavaFormatString(String in) {
        if (in == null) {
            return EMPTY;
        }
        String text = in.trim();
        if (text.length() == 0) {
            return EMPTY;
        }
        try {
            return new IFNumberParser(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return EMPTY;
        }
    }

    public double doubleValue() {
        return value;
    }
}
