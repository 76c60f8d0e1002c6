/*
 * Creates a new AppProgressDialog each time a show task needs one.
 */
package com.mivetix.iride.helper;

import android.content.Context;

public interface DialogFactory {
    public AppProgressDialog createDialog(final Context context);
}
