/*
 * Static entry points for the ride service. Most of them build a JSON body or request parameters
 * from their arguments and app-wide state (AppGlobals, VehicleFilter, UserPreferences,
 * AddressFormatter), then hand it to AuthRequestFactory, which returns a RequestHandle; replies go
 * to the ResponseListener passed in. Login instead starts its own thread with an HttpPostTask and
 * returns nothing. An instance also serves as BetterLocationManager's Google API connection
 * callback: it starts location updates and forwards the last known location. One static field
 * holds the web socket client. initWebSocketClient, isConnected and getWebSocketClient share it,
 * and connectWebSocketAsync runs the connect on a ClientInitThread behind a progress dialog.
 */
package com.mivetix.iride.api;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.format.Time;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.AirlineInformationActivity;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.bus.model.LastKnownLocation;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.KeyValueStore;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.StringPair;
import com.mivetix.iride.ssl.TlsSocketFactory;
import com.app.core.state.AddressFormatter;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportationJsonClient implements GoogleApiClient.ConnectionCallbacks {
	/**
	 * Location manager whose API client and update request this callback drives.
	 */
	private BetterLocationManager holder;
	/**
	 * Single shared socket client. initWebSocketClient replaces it whenever it has to open a new
	 * connection, even if that connect then fails, so isConnected and getWebSocketClient always
	 * see the latest attempt.
	 */
	private static RideSocketClient webSocketClient;

	TransportationJsonClient(BetterLocationManager parent) {
		this.holder = parent;
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates are requested before the last location is read. The value read is kept in
		// BetterLocationManager's static lastLocation whether or not it gets forwarded below.
		holder.requestLocationUpdates(BetterLocationManager.createLocationRequest(), BetterLocationManager.createLocationListener());
		
		BetterLocationManager.lastLocation = LocationServices.FusedLocationApi.getLastLocation(holder.apiClient);

		
		// The location is forwarded only when it is non-null, BetterLocationManager is initialized
		// and it has a bus. A null location is only logged, and an uninitialized manager or
		// missing bus drops it without a log.
		if (BetterLocationManager.lastLocation != null) {
			ConsoleLog.wtf(BetterLocationManager.TAG, "onConnected lastKnown = " + BetterLocationManager.lastLocation.toString());
			if(BetterLocationManager.initialized){
				if(BetterLocationManager.bus != null){
					ConsoleLog.wtf(BetterLocationManager.TAG,  "Posting onConnected location");
					// The new ride screen is updated only while a current ride screen exists, but the bus
					// post below happens either way.
					if(AppGlobals.currentRideFragment != null){
						AppGlobals.newRideFragment.onUserLocationUpdate(new LastKnownLocation(BetterLocationManager.lastLocation));
					} 
					
					// A fresh LastKnownLocation wrapping the same location goes to the bus,
					// separate from the one handed to the new ride screen.
					BetterLocationManager.bus.post(new LastKnownLocation(BetterLocationManager.lastLocation));
					
				}
			}
			 
		} else {
			ConsoleLog.wtf(BetterLocationManager.TAG, "onConnected lastKnown was null");
		}
	}

	/**
	 * Suspension is ignored; nothing is re-requested here.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
	}


	// LOGIN
	public static void multiLogin(Context context, String username, String password, ResponseListener multiLoginResponseListener) {
		// The query is built as multilogin?Username=...&AccountID=...&Password=...; the username
		// and password are URL-encoded, and AccountID is appended exactly as returned.
		String apiUrl = ServerUrls.getApiUrl(context) + "multilogin?";
		
		String url = apiUrl;
		String urlWithUsername = url + "Username=" + encodeQueryValue(username);
		String urlWithAccount = urlWithUsername + "&AccountID=" + AddressFormatter.getAccountId(context);
		String dataURL = urlWithAccount + "&Password=" + encodeQueryValue(password);
		
		// HttpPostTask runs on a new thread, so the method returns at once with no handle; the
		// result reaches only the listener.
		Thread runner = new Thread(new HttpPostTask(dataURL, multiLoginResponseListener));
		runner.start();
	}

	/**
	 * Uses UTF-8 form encoding, so "a b&c" becomes "a+b%26c". Null comes back as null, and string
	 * concatenation then writes the text "null" into the URL. The catch returns the raw value, but
	 * UTF-8 is always supported in Java, so that branch is not expected to run.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// UPDATE PROFILE
	public static RequestHandle updateProfile(Context context, String firstName, String lastName, String phone, String email, ResponseListener profileUpdateResponseListener) {
		// A failed put is swallowed; that key is left out and the request is still sent.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("FirstName", firstName);
			dataJson.put("LastName", lastName);
			dataJson.put("CellPhone", phone);
			dataJson.put("Email", email);
		} catch (Exception e) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createPostSession(context, "profile", dataJson, profileUpdateResponseListener);
	}

	// GET CREDIT CARDS
	public static RequestHandle getCreditCard(Context context, ResponseListener getCreditCardResponseListener) {
		// No body; the "creditcard" path alone selects the call.
		return com.mivetix.iride.api.AuthRequestFactory.createCredentialSession(context, "creditcard", getCreditCardResponseListener);
	}

	// ADD CREDIT CARD
	public static RequestHandle addCreditCard(Context context, String number, String expiration, String zip, String securityNumber, ResponseListener addCreditCardResponseListener) {
		// CardHolder joins the stored first and last names with one space, so "Ann" and "Lee" give
		// "Ann Lee". A null name shows up as the text "null".
		JSONObject data = new JSONObject();
		try {
			UserPreferences preferences = new UserPreferences(context);
			String firstName = preferences.getFirstName();
			String lastName = preferences.getLastName();
			String accountId = preferences.getUserId();
			String cardHolder = firstName + " " + lastName;
			data.put("CardHolder", cardHolder);
			data.put("CardNumber", number);
			data.put("CVC", securityNumber);
			data.put("ExpDate", expiration);
			data.put("ZipCode", zip);
		} catch (Exception e) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createJsonRequest(context, "creditcard", data, addCreditCardResponseListener);
	}

	// UPDATE CREDIT CARD
	public static RequestHandle updateCreditCard(Context context, String ccId, String securityNumber, String expiration, String zipCode, ResponseListener addCreditCardResponseListener) {
		// The card id goes both in the body as CCID and in the path, so ccId "42" posts to
		// "creditcard/42".
		JSONObject data = new JSONObject();
		try {
			data.put("CCID", ccId);
			data.put("CVC", securityNumber);
			data.put("ExpDate", expiration);
			data.put("ZipCode", zipCode);
		} catch (Exception e) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createPostSession(context, "creditcard/" + ccId, data, addCreditCardResponseListener);
	}

	// CHECK AVAILABILITY
	public static RequestHandle checkAvailability(Context context, String originName, LatLng latLng, ResponseListener availabilityResponseListener) {
		// latLng must be non-null because it is logged first. AppGlobals.endTime is set to the
		// current time on every availability check, including those started internally by
		// getNearbyCars and getReservationPayload.
		ConsoleLog.wtf("Transportation JSON Client Usage", "*****checking availability from " + originName + " for " + latLng.toString());
		AppGlobals.endTime = new Time();
		AppGlobals.endTime.setToNow();

		double latitude = latLng.latitude;
		double longitude = latLng.longitude;
		
		com.loopj.android.http.RequestParams nvpSession = new com.loopj.android.http.RequestParams();
		
		// a position of exactly 0,0 is sent as a tiny offset instead
		if(latitude == 0 && longitude == 0){
			nvpSession.put("Longitude", "1.0E-6");
			nvpSession.put("Latitude", "1.0E-6");
		} else {
			// String.valueOf on a double gives Java's shortest form, so 40.5 becomes "40.5" and
			// -73 becomes "-73.0".
			nvpSession.put("Longitude", String.valueOf(longitude));
			nvpSession.put("Latitude", String.valueOf(latitude));
		}
		nvpSession.put("CompanyID", AddressFormatter.getCompanyId(context));
		return com.mivetix.iride.api.AuthRequestFactory.createTokenSession(context, "checkavailability", nvpSession, availabilityResponseListener);
	}

	// GET NEARBY CARS
	public static RequestHandle getNearbyCars(Context context, double latitude, double longitude, ResponseListener nearbyVehiclesResponseListener) {
		ConsoleLog.wtf("Transportation JSON Client Usage", "getNearbyCars filterSet=" + VehicleFilter.hasCurrentSelection());

		com.loopj.android.http.RequestParams nvpSession = new com.loopj.android.http.RequestParams();
		// Fixed limits, sent as strings: at most 10 cars within a radius of 15.
		String maxCars = "10";
		String radius = "15";

		nvpSession.put("MaxCars", maxCars);
		nvpSession.put("Longitude", String.valueOf(longitude));
		nvpSession.put("Latitude", String.valueOf(latitude));
		nvpSession.put("Radius", radius);

		// With a filter selected, its service and vehicle type ids go in as ServiceType and
		// VehicleType. Without one, an availability check is started using
		// NearbyCarsAvailabilityHandler, and its handle is discarded. The nearby-cars request is
		// still built and sent, just without type fields.
		if (VehicleFilter.hasCurrentSelection()) {
			ConsoleLog.wtf("Transportation JSON Client Usage", "gNC isFilterSet");
			Integer serviceTypeID = VehicleFilter.getCurrentServiceType().id;
			ConsoleLog.wtf("Transportation JSON Client Usage", "gNC getCurrentServiceType " + VehicleFilter.getCurrentServiceType().id);
			nvpSession.put("ServiceType", String.valueOf(serviceTypeID));
			
			Integer vehicleTypeID = VehicleFilter.getCurrentVehicleType().id;
			ConsoleLog.wtf("Transportation JSON Client Usage", "gNC getCurrentVehicleType " + VehicleFilter.getCurrentVehicleType().id);
			nvpSession.put("VehicleType", String.valueOf(vehicleTypeID));
		} else {
			ConsoleLog.wtf("Transportation JSON Client Usage", "gNC isFilterSet nope no it isnt");
			checkAvailability(context, "nearby cars", new LatLng(latitude, longitude), new NearbyCarsAvailabilityHandler());
		}
				
		return com.mivetix.iride.api.AuthRequestFactory.createTokenSession(context, "nearbycars", nvpSession, nearbyVehiclesResponseListener);
	}
	
	//GET FARE ESTIMATE
	public static RequestHandle getFareEstimate(Context context, Address origin, Address destination, String pickupTime, double currentDriveMiles, double currentDriveMinutes, ResponseListener fareEstimateResponseListener) {
		// Any exception while building is swallowed, and the body that is sent holds only the keys
		// put before it. Reading the vehicle and service type ids is one such point.
		JSONObject dataJson = new JSONObject();
		
		try {
			String accountId = AddressFormatter.getAccountId(context);
			dataJson.put("AccountID", accountId);
			// Drive figures go as strings, so 3.5 miles becomes "3.5".
			String driveMiles = String.valueOf(currentDriveMiles);
			dataJson.put("DriveMiles", driveMiles);
			String driveMinutes = String.valueOf(currentDriveMinutes);
			dataJson.put("DriveMinutes", driveMinutes);
			
			Integer vehicleTypeId = VehicleFilter.getCurrentVehicleType().id;
			JSONObject vehicleTypeJson = new JSONObject();
			vehicleTypeJson.put("ID", String.valueOf(vehicleTypeId));
			
			dataJson.put("VehicleType", vehicleTypeJson);
			
			Integer serviceId = Integer.valueOf(VehicleFilter.getCurrentServiceType().id);
			dataJson.put("ServiceType", String.valueOf(serviceId));
			// Android's org.json removes the key when put is given a null value. Hours, and later
			// WoeID and Name, are therefore absent from the body, not sent as JSON null.
			dataJson.put("Hours", null);
			dataJson.put("PickupTime", pickupTime);

			// The stops array always has exactly two entries: origin with StopOrder 0, then
			// destination with StopOrder 1. A null address still yields its stop, only without an
			// Address object.
			JSONArray stopsArrayJson = new JSONArray();
			JSONObject startAddressStopJson = new JSONObject();
			if (origin != null) { 
				JSONObject startAddressJson = new JSONObject();
				startAddressJson.put("FormattedAddress", AddressFormatter.format(origin));
				startAddressJson.put("StreetNumber", origin.getSubThoroughfare());
				startAddressJson.put("StreetName", origin.getThoroughfare());
				startAddressJson.put("City", origin.getLocality());
				startAddressJson.put("State", origin.getAdminArea());
				startAddressJson.put("ZipCode", origin.getPostalCode());
				startAddressJson.put("County", origin.getSubAdminArea());
				startAddressJson.put("Country", origin.getCountryName());
				startAddressJson.put("Latitude", String.valueOf(origin.getLatitude()));
				startAddressJson.put("Longitude", String.valueOf(origin.getLongitude()));
				startAddressJson.put("WoeID", null);
				startAddressJson.put("Name", null);
				startAddressStopJson.put("Address", startAddressJson);
			}
			startAddressStopJson.put("StopOrder", Integer.valueOf(0));
			stopsArrayJson.put(startAddressStopJson);

			JSONObject endAddressStopJson = new JSONObject();
			if (destination != null) {
				JSONObject endAddressJson = new JSONObject();
				endAddressJson.put("FormattedAddress", AddressFormatter.format(destination));
				endAddressJson.put("StreetNumber", destination.getSubThoroughfare());
				endAddressJson.put("StreetName", destination.getThoroughfare());
				endAddressJson.put("City", destination.getLocality());
				endAddressJson.put("State", destination.getAdminArea());
				endAddressJson.put("ZipCode", destination.getPostalCode());
				endAddressJson.put("County", destination.getSubAdminArea());
				endAddressJson.put("Country", destination.getCountryName());
				endAddressJson.put("Latitude", String.valueOf(destination.getLatitude()));
				endAddressJson.put("Longitude", String.valueOf(destination.getLongitude()));
				endAddressJson.put("WoeID", null);
				endAddressJson.put("Name", null);
				endAddressStopJson.put("Address", endAddressJson);
			}
			endAddressStopJson.put("StopOrder", Integer.valueOf(1));
			stopsArrayJson.put(endAddressStopJson);

			dataJson.put("StopsArray", stopsArrayJson);
		} catch (Exception e) {
		}
		
		ConsoleLog.debug("Transportation JSON Client Usage", "Fare estimate payload:\n" + dataJson);
		return com.mivetix.iride.api.AuthRequestFactory.createJsonRequest(context, "pricebreakdown", dataJson, fareEstimateResponseListener);
	}
	
	

	// CREATE RESERVATION
	public static RequestHandle createReservation(Context context, Address origin, Address destination, String pickupTime, String notes, String numberOfPassengers, String numberOfPackages, String creditCardID, String promoCodeID, String preferredCarNumbers, ResponseListener reservationResponseListener) {
		ConsoleLog.debug("Transportation JSON Client Usage", "createReservation 3");
		// Builds the shared reservation body and sends it unchanged.
		JSONObject dataJson = getReservationPayload(context, origin, destination, pickupTime, notes, numberOfPassengers, numberOfPackages, creditCardID, promoCodeID, preferredCarNumbers);
		return sendReservation(context, dataJson, reservationResponseListener);
	}
	
	// CREATE RESERVATION WITH DRIVE MILES AND MINUTES
	public static RequestHandle createReservationWithDriveEstimate(Context context, Address origin, Address destination, String pickupTime, String notes, String passengerCount, String packageCount, String creditCardID, String promocodeId, double currentDriveMiles, double currentDriveMinutes, String preferredCarNumbers, ResponseListener reservationResponseListener) {
		ConsoleLog.debug("Transportation JSON Client Usage", "createReservation 2");
		JSONObject dataJson = getReservationPayload(context, origin, destination, pickupTime, notes, passengerCount, packageCount, creditCardID, promocodeId, preferredCarNumbers);
		// DriveMiles and DriveMinutes are added after the shared payload is built, so they are
		// present even if payload building stopped early.
		try {
			String driveMiles = String.valueOf(currentDriveMiles);
			dataJson.put("DriveMiles", driveMiles);
			String driveMinutes = String.valueOf(currentDriveMinutes);
			dataJson.put("DriveMinutes", driveMinutes);
		} catch (Exception e) {
		}
		return sendReservation(context, dataJson, reservationResponseListener);
	}

	// SEND RESERVATION
	private static RequestHandle sendReservation(Context context, JSONObject dataJson, ResponseListener reservationResponseListener) {
		// Both reservation variants end here; the payload is logged before it goes to the
		// reservation endpoint.
		ConsoleLog.debug("Transportation JSON Client Usage", "createReservation 1");
		ConsoleLog.debug("Transportation JSON Client Usage", "Reservation payload:\n" + dataJson);
		
		return AuthRequestFactory.createJsonRequest(context, "reservation", dataJson, reservationResponseListener);
	}
	
	/**
	 * Builds the full reservation body from the arguments plus app-wide state: selected service
	 * and vehicle types, account id, payment type, user-defined field values and the airline form.
	 * One try block covers everything, so the first exception stops the build. The object returned
	 * is never null, but it then holds only the keys set before the failure.
	 */
	private static JSONObject getReservationPayload(Context context, Address origin, Address destination, String pickupTime, String comments, String passengerCount, String packageCount, String creditCardId, String promoCodeId, String preferredCarNumbers) {
		JSONObject dataJson = new JSONObject();

		// without a selected service type, availability is requested first
		try {
			Integer.valueOf(VehicleFilter.getCurrentServiceType().id);
		} catch (Exception ex) {
			// The check is asynchronous, so the reads just below still see no selection and the
			// payload ends there; without an origin there is no point to check.
			if (origin != null) {
				checkAvailability(context, "TransportationJSONClient getReservationPayload", new LatLng(origin.getLatitude(), origin.getLongitude()), new PayloadResponseHandler());
			}
		}

		try {
			Integer serviceTypeId = VehicleFilter.getCurrentServiceType().id;
			Integer vehicleTypeId = VehicleFilter.getCurrentVehicleType().id;

			dataJson.put("ServiceTypeID", String.valueOf(serviceTypeId));

			JSONObject vehicleTypeJson = new JSONObject();
			vehicleTypeJson.put("ID", String.valueOf(vehicleTypeId));
			vehicleTypeJson.put("Type", null);
			dataJson.put("VehicleType", vehicleTypeJson);

			dataJson.put("AccountID", AddressFormatter.getAccountId(context));

			JSONObject callerJson = new JSONObject();
			callerJson.put("ID", null);
			callerJson.put("LastName", null);
			callerJson.put("FirstName", null);
			callerJson.put("Phone", null);
			callerJson.put("Fax", null);
			callerJson.put("Email", null);
			callerJson.put("Comments", null);
			callerJson.put("PhoneNumbers", new JSONArray());
			// Since null puts drop keys, Caller ends up as {"PhoneNumbers":[]} and Passenger as an
			// empty object.
			dataJson.put("Caller", callerJson);

			dataJson.put("PickupTime", pickupTime);

			JSONObject passengerJson = new JSONObject();
			passengerJson.put("ID", null);
			passengerJson.put("LastName", null);
			passengerJson.put("FirstName", null);
			passengerJson.put("Phone", null);
			passengerJson.put("Fax", null);
			passengerJson.put("Email", null);
			passengerJson.put("Comments", null);
			dataJson.put("Passenger", passengerJson);

			dataJson.put("NumberOfCars", null);
			dataJson.put("Passengers", passengerCount);
			dataJson.put("Packages", packageCount);

			String pType = String.valueOf(AddressFormatter.getPaymentType().getId());
			dataJson.put("PaymentTypeID", pType);

			JSONObject creditCardJson = new JSONObject();
			// Of the card fields, only ID survives, beside an empty Address object; the other null
			// puts leave no keys.
			creditCardJson.put("ID", creditCardId);
			creditCardJson.put("CardHolderName", null);

			JSONObject ccAddressJson = new JSONObject();
			ccAddressJson.put("FormattedAddress", null);
			ccAddressJson.put("StreetNumber", null);
			ccAddressJson.put("StreetName", null);
			ccAddressJson.put("City", null);
			ccAddressJson.put("State", null);
			ccAddressJson.put("ZipCode", null);
			ccAddressJson.put("County", null);
			ccAddressJson.put("Country", null);
			creditCardJson.put("Address", ccAddressJson);

			creditCardJson.put("CCNumber", null);
			creditCardJson.put("CCType", null);
			creditCardJson.put("CCExp", null);
			creditCardJson.put("CVC", null);

			dataJson.put("CreditCard", creditCardJson);

			dataJson.put("Milage", null);

			JSONObject operatorCommentsJson = new JSONObject();
			operatorCommentsJson.put("Comment", comments);
			dataJson.put("OperatorComments", operatorCommentsJson);

			dataJson.put("CarNumber", null);

			dataJson.put("PromoCodeID", promoCodeId);

			// Unlike the fare estimate, a null origin or destination leaves its stop out entirely,
			// so the array holds zero, one or two stops. Each stop's Comment is an empty object,
			// because its inner null is dropped.
			JSONArray stopsArrayJson = new JSONArray();

			if (origin != null) {
				JSONObject startAddressStopJson = new JSONObject();

				JSONObject startAddressJson = new JSONObject();
				startAddressJson.put("FormattedAddress", AddressFormatter.format(origin));
				startAddressJson.put("StreetNumber", origin.getSubThoroughfare());
				startAddressJson.put("StreetName", origin.getThoroughfare());
				startAddressJson.put("City", origin.getLocality());
				startAddressJson.put("State", origin.getAdminArea());
				startAddressJson.put("ZipCode", origin.getPostalCode());
				startAddressJson.put("County", origin.getSubAdminArea());
				startAddressJson.put("Country", origin.getCountryName());
				startAddressJson.put("Latitude", String.valueOf(origin.getLatitude()));
				startAddressJson.put("Longitude", String.valueOf(origin.getLongitude()));
				startAddressJson.put("WoeID", null);
				startAddressJson.put("Name", null);
				startAddressStopJson.put("Address", startAddressJson);

				startAddressStopJson.put("StopOrder", Integer.valueOf(0));

				JSONObject commentJson = new JSONObject();
				commentJson.put("Comment", null);
				startAddressStopJson.put("Comment", commentJson);

				startAddressStopJson.put("LandmarkID", null);

				stopsArrayJson.put(startAddressStopJson);
			}

			if (destination != null) {
				JSONObject endAddressStopJson = new JSONObject();

				JSONObject endAddressJson = new JSONObject();
				endAddressJson.put("FormattedAddress", AddressFormatter.format(destination));
				endAddressJson.put("StreetNumber", destination.getSubThoroughfare());
				endAddressJson.put("StreetName", destination.getThoroughfare());
				endAddressJson.put("City", destination.getLocality());
				endAddressJson.put("State", destination.getAdminArea());
				endAddressJson.put("ZipCode", destination.getPostalCode());
				endAddressJson.put("County", destination.getSubAdminArea());
				endAddressJson.put("Country", destination.getCountryName());
				endAddressJson.put("Latitude", String.valueOf(destination.getLatitude()));
				endAddressJson.put("Longitude", String.valueOf(destination.getLongitude()));
				endAddressJson.put("WoeID", null);
				endAddressJson.put("Name", null);
				endAddressStopJson.put("Address", endAddressJson);

				endAddressStopJson.put("StopOrder", Integer.valueOf(1));

				JSONObject commentJson = new JSONObject();
				commentJson.put("Comment", null);
				endAddressStopJson.put("Comment", commentJson);

				endAddressStopJson.put("LandmarkID", null);

				stopsArrayJson.put(endAddressStopJson);
			}

			dataJson.put("StopsArray", stopsArrayJson);
			dataJson.put("MaxStopOrder", null);

			dataJson.put("PreferredCars", null);
			
			if(AppGlobals.udfValues != null){
				JSONObject customFieldsJson = new JSONObject();
				
				
				for (StringPair pair : AppGlobals.udfValues) {
					// Each pair's second value becomes the key and its first the value. matches is
					// a whole-string regex, so only the exact lowercase words convert:
					// ("true","Wheelchair") gives Wheelchair:"1", while "True" is sent unchanged.
					// A null first value throws NullPointerException, which is printed and skips
					// only that pair.
					try {
						// boolean values are sent as "1" or "0"
						if(pair.getFirst().matches("true") || pair.getFirst().matches("false") ){
							
							if(pair.getFirst().matches("true")){
								customFieldsJson.put(pair.getSecond(), "1");
							} else {
								customFieldsJson.put(pair.getSecond(), "0");
							}
							
						} else {
							customFieldsJson.put(pair.getSecond(), pair.getFirst());
						}
					} catch(NullPointerException ex){
						ex.printStackTrace();
					}
					
					
				}
		
				dataJson.put("UDFs", customFieldsJson);
			}
			
			
			
			// A stored value that is not a String makes the cast throw, and through the outer
			// catch the build ends before AirportInformation is added.
			KeyValueStore airlineData = AirlineInformationActivity.getFormData();
			String flightTime = (String) airlineData.get("flight_time");
			String airline = (String) airlineData.get("airline");
			String flightNumber = (String) airlineData.get("flight_number");
			String terminal = (String) airlineData.get("terminal");

			JSONObject airlineInfo = new JSONObject();
			airlineInfo.put("FlightTime", flightTime);
			airlineInfo.put("Airline", airline);
			airlineInfo.put("FlightNumber", flightNumber);
			airlineInfo.put("Terminal", terminal);

			dataJson.put("AirportInformation", airlineInfo);
			
			dataJson.put("CustomFieldsArray", new JSONArray());

			// The earlier null put only removed PreferredCars; it is set here near the end, so any
			// failure earlier in the build leaves it absent.
			dataJson.put("PreferredCars", preferredCarNumbers);

			// SourceID is sent as the number 1, not as a string.
			dataJson.put("SourceID", 1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataJson;
	}
	
	// GET RESERVATION
	public static RequestHandle getReservation(Context context, String reservationId, ResponseListener reservationCheckResponseListener) {
		// A null or empty id falls back to the current ride's confirmation number when there is a
		// current ride status. Otherwise the id is appended as it is, so a null gives
		// "reservation/null".
		String resourcePath = "reservation/";
		if (((reservationId == null) || (reservationId.isEmpty())) && (AppGlobals.currentRideStatus != null)){
			reservationId = AppGlobals.currentRideStatus.getConfirmationNumber();
		}
		resourcePath = resourcePath + reservationId;
		return AuthRequestFactory.createSimpleSession(context, resourcePath, reservationCheckResponseListener);
	}
	
	// UPDATE RESERVATION PICKUP TIME
	public static RequestHandle updateReservationPickupTime(Context context, String reservationId, String pickupTime, ResponseListener pickupTimeResponseListener) {
		// Posts only PickupTime to the reservation's own path, so id "A1" goes to
		// "reservation/A1".
		String resourcePath = "reservation/" + reservationId;
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("PickupTime", pickupTime);
		} catch (Exception ex) {
		}
		return AuthRequestFactory.createPostSession(context, resourcePath, dataJson, pickupTimeResponseListener);
	}

	// UPDATE RESERVATION FLIGHT INFO
	public static RequestHandle updateReservationFlight(Context context, String reservationId, String pickUpTime, String airline, String flightNumber, String flightTime, String terminal, ResponseListener flightTimeResponseListener) {
		// Same path as the pickup-time update, with the flight fields sent alongside PickupTime.
		String resourcePath = "reservation/" + reservationId;
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("PickupTime", pickUpTime);
			dataJson.put("Airline", airline);
			dataJson.put("FlightNumber", flightNumber);
			dataJson.put("FlightTime", flightTime);
			dataJson.put("Terminal", terminal);
		} catch (Exception ex) {
		}
		return AuthRequestFactory.createPostSession(context, resourcePath, dataJson, flightTimeResponseListener);
	}

	// UPDATE PASSWORD
	public static RequestHandle updatePassword(Context context, String newPassword, ResponseListener changePasswordResponseListener) {
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("Password", newPassword);
		} catch (Exception ex) {
		}
		// The new password is the only field; the server ties the change to the signed-in session
		// through AuthRequestFactory.
		return AuthRequestFactory.createPostSession(context, "password", dataJson, changePasswordResponseListener);
	}

	// RATE RESERVATION
	public static RequestHandle rateReservation(Context context, int numberStars, String comment, String reservationId, ResponseListener reservationRatingResponseListener) {
		JSONObject dataJson = new JSONObject();
		try {
			// Rating goes as a JSON number, unlike most fields here, which are strings; UserID
			// comes from stored preferences.
			String userId = new UserPreferences(context).getUserId();
			
			dataJson.put("Rating", numberStars);
			dataJson.put("Comment", comment);
			dataJson.put("UserID", userId);
		} catch (Exception ex) {
		}
		return AuthRequestFactory.createJsonRequest(context, "rating/" + reservationId, dataJson, reservationRatingResponseListener);
	}
	
	// PUT UDF 

	public static RequestHandle updateUdfValue(Context context, StringPair kvps, ResponseListener udfResponseListener) throws JSONException {
		// Unlike the other builders, JSON errors are not caught here but thrown to the caller.
		// Attributes holds the single pair mapped as in the reservation UDFs: second is the key,
		// and first is the value, with exact "true" or "false" turned into "1" or "0". A null pair
		// or first value throws NullPointerException out of the method.
		JSONObject dataJSON = new JSONObject();
		dataJSON.put("Company_ID", AddressFormatter.getCompanyId(context));
		dataJSON.put("Customer_ID", new UserPreferences(context).getUserId());
		dataJSON.put("AutoLink", "1");
		dataJSON.put("Client", "CMA");
		dataJSON.put("Account_ID", AddressFormatter.getAccountId(context));

		JSONObject valuesJson = new JSONObject();
		
		
		if(kvps.getFirst().matches("true") || kvps.getFirst().matches("false") ){
			
			if(kvps.getFirst().matches("true")){
				valuesJson.put(kvps.getSecond(), "1");
			} else {
				valuesJson.put(kvps.getSecond(), "0");
			}
			
		} else {
			valuesJson.put(kvps.getSecond(), kvps.getFirst());
		}
		
		dataJSON.put("Attributes", valuesJson);
		
		RequestHandle response = null;
		
		response = AuthRequestFactory.createPutSession(context, "v2/reservations/udfs/values", dataJSON, udfResponseListener);
		
		return response;
	}

	// CREATE ACCOUNT
	public static RequestHandle createAccount(Context context, String firstName, String lastName, String phone, String email, String password, ResponseListener createAccountResponseListener) {
		// Uses the default account id rather than the current one, and goes through
		// createJsonSession.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("FirstName", firstName);
			dataJson.put("LastName", lastName);
			dataJson.put("CellPhone", phone);
			dataJson.put("Email", email);
			dataJson.put("Password", password);
			dataJson.put("AccountID", AddressFormatter.getDefaultAccountId(context));
		} catch (Exception ex) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createJsonSession(context, "profile", dataJson, createAccountResponseListener);
	}

	// CREATE ACCOUNT WITH REGISTRATION CODE
	public static RequestHandle createAccountWithCode(Context context, String firstName, String lastName, String phone, String email, String password, String referralCode, ResponseListener createAccountWithCodeResponseListener) {
		// Same body as createAccount, plus RegistrationCode.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("FirstName", firstName);
			dataJson.put("LastName", lastName);
			dataJson.put("CellPhone", phone);
			dataJson.put("Email", email);
			dataJson.put("Password", password);
			dataJson.put("RegistrationCode", referralCode);
			dataJson.put("AccountID", AddressFormatter.getDefaultAccountId(context));
		} catch (Exception ex) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createJsonSession(context, "profile", dataJson, createAccountWithCodeResponseListener);
	}

	// RECOVER PASSWORD
	public static RequestHandle recoverPassword(Context context, String emailAddress, ResponseListener passwordRecoveryResponseListener) {
		// Sends the email with the default account id.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("Email", emailAddress);
			dataJson.put("AccountID", AddressFormatter.getDefaultAccountId(context));
		} catch (Exception ex) {
		}
		return com.mivetix.iride.api.AuthRequestFactory.createJsonSession(context, "password/recovery", dataJson, passwordRecoveryResponseListener);
	}
	
	
	// SET DESTINATION 

	public static RequestHandle setDestination(Context context, String reservationId, Address address, ResponseListener destinationResponseListener) {
				// The reservation id goes straight into the path, so "R1" gives
				// "setdestination/R1".
				String setDestinationPath = String.format("setdestination/%s", reservationId);

				String dataURL = setDestinationPath;
				
				UserPreferences prefs = new UserPreferences(context);
				
				// With an active session, the access token and state are appended as query
				// parameters, giving "setdestination/R1?access_token=T&state=S". Without one, the
				// bare path is sent after a log line.
				if (AppGlobals.activeSession != null) {
					dataURL = dataURL + "?access_token=" + AppGlobals.activeSession.getAccessToken() + "&state=" + AppGlobals.activeSession.getState();
				} else {
					ConsoleLog.wtf("Transportation JSON Client Usage", "get oauth end found null token or state.");
				}
				
				JSONObject json = new JSONObject();
				try {
					String addressString = "";
					if (!address.getAddressLine(0).equalsIgnoreCase("Current Location")) {
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) { 
							addressString += addressString.length() > 0 ? ", " + address.getAddressLine(i) : address.getAddressLine(i);
						}
					}
					json.put("FormattedAddress", addressString);
					// %f keeps six decimals with a decimal point, e.g. 40.1234567 becomes
					// "40.123457".
					json.put("Latitude", String.format(Locale.US, "%f", address.getLatitude()));
					json.put("Longitude", String.format(Locale.US, "%f", address.getLongitude()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return AuthRequestFactory.createJsonRequest(context, dataURL, json, destinationResponseListener);
	}
	
	
	//WEBSOCKET HELPER
	
	public static boolean isConnected() {
		// True only when a client exists and reports open. A client from a failed attempt also
		// sits in the field and reads false here.
		return ((webSocketClient != null)) && webSocketClient.isOpen();
	}

	
	
	/**
	 * context must be non-null here because its resources are read. ClientInitResultTask closes
	 * the dialog shown here once the attempt ends, and the callback fires after that.
	 */
	public static void connectWebSocketAsync(Context context, ReconnectCallback callback) {
		UiHelper.showProgressDialog(context, context.getResources().getString(R.string.please_wait), false);
		Thread runner = new ClientInitThread(context, callback);
		runner.start();
	}

	/**
	 * Returns the shared client while its connection is open. Otherwise it builds a new one and
	 * blocks in connectBlocking until the outcome is known. It returns null for a null context, a
	 * failed connect or any exception, all of which are swallowed. ClientInitThread runs it on its
	 * own thread.
	 */
	static RideSocketClient initWebSocketClient(Context context) {
		RideSocketClient client = null;

		ConsoleLog.wtf("WebSocketHelper", "trying to initialize client");
		
		try {
			if ((webSocketClient != null) && (webSocketClient.getConnection() != null) && (webSocketClient.getConnection().isOpen())) {
				// reuse the already open connection
				
				ConsoleLog.wtf("WebSocketHelper", "return 1");
				client = webSocketClient;
			} else {
				if (context != null) {
					
					UserPreferences prefs = new UserPreferences(context);
					String socketUrl = ServerUrls.getSocketUrl(context);
					
					// The socket URL carries the signed-in user's id as "id".
					String userId = prefs.getUserId();
					socketUrl = socketUrl + "?id=" + userId;
					
					ConsoleLog.wtf("WebSocketHelper", "connecting to url " + socketUrl);
					
					URI uri = new URI(socketUrl);
					webSocketClient = new RideSocketClient(uri);
					// Only wss URLs get a socket from TlsSocketFactory. A failure there is
					// rethrown as a RuntimeException, which the outer catch swallows; the
					// unconnected client stays in the shared field and null is returned.
					if (socketUrl.startsWith("wss://")) {
						try {
							TlsSocketFactory factory = new TlsSocketFactory();
							Socket socket = factory.createSocket();
							webSocketClient.setSocket(socket);
						}
						catch( Exception ex ) {
							throw new RuntimeException(ex.getMessage());
						}
					}
					
					// connectBlocking waits for the handshake. On false, the new client stays in
					// the shared field, but the local result stays null.
					if (webSocketClient.connectBlocking()) {
						ConsoleLog.wtf("WebSocketHelper", "client initialized: " + socketUrl);
						client = webSocketClient;
					} 
				}
			}
		} catch (Exception ex) {
		}
		return client;
	}

	/**
	 * Returns whatever the field holds, which may be null or a closed client from a failed
	 * attempt.
	 */
	public static RideSocketClient getWebSocketClient() {
		return webSocketClient;
	}

	
}
