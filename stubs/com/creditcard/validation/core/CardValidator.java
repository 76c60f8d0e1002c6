// Replacement for com.creditcard.validation.core, a package that is not published anywhere:
// written from CreditCardActivity's calls. Finds the brand from the number's IIN prefix and checks
// the length for that brand and the Luhn checksum.
package com.creditcard.validation.core;

public final class CardValidator {
    private CardValidator() {
    }

    /**
     * True when the number is digits only, has a known brand, a length that brand issues and a
     * valid Luhn checksum.
     */
    public static boolean isValid(String number) {
        CardType type = getCardType(number);
        return type != null && hasValidLength(type, number.length()) && passesLuhn(number);
    }

    /**
     * Returns the brand of the number from its prefix, or null when the number is null, holds a
     * character other than a digit or matches no known brand. The length is not checked here.
     */
    public static CardType getCardType(String number) {
        if (number == null || number.isEmpty() || !isDigits(number)) {
            return null;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return CardType.AMEX;
        }
        if (number.startsWith("4")) {
            return CardType.VISA;
        }
        int two = prefix(number, 2);
        int three = prefix(number, 3);
        int four = prefix(number, 4);
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return CardType.MASTERCARD;
        }
        if (four == 6011 || (three >= 644 && three <= 649) || two == 65) {
            return CardType.DISCOVER;
        }
        return null;
    }

    /**
     * Digits in the security code: 4 for AMEX, 3 for every other brand and for null.
     */
    public static int getSecurityCodeLength(CardType type) {
        return type == CardType.AMEX ? 4 : 3;
    }

    private static boolean hasValidLength(CardType type, int length) {
        switch (type) {
            case AMEX:
                return length == 15;
            case MASTERCARD:
                return length == 16;
            case VISA:
                return length == 13 || length == 16 || length == 19;
            case DISCOVER:
                return length >= 16 && length <= 19;
            default:
                return false;
        }
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static boolean isDigits(String number) {
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** The first count digits as a number, or -1 when the number is shorter. */
    private static int prefix(String number, int count) {
        return number.length() < count ? -1 : Integer.parseInt(number.substring(0, count));
    }
}
