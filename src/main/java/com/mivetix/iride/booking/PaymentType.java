/*
 * Defines the four payment methods a booking can use. Each method pairs a display name with a
 * numeric id from 1 to 4, and either value can be resolved back to its constant.
 */
package com.mivetix.iride.booking;

public enum PaymentType {
    INVOICE("Invoice", 1),
    CREDIT_CARD("CreditCard", 2),
    CASH("Cash", 3),
    EXTERNAL("Please Submit Payment in Car", 4);

    private static PaymentType[] allValues()
    {
        return PaymentType.values().clone();
    }

    private String name;
    private int id;

    PaymentType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Parses the id text on each comparison and returns the first constant whose id matches, so
     * "3" gives CASH. Null or an unmatched number such as "9" gives null, and text that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public static PaymentType findById(String idString) {
        PaymentType returnValue = null;

        if (idString != null) {
            PaymentType[] paymentTypes = PaymentType.allValues();
            for (PaymentType aPaymentType : paymentTypes) {
                if (Integer.parseInt(idString) == aPaymentType.id) {
                    returnValue = aPaymentType;
                    break;
                }
            }
        }

        return returnValue;
    }

    public static PaymentType findByName(String typeName) {
        PaymentType returnValue = null;

        if (typeName != null) {
            PaymentType[] paymentTypes = PaymentType.allValues();
            for (PaymentType aPaymentType : paymentTypes) {
                // The match is exact and case-sensitive against the display name, so "CreditCard"
                // finds CREDIT_CARD but "CREDIT_CARD" finds nothing.
                if (typeName.equals(aPaymentType.name)) {
                    returnValue = aPaymentType;
                    break;
                }
            }
        }

        return returnValue;
    }

    @Override
    public final String toString() {
        return "PaymentTypeEntity{" +
                "mName='" + name + '\'' +
                ", mID=" + id +
                '}';
    }

    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }

}
