package com.fr.android.report;

/**
 * Cell names as in a spreadsheet: column letters and row number, "A1" being column 0, row 0.
 */
public class IFColumnRow {

    /**
     * The column of a cell name ("C5" gives 2), -1 when it has no letters.
     */
    public static int colFromString(String cell) {
        if (cell == null) {
            return -1;
        }
        int col = 0;
        int i = 0;
        String text = cell.trim().toUpperCase();
        while (i < text.length() && text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
            col = col * 26 + (text.charAt(i) - 'A' + 1);
            i++;
        }
        return col - 1;
    }

    /**
     * The row of a cell name ("C5" gives 4), -1 when it has no number.
     */
    public static int rowFromString(String cell) {
        if (cell == null) {
            return -1;
        }
        String text = cell.trim();
        int i = 0;
        while (i < text.length() && Character.isLetter(text.charAt(i))) {
            i++;
        }
        try {
            return Integer.parseInt(text.substring(i)) - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getStringWithColRow(int col, int row) {
        StringBuilder letters = new StringBuilder();
        int c = col + 1;
        while (c > 0) {
            int rem = (c - 1) % 26;
            letters.insert(0, (char) ('A' + rem));
            c = (c - 1) / 26;
        }
        return letters.toString() + (row + 1);
    }
}
