/*
 * Toggles the header buttons between edit and browse appearance.
 */
package com.mivetix.iride.fragments;

interface HeaderActions
{

    public abstract void showEditMode();

    public abstract void showBrowseMode();
}
