/*
 * Handle returned when the stored email or password is missing. It shows a toast on creation,
 * sends nothing, ignores cancel and always reports finished.
 */
package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;

final class NoCredentialsSession
    implements RequestHandle
{

    NoCredentialsSession(Context context)
    {
        super();
        this.context = context;
        com.mivetix.iride.helper.UiHelper.showToast(context, "Email or Password is not defined");
    }
    @Override
    public final void cancel() {
    }
    @Override
    public final boolean isFinished() {
        return true;
    }

    private Context context;
}
