/*
 * Receives a menu view id to highlight from MenuFragment.selectMenuItem.
 */
package com.mivetix.iride.fragments;

interface MenuSelectionListener {
    void select(int i);
}
