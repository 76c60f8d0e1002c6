package com.mivetix.iride.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.JsonResponseHandler;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.net.http.ApiCallback;

/**
 * Posts every JSON response on the bus and passes the "Data" part of a
 * successful "Result" to a {@link ResponseListener}. An "Unauthorized Access"
 * result clears the session it was sent with and calls the fallback.
 */
public final class TransportationResponseHandler extends ApiCallback {
  
  /**
   * Required: every callback dereferences it, so a null listener throws.
   */
  private ResponseListener listener;
  private String url;
  /**
   * Optional; left null by the two-argument constructor.
   */
  private CompletionListener fallback;
  
  public TransportationResponseHandler(String url, ResponseListener listener) {
    this.listener = listener;
    this.url = url;
  }
  
  public TransportationResponseHandler(String url, ResponseListener listener, CompletionListener fallback) {
    this(url, listener);
    this.fallback = fallback;
  }
  
  @Override
  public final void onStart() {
    // The listener's onCancel is what runs at request start.
    this.listener.onCancel();
  }
  
  @Override
  public final void onRawResponse(String response) {
    super.onRawResponse(response);
    this.listener.onBlankResponse(response);
  }
  
  @Override
  public final void onSuccess(JSONObject response) {
    // let's fire the response to the bus before we get too far away
    ConsoleLog.wtf("Transportation Response Handler", "onSuccess " + response.toString());
    MainThreadEventBus bus = new MainThreadEventBus(MainBus.getInstance());
    // Every well-formed JSON response is posted to the bus first, even errors and unauthorized
    // results.
    bus.post(new JsonResponseHandler(this.url, response));
    
    // done firing
    try
    {
      // A response without a "Result" object is treated as unexpected.
      JSONObject resObj = response.getJSONObject("Result");
      if (resObj.optBoolean("Status"))
      {
        // Data decides the call: an object or array is passed on, anything else, missing included,
        // gives an empty object.
        Object data = response.opt("Data");

        if (data instanceof JSONObject) {
          listener.onSuccess((JSONObject)data);
        } else if (data instanceof JSONArray) {
          listener.onSuccessArray((JSONArray) data);
        }
        else {
          listener.onSuccess(new JSONObject());
        }
      }
      else
      {
        // A false Status without a "Message" string also lands in the JSONException branch.
        String resMessage = resObj.getString("Message");
        if (resMessage.equals("Unauthorized Access"))
        {
          // The session is cleared even with no fallback, so the next request must log in again;
          // a late answer to a request sent with an older token leaves the newer session in place.
          AuthResult session = AuthRequestFactory.getCurrentSession();
          if (session == null || !this.url.contains("access_token=") || this.url.contains("access_token=" + session.getAccessToken() + "&"))
            AuthRequestFactory.clearSession();
          if (this.fallback != null)
            this.fallback.onDone();
        } else {
          listener.onError(resMessage);
        }
      }
    } catch (JSONException ex) {
      // For udf value requests a malformed response counts as blank rather than an error.
      if (this.url.contains("v2/reservations/udfs/values"))
        listener.onBlankResponse("udf values returned blank");
      else
        listener.onError("Unexpected server response");
    }
    
  }

  @Override
  public final void onFailure(String error)
  {
    this.listener.onError(error);
  }

  @Override
  public final void onFinish()
  {
    this.listener.onComplete();
  }
}
