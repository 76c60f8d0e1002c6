/*
 * Connects to Google Play location services and supplies fused location requests and listeners.
 * The constructor records the instance and a main-thread bus in static fields, registers on the
 * bus, and starts the API client connection with TransportationJsonClient and
 * ConnectionFailureIgnorer as callbacks. requestLocationUpdates needs that client, and the static
 * unregister methods use the stored bus and instance.
 */
package com.mivetix.iride.api;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.helper.ConsoleLog;

public final class BetterLocationManager {
  private static Object instance;
  
  static MainThreadEventBus bus;
  static boolean initialized;
  static Location lastLocation;
  static String TAG = "BetterLocationManager";
  
  com.google.android.gms.common.api.GoogleApiClient apiClient;
  
  /**
   * Registers this instance on the event bus and connects to the Google location API.
   * 
   * @param is_krx not used
   */
  public BetterLocationManager(Context context, boolean is_krx) {
    ConsoleLog.wtf(TAG, "BetterLocationManager");
    
    // With no context nothing is set up, and every static field keeps its earlier value.
    if (context == null) {
      ConsoleLog.error(TAG, "Cannot initialize: context was null");
      return;
    }
    
    BetterLocationManager.initialized = true;
    BetterLocationManager.bus = new MainThreadEventBus(MainBus.getInstance());
    
    // Only the most recent instance is kept, so the unregister methods remove only that one from
    // the bus.
    BetterLocationManager.instance = this;
    BetterLocationManager.bus.register(this);
    
    ConsoleLog.wtf(TAG, "Registering Bus 8");
    
    if (apiClient == null) {
      connectGoogleApi(
          context,
          new TransportationJsonClient(this),
          new ConnectionFailureIgnorer(this));
    } else {
      ConsoleLog.warn(TAG, "Cannot initialize: already connected");
    }
  }
  
  /**
   * Creates a location listener.
   */
  public static com.google.android.gms.location.LocationListener createLocationListener() {
    return new FusedLocationListener();
  }
  
  /**
   * Creates a location request.
   */
  public static LocationRequest createLocationRequest() {
    LocationRequest request = new LocationRequest();
    // update interval, fastest interval, smallest displacement and priority
    request.setInterval(10000L);
    request.setFastestInterval(2000L);
    request.setSmallestDisplacement(0.0f);
  
    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    return request;
  }
  
  public static void unregisterFromBus() { 
    try { 
      // Guarded by initialized because bus is null until a constructor has run with a context; any
      // exception from unregister is printed and swallowed.
      if (BetterLocationManager.initialized) BetterLocationManager.bus.unregister(BetterLocationManager.instance); 
    } catch (Exception e) { 
      e.printStackTrace(); 
    } 
  }
  
  public static LatLng toLatLng(Location location) {
    return new LatLng(location.getLatitude(), location.getLongitude());
  }
  
  private synchronized void connectGoogleApi(Context context, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks mOnConnectionCallbackDispatcher, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener mConnectionFailureIgnorer) {
    // connect() returns before the connection is made; the outcome is delivered through the two
    // callbacks passed in.
    this.apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addConnectionCallbacks(mOnConnectionCallbackDispatcher).addOnConnectionFailedListener(mConnectionFailureIgnorer).addApi(com.google.android.gms.location.LocationServices.API).build();
    this.apiClient.connect();
  }

  public final void requestLocationUpdates(LocationRequest request, com.google.android.gms.location.LocationListener listener) {
    // Skipped silently when FusedLocationApi is null; otherwise it uses apiClient, which only the
    // constructor's connection step sets.
    if (com.google.android.gms.location.LocationServices.FusedLocationApi != null)
      com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, request, listener);
  }
  
  public static void unregisterFromBusAgain() { 
    try { 
      if (BetterLocationManager.initialized) BetterLocationManager.bus.unregister(BetterLocationManager.instance); 
    } catch (Exception e) { 
      e.printStackTrace(); 
    } 
  }

}
