package com.mivetix.iride.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Wraps another bus: registering and unregistering go straight to it, while posts made
 * off the main thread are handed to a main-thread Handler before reaching it.
 */
public final class MainThreadEventBus extends Bus {

	/**
	 * All registrations and posts go to this bus; this wrapper holds none of its own.
	 */
	final Bus bus;

	/**
	 * Handler on the main thread and ready-to-be used by the {@link MainThreadEventBus}
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Throws NullPointerException at once on a null bus, so later calls need no check.
	 */
	public MainThreadEventBus(Bus bus) {
		if (bus == null) {
			throw new NullPointerException("bus must not be null");
		}
		this.bus = bus;
	}

	@Override
	public final void register(Object object) {
		// Passed straight through on the caller's thread, with no move to the main thread.
		bus.register(object);
	}

	@Override
	public final void unregister(Object object) {
		bus.unregister(object);
	}

	/**
	 * We override core posting to handle async posting from non Main threads
	 */
	@Override
	public final void post(final Object event) {

		// Exceptions thrown while posting on the main thread are only logged, never passed to the
		// caller.
		try {

			// If called on the main thread already, do it directly.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				bus.post(event);
			} else {

				// Otherwise, post delivery on a Handler.
				mainHandler.post(new Runnable() {
					public void run() {
						// Runs after post has returned, outside the try, so exceptions thrown here
						// are not caught by it.
						bus.post(event);
					}
				});
			}

		} catch (Exception e) {
			ConsoleLog.wtf("MainThreadEventBus", e.toString());
			e.printStackTrace();
		}

	}
}
