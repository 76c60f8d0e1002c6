package com.mivetix.iride.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;

import java.util.HashMap;

/**
 * This class is used to provide a cached version of Android's resources.
 */
public final class ResourceCache {
    /**
     * Static and unsynchronised, so it should be accessed from one thread. Entries are never
     * evicted and live for the whole process.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<ResourceType, HashMap<Integer, Object>> cache = new HashMap<>();

    /**
     * Used to load a resource and update the cache based on the passed in attributes.
     *
     * @param context      is the current Android application context.
     * @param id           is the id of the resource needed by Android.
     * @param resourceType is an enum representative of the different resource types.
     * @return <code>Object</code> that represents the cached value. This method throws exceptions
     * on errors.
     */
    private static Object loadResource(Context context, int id, ResourceType resourceType) {
        // Values are grouped per type, so the same id may be cached separately as, say, STRING and
        // INTEGER.
        HashMap<Integer, Object> resourceTypeMap = cache.get(resourceType);
        if (resourceTypeMap == null) {
            resourceTypeMap = new HashMap<>();
            cache.put(resourceType, resourceTypeMap);
        }

        Object cachedValue = resourceTypeMap.get(id);
        // Null means not yet loaded. A type that yields null is retried on every call, since null
        // is never stored.
        if (cachedValue == null) {
            Resources resources = context.getResources();
            switch (resourceType) {
                case BOOLEAN:
                    cachedValue = resources.getBoolean(id);
                    break;

                case COLOR:
                    // Colour and drawable use the resource calls without a theme, so the first
                    // configuration loaded is the one cached.
                    cachedValue = resources.getColor(id);
                    break;

                case INTEGER:
                    cachedValue = resources.getInteger(id);
                    break;

                case INTEGER_ARRAY:
                    cachedValue = resources.getIntArray(id);
                    break;

                case STRING:
                    cachedValue = resources.getString(id);
                    break;

                case STRING_ARRAY:
                    cachedValue = resources.getStringArray(id);
                    break;

                case DIMENSION:
                    cachedValue = resources.getDimension(id);
                    break;

                case DRAWABLE:
                    // The same Drawable instance is returned to every caller, so state changed on
                    // it, such as bounds or alpha, is shared.
                    cachedValue = resources.getDrawable(id);
                    break;

                case ANIMATION:
                    // Animations are cached too, so all callers share one Animation object and its
                    // running state.
                    cachedValue = AnimationUtils.loadAnimation(context, id);
                    break;

                default:
                    cachedValue = null;
                    break;
            }

            if (cachedValue != null) {
                resourceTypeMap.put(id, cachedValue);
            }
        }

        return cachedValue;
    }

    /**
     * Used to get a <code>boolean</code> value based on it's specified Android resource id.
     *
     * @param context is the Android application context necessary for loading the resource.
     * @param id    is the Android assigned id of the boolean to fetch.
     * @return <code>boolean</code> value from Android resources based on given Android resource id.
     */
    public static boolean getBoolean(Context context, int id) {
        // Unboxing throws NullPointerException if the load gives null; a missing id throws from
        // Resources first.
        return (Boolean) loadResource(context, id, ResourceType.BOOLEAN);
    }

    /**
     * Used to get a <code>String</code> value based on it's Android assigned resource id.
     *
     * @param context  is the Android application context necessary for loading the resource.
     * @param id is the Android assigned id for the string value to fetch.
     * @return <code>String</code> value for the given resource id.
     */
    public static String getString(Context context, int id) {
        return (String) loadResource(context, id, ResourceType.STRING);
    }

    /**
     * Used to get a <code>String</code> whose underlying Android resource includes place holder
     * formatting. This method will automatically fill the placeholders with their respective values
     * and return it as a <code>String</code>.
     *
     * @param context   is the Android application context necessary for loading the resource.
     * @param id      is the given Android assigned id for the resource string expected to fetch.
     * @param formatArgs are the values that will fill the place holder values in the string resource.
     * @return <code>String</code> value for the resource id completely filled with the format values.
     */
    public static String getFormattedString(Context context, int id, Object... formatArgs) {
        // Uses the default locale for formatting, and the cached template is reused on every call.
        return String.format(getString(context, id), formatArgs);
    }

    /**
     * Shows the string resource briefly as a toast.
     */
    public static void showMessage(Context context, int id) {
        UiHelper.showToast(context, getString(context, id));
    }

    /**
     * Shows the string resource, filled with the format values, briefly as a toast.
     */
    public static void showFormattedMessage(Context context, int id, Object... formatArgs) {
        UiHelper.showToast(context, getFormattedString(context, id, formatArgs));
    }

    /**
     * Used to get a default sized <code>float</code> dimension from Android resources.
     *
     * @param context is the Android application context necessary for loading the resource.
     * @param id    is not used; the default dimension resource is always loaded.
     * @return <code>float</code> value of the default dimension resource.
     */
    public static float getDefaultDimension(Context context, int id) {
        // The id argument is ignored. Only R.dimen.dim_10 is ever loaded and cached.
        return (float) loadResource(context, R.dimen.dim_10, ResourceType.DIMENSION);
    }

    /**
     * This method loads a drawable from the Android resources based on a provided Android assigned
     * resource id.
     *
     * @param context is the Android application context necessary for loading the resource.
     * @param id      is the Android assigned of the drawable
     * @return <code>Drawable</code> value for the specified resource id.
     */
    public static Drawable getDrawable(Context context, int id) {
        return (Drawable) loadResource(context, id, ResourceType.DRAWABLE);
    }

}
