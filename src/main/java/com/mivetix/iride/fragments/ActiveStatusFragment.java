/*
 * Deprecated fragment whose createView inflates the active-status layout and applies the typeface
 * helper to the inflated views before returning them.
 */
package com.mivetix.iride.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetix.allstate.R;

@Deprecated
public class ActiveStatusFragment extends DeferredViewFragment {
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent view.
        View rootView = inflater.inflate(R.layout.fragment_status_active, null);
        com.norbsoft.typefacehelper.TypefaceHelper.typeface((ViewGroup) rootView);

        return rootView;
    }
}
