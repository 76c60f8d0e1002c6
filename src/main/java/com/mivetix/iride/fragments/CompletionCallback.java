/*
 * Single-method callback that runs when a background step finishes.
 */
package com.mivetix.iride.fragments;

interface CompletionCallback {
    void onComplete();
}
