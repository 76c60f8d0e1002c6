/*
 * Receiver of API results whose callbacks all do nothing, so subclasses override only what they
 * need; TransportationResponseHandler calls onCancel when a request starts.
 */
package com.mivetix.iride.api;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseListener
{
  public void onError(String error)
  {
  }

  public void onBlankResponse(String response) { }
  
  public void onCancel()
  {
  }

  public void onComplete()
  {
  }

  public void onSuccess(JSONObject response)
  {
  }
  
  public void onSuccessArray(JSONArray array) {
  }
}
