/*
 * Handle that sends no request: creating it shows a toast about the missing email or password,
 * cancel does nothing, and isFinished is always true.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class NoCredentialsRequest
  implements RequestHandle
{
  private Context context;

  NoCredentialsRequest(Context context)
  {
    this.context = context;
    com.mivetix.iride.helper.UiHelper.showToast(this.context, "Email or Password is not defined");
  }

  @Override
  public final void cancel()
  {
  }

  @Override
  public final boolean isFinished()
  {
    return true;
  }
}
