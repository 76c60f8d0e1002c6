package com.mivetix.iride.model;

import com.google.android.gms.common.api.k;
import com.mivetix.allstate.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one saved payment card parsed from JSON with keys CCID, MaskCCNumber, Type, ExpDate and
 * CCZip. The public constructor keeps whatever fields it read before a failure, while fromJson
 * returns null if any key is missing. Cards are ordered by card ID and map their type code to a
 * logo resource.
 */
public final class CreditCard implements k, Serializable, Comparable {

    private String cardId;
    private String cardNumber;
    private String cardType;
    private String expDate;

    private String zipCode;

    private CreditCard() {
    }

    /**
     * On a missing key the exception is printed and the remaining fields stay null. For example,
     * an absent ExpDate leaves both expDate and zipCode null.
     */
    public CreditCard(JSONObject creditCard) {
        try {
            cardId = creditCard.getString("CCID");
            cardNumber = creditCard.getString("MaskCCNumber");
            cardType = creditCard.getString("Type");
            expDate = creditCard.getString("ExpDate");
            zipCode = creditCard.getString("CCZip");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All-or-nothing parse: any exception yields null instead of a partly filled card.
     */
    public static CreditCard fromJson(JSONObject creditCard) {
        CreditCard cc;
        try {
            cc = new CreditCard();
            cc.cardId = creditCard.getString("CCID");
            cc.cardNumber = creditCard.getString("MaskCCNumber");
            cc.cardType = creditCard.getString("Type");
            cc.expDate = creditCard.getString("ExpDate");
            cc.zipCode = creditCard.getString("CCZip");
        } catch (final Exception e) {
            cc = null;
        }

        return cc;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public int getCardLogoResId() {
        // The type is compared case-insensitively: "mc" selects the master card logo, "AE"
        // American Express and "DC" Discover. Any other value, including an empty one, keeps the
        // visa logo. cardType must not be null.
        final String cardType = this.cardType.toUpperCase();

        int cardLogoResId = R.drawable.visa_logo;

        if (cardType.equals("MC"))
            cardLogoResId = R.drawable.master_card_logo;
        else if (cardType.equals("AE"))
            cardLogoResId = R.drawable.american_express_logo;
        else if (cardType.equals("DC"))
            cardLogoResId = R.drawable.discover_logo;

        return cardLogoResId;
    }

    @Override
    public String toString() {
        return "CreditCardModel{" +
                "mCardID='" + cardId + '\'' +
                ", mCardNumber='" + cardNumber + '\'' +
                ", mCardType='" + cardType + '\'' +
                ", mExpDate='" + expDate + '\'' +
                ", mZipCode='" + zipCode + '\'' +
                '}';
    }

    /**
     * This is a raw Comparable, so a non-CreditCard argument throws ClassCastException. Ordering
     * is plain String comparison of IDs, so "10" sorts before "9".
     */
    @Override
    public int compareTo(Object anotherCard) {
        return compareByCardId((CreditCard) anotherCard);
    }

    public int compareByCardId(CreditCard anotherCard) {
        return this.cardId.compareTo(anotherCard.cardId);
    }
}
