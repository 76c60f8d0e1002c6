/*
 * Base for fragments that can receive updates before their view exists. runWhenViewReady queues
 * work while the root view is null, and onCreateView drains that queue right after the subclass
 * builds its view.
 */
package com.mivetix.iride.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetix.iride.model.Reservation;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A fragment that lets actions on its view be deferred until the view has been created.
 */
public abstract class DeferredViewFragment extends BaseFragment {
    private Queue pendingActions = new LinkedList();
    private View rootView;

    public static void init() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = createView(inflater);
        if (pendingActions.isEmpty()) {
        } else {
            // Actions run in the order they were queued, on the thread that calls onCreateView,
            // and the queue is empty afterwards.
            while (pendingActions.size() > 0) {
                ((Runnable) this.pendingActions.poll()).run();
            }
        }
        return this.rootView;
    }

    public abstract View createView(LayoutInflater inflater);

    public void onStatusChanged(Reservation reservation) {
    }

    public final void runWhenViewReady(Runnable runnable) {
        // A null action is ignored and never queued.
        if (runnable == null) {
            return;
        }
        // After the first onCreateView, actions run at once on the calling thread.
        if (rootView != null) {
            runnable.run();
        } else {
            this.pendingActions.add(runnable);
        }
    }
}
