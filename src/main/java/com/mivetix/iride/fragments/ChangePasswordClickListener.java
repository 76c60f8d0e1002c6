/*
 * Click handler for the profile screen's change-password button; it starts ChangePasswordActivity
 * from the fragment's stored context, so onCreateView must have set that context first.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.ChangePasswordActivity;

final class ChangePasswordClickListener
    implements android.view.View.OnClickListener
{

    ChangePasswordClickListener(ProfileFragment profilefragment)
    {
        super();
        fragment = profilefragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent changePasswordIntent = new Intent(fragment.context, ChangePasswordActivity.class);
        fragment.startActivity(changePasswordIntent);
    }

    private ProfileFragment fragment;
}
