/*
 * Implements HeaderActions by swapping the icons of two header image buttons: back and save while
 * editing, list and compose while browsing.
 */
package com.mivetix.iride.fragments;

import android.widget.ImageButton;

import com.mivetix.allstate.R;

final class HeaderButtonsController
    implements HeaderActions
{
    @Override
    public final void showEditMode()
    {
        listButton.setImageResource(R.drawable.ico_left);
        actionButton.setImageResource(R.drawable.ico_save);
    }

    @Override
    public final void showBrowseMode()
    {
        listButton.setImageResource(R.drawable.ico_list);
        actionButton.setImageResource(R.drawable.ico_compose);
    }

    HeaderButtonsController(ProfileFragment fragment, ImageButton listButton, ImageButton actionButton)
    {
        // listButton is the header's list button and actionButton its edit button, as
        // ProfileFragment passes them.
        this.listButton = listButton;
        this.actionButton = actionButton;
    }

    private ImageButton listButton;
    private ImageButton actionButton;
}
