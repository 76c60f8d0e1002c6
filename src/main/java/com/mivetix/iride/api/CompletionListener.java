/*
 * Callback with no arguments; TransportationResponseHandler runs it after an "Unauthorized Access"
 * result.
 */
package com.mivetix.iride.api;

public abstract interface CompletionListener
{
  public abstract void onDone();
}
