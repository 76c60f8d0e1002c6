package com.mivetix.iride.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Otto based bus: events posted from a thread other than the main thread are handed
 * to a Handler on the main looper and delivered there.
 */
public final class MainBus extends Bus {

	/**
	 * Shared bus instance.
	 */
	private static final Bus instance = new MainBus();

	/**
	 * Handler on the main thread and ready-to-be used by the {@link MainBus}
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the shared bus.
	 */
	public static Bus getInstance() {
		// The shared instance is a MainBus, so posts through it are moved to the main thread.
		return instance;
	}

	/**
	 * We override core posting
	 */
	@Override
	public final void post(final Object event) {

		// If called on the main thread already, do it directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Same-thread posts run synchronously, before post returns.
			super.post(event);
		} else {
			// Otherwise, post delivery on a Handler.
			mainHandler.post(new Runnable() {
				public void run() {
					// Runs later on the main looper, so delivery happens after post has returned.
					MainBus.super.post(event);
				}
			});
		}

	}
}
