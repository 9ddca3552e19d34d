package com.meldavel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks mainland resident identity card numbers.
 */
public class IdcardUtils {

    /** Province codes (first two digits) in use. */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a well-formed 18-digit number (province, birth date not in the future, check digit;
     * a final x may be lower case) or an old 15-digit number (province, birth date in 19xx).
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim().toUpperCase();
        if (card.length() == 18) {
            return card.substring(0, 17).matches("\\d{17}") && checkProvince(card)
                    && checkBirth(card.substring(6, 14)) && card.charAt(17) == checkCode(card);
        }
        if (card.length() == 15) {
            return card.matches("\\d{15}") && checkProvince(card) && checkBirth("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean checkProvince(String card) {
        return PROVINCES.contains("," + card.substring(0, 2) + ",");
    }

    private static boolean checkBirth(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static char checkCode(String card) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
