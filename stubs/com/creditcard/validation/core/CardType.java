// Replacement for com.creditcard.validation.core, a package that is not published anywhere:
// written from CreditCardActivity's calls. The card brands the validator recognises.
package com.creditcard.validation.core;

public enum CardType {
    AMEX,
    DISCOVER,
    MASTERCARD,
    VISA
}
