/*
 * Bus event for a password request; the success flag is not stored.
 */
package com.mivetix.iride.bus.model.response;

public final class PasswordResponse {

    public PasswordResponse(boolean success) { }

}
