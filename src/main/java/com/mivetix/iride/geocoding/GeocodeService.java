package com.mivetix.iride.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.net.http.RequestHandle;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Looks addresses up with the platform Geocoder. Geocoder blocks on the network, so each lookup
 * runs on a background thread and its answer is posted back to the main thread. A lookup whose
 * handle was cancelled delivers nothing. A null context means the application context.
 */
public final class GeocodeService {

    /**
     * One background thread runs the lookups in the order they were asked for. It is a daemon
     * thread, so it never keeps the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "GeocodeService");
            thread.setDaemon(true);
            return thread;
        }
    });

    private GeocodeService() {
    }

    /**
     * Finds up to maxResults addresses at the given point.
     */
    public static RequestHandle reverseGeocode(Context context, final double latitude, final double longitude,
                                               final int maxResults, final GeocodeCallback callback) {
        // The coordinates go straight to Geocoder.getFromLocation. A latitude outside -90..90 or a
        // longitude outside -180..180 throws IllegalArgumentException, which reaches onError.
        return start(new Lookup(context) {
            @Override
            List<Address> find(Geocoder geocoder) throws IOException {
                return geocoder.getFromLocation(latitude, longitude, maxResults);
            }

            @Override
            void found(List<Address> addresses) {
                callback.onAddressesFound(addresses);
            }

            @Override
            void failed(String error) {
                callback.onError(error);
            }

            @Override
            void nothingFound() {
                callback.onNoResult();
            }
        });
    }

    /**
     * Finds up to maxResults addresses matching the query inside the box from the lower-left
     * corner to the upper-right corner.
     */
    public static RequestHandle search(Context context, final String query, final int maxResults,
                                       final double lowerLeftLatitude, final double lowerLeftLongitude,
                                       final double upperRightLatitude, final double upperRightLongitude,
                                       final AddressSearchListener listener) {
        // A null query makes Geocoder throw IllegalArgumentException, which reaches onFailure.
        return start(new Lookup(context) {
            @Override
            List<Address> find(Geocoder geocoder) throws IOException {
                return geocoder.getFromLocationName(query, maxResults, lowerLeftLatitude, lowerLeftLongitude,
                        upperRightLatitude, upperRightLongitude);
            }

            @Override
            void found(List<Address> addresses) {
                listener.onResults(addresses);
            }

            @Override
            void failed(String error) {
                listener.onFailure(error);
            }

            @Override
            void nothingFound() {
                listener.onNothingFound();
            }
        });
    }

    private static RequestHandle start(Lookup lookup) {
        // Lookups wait behind one another, so a slow one delays every later one. The handle is
        // returned at once, before the lookup has run.
        executor.execute(lookup);
        return lookup;
    }

    /**
     * One lookup: find runs on the background thread, and exactly one of found, failed and
     * nothingFound runs on the main thread unless the lookup was cancelled first.
     */
    private abstract static class Lookup implements Runnable, RequestHandle {

        private final Geocoder geocoder;
        /**
         * volatile because cancel is called on the main thread while run reads the flag on the
         * background thread.
         */
        private volatile boolean cancelled;
        /**
         * Written on the background thread when a lookup is skipped and on the main thread in
         * deliver; volatile so isFinished sees it from any thread.
         */
        private volatile boolean finished;

        Lookup(Context context) {
            // The Geocoder is built on the calling thread when the lookup is created, not on the
            // background thread.
            geocoder = new Geocoder(context != null ? context : IRideApplication.getAppContext());
        }

        abstract List<Address> find(Geocoder geocoder) throws IOException;

        abstract void found(List<Address> addresses);

        abstract void failed(String error);

        abstract void nothingFound();

        @Override
        public final void run() {
            // A lookup cancelled while it waited for the thread is dropped without asking.
            if (cancelled) {
                finished = true;
                return;
            }
            List<Address> addresses = null;
            String error = null;
            // IllegalArgumentException covers out-of-range coordinates and a null query; both end
            // as a failure.
            try {
                addresses = find(geocoder);
            } catch (IOException | IllegalArgumentException e) {
                // Some exceptions carry no message; toString still gives at least the class name,
                // so error is non-null whenever find threw.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final List<Address> result = addresses;
            final String failure = error;
            // Cancellation is checked again in deliver, on the main thread, because cancel may
            // come while find was running.
            AddressFormatter.post(new Runnable() {
                @Override
                public void run() {
                    deliver(result, failure);
                }
            });
        }

        private void deliver(List<Address> addresses, String error) {
            // Set even for a cancelled lookup, so isFinished means no more work is pending, not
            // that a callback ran.
            finished = true;
            if (cancelled) {
                return;
            }
            if (error != null) {
                failed(error);
            } else if (addresses == null || addresses.isEmpty()) {
                // Geocoder may answer with null or an empty list; both end here, which keeps the
                // list passed to found non-empty.
                nothingFound();
            } else {
                found(addresses);
            }
        }

        @Override
        public final void cancel() {
            // Does not interrupt a find already running, and has no effect once deliver has run.
            cancelled = true;
        }

        @Override
        public final boolean isFinished() {
            return finished;
        }
    }
}
