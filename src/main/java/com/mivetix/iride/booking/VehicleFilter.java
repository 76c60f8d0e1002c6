/*
 * Keeps one app-wide static record of the available services, each holding its vehicle types, and
 * of the service and vehicle type currently selected. updateFilters rebuilds the service list from
 * a JSON payload. It then either picks a default selection or checks that the existing selection
 * still exists, and reports the outcome as a FilterUpdateResult code. The setters log every
 * change, and clearCurrent empties both selections so the next update falls back to the defaults.
 */
package com.mivetix.iride.booking;

import static com.mivetix.iride.helper.ConsoleLog.wtf;

import com.mivetix.iride.model.NamedItems;
import com.mivetix.iride.model.VehicleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VehicleFilter {

    private static NamedItems[] serviceTypes;
    private static NamedItems currentServiceType;
    private static VehicleType currentVehicleType;
    private static String TAG = "VehicleFilter";
    /**
     * Used only when no complete selection exists: the service is looked up by this id among the
     * parsed services, and the vehicle value is passed to findVehicleType.
     */
    private static int defaultServiceId = 2;
    private static int defaultVehicleId = 2045;

    public static void setDefaultVehicleId(int id) {
        defaultVehicleId = id;
    }

    public static int getDefaultServiceId() {
        return defaultServiceId;
    }

    public static void setDefaultServiceId(int id) {
        defaultServiceId = id;
    }

    public static boolean  hasCurrentSelection(){
        if(currentServiceType != null && currentVehicleType != null){
            return true;
        }else {
            return false;
        }
    }

    private static int indexOfServiceType(NamedItems[] types, NamedItems find) {
        int foundPosition = -1;

        for (int i = 0; i < types.length; i++) {
            // Comparison is by id, not reference, so a selection kept from an earlier payload
            // still counts as present when a new payload lists the same id.
            if (find.id == types[i].id) {
                foundPosition = i;
                break;
            }
        }
        return foundPosition;
    }

    private static int indexOfVehicleType(VehicleType[] types, VehicleType find) {
        int foundPosition = -1;

        for (int i = 0; i < types.length; i++) {
            if (find.id == types[i].id) {
                foundPosition = i;
                break;
            }
        }

        return foundPosition;
    }

    public static void clearCurrent() {
        setCurrentServiceType(null);
        setCurrentVehicleType(null);
    }

    public static NamedItems[] getServiceTypes() {
        return serviceTypes;
    }

    public static NamedItems getCurrentServiceType() {
        return currentServiceType;
    }

    public static void setCurrentServiceType(NamedItems currentServiceType) {
        try {
            // Calling toString on a null argument throws NullPointerException, which is caught
            // only so that "null" is logged instead. The assignment below still runs, so passing
            // null clears the selection.
            wtf(TAG, "setCurrentServiceType " + currentServiceType.toString());
        } catch (NullPointerException e) {
            wtf(TAG, "setCurrentServiceType null");
        }

        VehicleFilter.currentServiceType = currentServiceType;
    }

    public static VehicleType getCurrentVehicleType() {
        return currentVehicleType;
    }

    public static void setCurrentVehicleType(VehicleType currentVehicleType) {
        try {
            wtf(TAG, "setCurrentVehicleType " + currentVehicleType.toString());
        } catch (NullPointerException e) {
            wtf(TAG, "setCurrentVehicleType null");
        }

        VehicleFilter.currentVehicleType = currentVehicleType;
    }

    public static int updateFilters(JSONObject services, String from) {
        int returnValue;

        // services must be non-null; a null payload throws here, before the try, so the exception
        // reaches the caller instead of becoming FAILED.
        wtf(TAG, "updateFilters from " + from + " " + services.toString());

        wtf(TAG, "updateFilters from " + from);
        try {
            // A missing "Service" key, a missing or non-numeric "ID" or "MaxPassenger", or any
            // other exception inside this block is caught below and turns into FAILED.
            JSONArray servicesJSONArray = services.getJSONArray("Service");
            int totalServices = servicesJSONArray.length();
            if (totalServices == 0) {
                returnValue = FilterUpdateResult.FAILED;
            } else {
                Map<Integer, NamedItems> map = new HashMap<>();
                Map<Integer, VehicleType> vehicleTypesById = new HashMap<>();
                serviceTypes = new NamedItems[totalServices];

                for (int i = 0; i < totalServices; i++) {
                    JSONObject thisServiceJSONObject = servicesJSONArray.getJSONObject(i);
                    NamedItems service = new NamedItems();
                    JSONArray vehicleTypesJSONArray = thisServiceJSONObject.getJSONArray("VehicleTypes");
                    int totalVehicles = vehicleTypesJSONArray.length();
                    service.items = new VehicleType[totalVehicles];
                    for (int j = 0; j < totalVehicles; j++) {

                        JSONObject thisVehicleJSONObject = vehicleTypesJSONArray.getJSONObject(j);
                        VehicleType vehicleType = new VehicleType();
                        vehicleType.id = Integer.parseInt(thisVehicleJSONObject.getString("ID"));
                        Integer maxPassenger = Integer.parseInt(thisVehicleJSONObject.getString("MaxPassenger"));
                        // VehicleClass is optional and becomes -1 when absent; a present but
                        // non-integer value throws and fails the whole update.
                        vehicleType.vehicleClass = Integer.parseInt(thisVehicleJSONObject.optString("VehicleClass", "-1"));
                        String description = thisVehicleJSONObject.getString("Description");
                        vehicleType.typeName = thisVehicleJSONObject.getString("Type");
                        int rideLater = thisVehicleJSONObject.optInt("RideLater", 1);
                        service.items[j] = vehicleType;
                        // The array keeps every entry in payload order, while this map keeps only
                        // the last vehicle type seen for each id across all services.
                        vehicleTypesById.put(vehicleType.id, vehicleType);
                    }
                    service.name = thisServiceJSONObject.getString("Type");
                    service.id = Integer.parseInt(thisServiceJSONObject.getString("ID"));
                    serviceTypes[i] = service;
                    map.put(service.id, service);
                }


                Iterator<Integer> it = vehicleTypesById.keySet().iterator();
                while (it.hasNext()) {
                    int i = it.next();
                    wtf(TAG, "found type = " + i);
                }

                // Either selection missing counts as no selection, so both are reset from the
                // defaults. If defaultServiceId is not among the parsed services, service is null,
                // findVehicleType throws on it and the result becomes FAILED.
                if (currentServiceType == null || currentVehicleType == null) {
                    NamedItems service = map.get(defaultServiceId);
                    wtf(TAG, "setting veh type = " + defaultVehicleId);
                    wtf(TAG, "map has type = " + vehicleTypesById.containsKey(defaultVehicleId));
                    VehicleType type = vehicleTypesById.get(defaultVehicleId);
                    setCurrentServiceType(service);
                    setCurrentVehicleType(findVehicleType(defaultVehicleId, service));

                    returnValue = FilterUpdateResult.CHANGED;
                } else {
                    boolean hasFilterChanged = false;
                    // Example: a stored service id 5 and new service ids 1 and 2 give index -1, so
                    // the first parsed service (id 1) becomes current and the result is CHANGED.
                    if (indexOfServiceType(serviceTypes, currentServiceType) == -1) {
                        setCurrentServiceType(serviceTypes[0]);
                        hasFilterChanged = true;
                    }

                    // The vehicle type is looked up by id among the current service's items. If it
                    // is absent, the first item is chosen; an empty item list throws instead,
                    // yielding FAILED.
                    if (indexOfVehicleType(currentServiceType.items, currentVehicleType) == -1) {
                        setCurrentVehicleType(currentServiceType.items[0]);
                        hasFilterChanged = true;
                    }

                    if (hasFilterChanged) {
                        returnValue = FilterUpdateResult.CHANGED;
                    } else {
                        returnValue = FilterUpdateResult.UNCHANGED;
                    }
                }
            }
        } catch (Exception e) {
            returnValue = FilterUpdateResult.FAILED;
        }

        return returnValue;
    }

    /**
     * Returns the first item whose vehicleClass equals the given number, or null when none
     * matches; service must be non-null.
     */
    private static VehicleType findVehicleType(int vehicleClass, NamedItems service) {
        VehicleType returnValue = null;

        for (VehicleType aVehicleType : service.items) {
            if (aVehicleType.vehicleClass == vehicleClass) {
                returnValue = aVehicleType;
                break;
            }
        }

        return returnValue;
    }
}
