/*
 * Writes a text chosen earlier into the fragment's arrivalTimeText, looking up the view through
 * the listener only when it runs.
 */
package com.mivetix.iride.fragments;

final class SetTextRunnable implements Runnable {
    private PostedArrivalListener outer;
    private String text;

    SetTextRunnable(PostedArrivalListener outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public final void run() {
        outer.fragment.arrivalTimeText.setText(text);
    }
}
