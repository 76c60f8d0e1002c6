/*
 * Parses the definition of one user-defined form field from JSON, keeping each numeric Required,
 * RequireValid, Readonly and Hidden code next to a flag from toBoolean. The DisplayType text is
 * mapped onto a DisplayType code. The nested AttributeRule object is parsed into its own model,
 * which holds the field's validation expression and options.
 */
package com.mivetix.iride.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class UdfModel {
    private int id;
    private String label;
    private String description;
    private int requiredCode;
    private boolean required;
    private int requireValidCode;
    private boolean requireValid;
    private int readonlyCode;
    private boolean readonly;
    private String defaultValue;
    private int hiddenCode;
    private boolean hidden;
    private String displayType;
    private int displayTypeId;
    private JSONObject attributeRuleJson;
    private AttributeRule attributeRule;
    private String value;

    public UdfModel(JSONObject jsonObject) {
        // Keys are read in order, and a missing or mistyped one prints the stack trace and stops
        // parsing, leaving every later field at its default. For example, a missing "Hidden"
        // leaves displayTypeId 0 and attributeRule null.
        try {
            id = jsonObject.getInt("ID");
            int aEntityTypeId = jsonObject.getInt("EntityType_ID");
            label = jsonObject.getString("Label");
            description = jsonObject.getString("Description");
            requireValidCode = jsonObject.getInt("RequireValid");
            requireValid = toBoolean(requireValidCode);
            requiredCode = jsonObject.getInt("Required");
            required = toBoolean(requiredCode);
            int aAttributeOwnerId = jsonObject.getInt("AttributeOwner_ID");
            readonlyCode = jsonObject.getInt("Readonly");
            readonly = toBoolean(readonlyCode);
            defaultValue = jsonObject.getString("DefaultValue");
            hiddenCode = jsonObject.getInt("Hidden");
            hidden = toBoolean(hiddenCode);
            displayType = jsonObject.getString("DisplayType");
            int aDisplay = 0;
            // The name is lowercased and matched as a whole, so "TextBox" gives TEXTBOX (1). Any
            // other name, or an empty one, leaves the code 0, and the other two DisplayType codes
            // are never chosen here.
            if (displayType != null && displayType.length() > 0) {
                String lowerDisplayType = displayType.toLowerCase();
                if (lowerDisplayType.matches("textbox")) {
                    aDisplay = DisplayType.TEXTBOX;
                } else if (lowerDisplayType.matches("checkbox")) {
                    aDisplay = DisplayType.CHECKBOX;
                } else if (lowerDisplayType.matches("dropdown")) {
                    aDisplay = DisplayType.DROPDOWN;
                }
            }
            displayTypeId = aDisplay;
            attributeRuleJson = jsonObject.getJSONObject("AttributeRule");
            // The rule is parsed from the same object kept in attributeRuleJson; its own JSON
            // errors are caught inside AttributeRule and do not stop this constructor.
            attributeRule = new AttributeRule(this, attributeRuleJson);
            value = jsonObject.getString("Value");
            System.out.println("VALUE : " + jsonObject.getString("Value") + " Readonly : " + readonly + " Hidden : " + hidden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only exactly 1 is true; 0, 2 and -1 all give false.
     */
    public static boolean toBoolean(int value) {
        return (value == 1) ? true : false;
    }

    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final String getValue() {
        return value;
    }

    public final boolean isReadonly() {
        return readonly;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final int getDisplayTypeId() {
        return displayTypeId;
    }

    public final AttributeRule getAttributeRule() {
        return attributeRule;
    }

    @Override
    public final String toString() {
        return "UDFv2Model{"
                + "mLabel='" + label + '\''
                + ", mDescription='" + description + '\''
                + ", mDisplayType='" + displayType + '\''
                + ", mRequired='" + required + '\''
                + ", mRequiredValid='" + requireValid + '\''
                + ", mAttributeRuleModel=" + attributeRule.toString()
                + '}';
    }
}
