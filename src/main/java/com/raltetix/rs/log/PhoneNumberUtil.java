package com.raltetix.rs.log;

/**
 * Phone numbers as the app stores and compares them.
 */
public final class PhoneNumberUtil {
    private PhoneNumberUtil() {
    }

    /** Keeps only the digits, so "010-1234 5678" and "01012345678" compare equal. */
    public static String normalize(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
