/*
 * Reads a field's validation rule from JSON, keeping its name and regular expression and building
 * one AttributeOption per entry of the Options array.
 */
package com.mivetix.iride.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttributeRule {

    private String name;
    private String regularExpression;
    private AttributeOption[] options;

    AttributeRule(UdfModel udfModel, JSONObject jsonObject) {
        // A JSONException stops parsing and is only printed, so later fields stay null. "ID",
        // "ValidatorFunction" and "Description" must be present for parsing to go on, even though
        // they are not kept.
        try {
            int id = jsonObject.getInt("ID");
            name = jsonObject.getString("Name");
            regularExpression = jsonObject.getString("RegularExpression");
            String javaRegularExpression = jsonObject.getString("ValidatorFunction");
            String description = jsonObject.getString("Description");
            JSONArray optionsArray = jsonObject.getJSONArray("Options");
            // An empty Options array leaves options null rather than an empty array, so callers of
            // getOptions must check for null; toString then prints "null" for it.
            if (optionsArray.length() > 0) {
                options = new AttributeOption[optionsArray.length()];
                for (int i = 0; i < optionsArray.length(); i++) {
                    options[i] = new AttributeOption(this, optionsArray.getJSONObject(i));
                }
            } else {
                options = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getRegularExpression() {
        return regularExpression;
    }

    public final AttributeOption[] getOptions() {
        return options;
    }

    @Override
    public final String toString() {
        return "AttributeRuleModel{" +
                "mName='" + name + '\'' +
                ", mRegularExpression='" + regularExpression + '\'' +
                ", mOptions=" + Arrays.toString(options) +
                '}';
    }
}
