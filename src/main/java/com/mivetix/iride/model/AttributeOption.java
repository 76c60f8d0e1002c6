/*
 * Reads one selectable option of an attribute rule from JSON: its value text plus Display and
 * Valid codes. Each code is turned into a flag that is true only for 1.
 */
package com.mivetix.iride.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributeOption {

    private String value;
    private int display;
    private boolean displayFlag;
    private int valid;
    private boolean validFlag;

    AttributeOption(AttributeRule attributeRule, JSONObject jsonObject) {
        // On a missing or mistyped key the stack trace is printed, and every field not yet read
        // keeps its default of null, 0 or false.
        try {
            value = jsonObject.getString("Value");
            display = jsonObject.getInt("Display");
            displayFlag = UdfModel.toBoolean(display);
            valid = jsonObject.getInt("Valid");
            validFlag = UdfModel.toBoolean(valid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getValue() {
        return value;
    }

    public final boolean isDisplayed() {
        return displayFlag;
    }

    public final boolean isValid() {
        return validFlag;
    }

    @Override
    public final String toString() {
        return "{" +
                "mValid=" + valid +
                ", mValue='" + value + '\'' +
                ", mDisplay=" + display +
                '}';
    }
}
