package com.mivetix.iride.net.lookup;

import java.util.ArrayList;

public interface NearbyCarsListener {
	/** Returns any nearby cars found (at most 8 cars) */
	void onCarsFound(ArrayList cars);
	
	/**
	 * Called when the server returned no usable car entries.
	 */
	void onNoCars();
	
	void onCarsError(String reason);
}
