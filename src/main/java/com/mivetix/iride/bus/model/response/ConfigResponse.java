/*
 * Parses the config Data object once, in the constructor. User and company values are kept in
 * fields shown by toString. Account and company ids, company contacts, the terms URL, the payment
 * types and the default payment type go to AddressFormatter, and account UDFs go to UiHelper. The
 * two private helpers turn JSON arrays into PaymentType and UdfModel arrays and pass JSONException
 * up, so one catch covers the whole parse.
 */
package com.mivetix.iride.bus.model.response;

import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.UdfModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.core.state.AddressFormatter;

/**
 * Parses the config Data object and copies account and company values and payment types into
 * AddressFormatter, and the account's UDFs into UiHelper (BlackoutDatesService stores the blackout dates).
 */
public final class ConfigResponse {

    /**
     * These fields are filled only by the constructor; a JSONException thrown before a field is
     * reached leaves it null or 0.
     */
    private String mPhone;
    private String mCompanyID;
    private String mAccountID;
    private String mLastName;
    private String mFirstName;
    private String mEmail;
    private String mUserID;
    private String mCompanyPhone;
    private String mCompanyEmail;
    private int defaultServiceType;
    private int defaultPaymentType;
    private int minimumMinutes;
    private String companyTermsUrl;

    @Override
    public final String toString() {
        return "ConfigResponse{" +
                "mPhone='" + mPhone + '\'' +
                ", mCompanyID='" + mCompanyID + '\'' +
                ", mAccountID='" + mAccountID + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", mCompanyPhone='" + mCompanyPhone + '\'' +
                ", mCompanyEmail='" + mCompanyEmail + '\'' +
                ", defaultServiceType=" + defaultServiceType +
                ", defaultPaymentType=" + defaultPaymentType +
                ", minimumMinutes=" + minimumMinutes +
                '}';
    }

    /**
     * responseJSONObject must not be null, because it is printed before the try and a
     * NullPointerException is not caught.
     */
    public ConfigResponse(JSONObject responseJSONObject) {

        ConsoleLog.wtf("ConfigResponse", "handleResponse " + responseJSONObject.toString());

        // Only JSONException is caught. A missing or non-numeric integer field reads as 0.
        try {

            JSONArray jsonObjCars = responseJSONObject.optJSONArray("VehicleTypes");
            JSONArray jsonObjPayments = responseJSONObject.optJSONArray("PaymentTypes");
            // optInt also converts numeric strings, so "DefaultPaymentType":"2" gives 2, while
            // "abc" or a missing key gives 0.
            defaultServiceType = responseJSONObject.optInt("DefaultServiceType");
            defaultPaymentType = responseJSONObject.optInt("DefaultPaymentType");
            int defaultCarType = responseJSONObject.optInt("DefaultVehicleClass");
            mPhone = responseJSONObject.optString("Phone");

            // optString gives "" for a missing Phone, so CellPhone is used then.
            if (mPhone.length() == 0)
                mPhone = responseJSONObject.optString("CellPhone", "");

            mLastName = responseJSONObject.optString("LastName");
            mFirstName = responseJSONObject.optString("FirstName");
            mEmail = responseJSONObject.optString("Email");
            // UserID is read with getString, so a missing UserID throws here, and none of the
            // AddressFormatter or UiHelper setters below are called.
            mUserID = responseJSONObject.getString("UserID");
            mCompanyEmail = responseJSONObject.optString("CompanyEmail");
            mCompanyPhone = responseJSONObject.optString("CompanyTelephone");
            String mCompanyTellFax = responseJSONObject.optString("CompanyFax");
            companyTermsUrl = responseJSONObject.optString("CompanyTermsURL");
            // These values are parsed and then dropped.
            int cashAccount = responseJSONObject.optInt("CashAccount");
            int mVoiceNotificationState = responseJSONObject.optInt("VoiceNotification");
            int mSMSNotificationState = responseJSONObject.optInt("SMSNotification");
            int mPushNotificationState = responseJSONObject.optInt("PushNotification");
            int mEmailNotificationState = responseJSONObject.optInt("EmailNotification");
            // Defaults to 0, like the integers above.
            minimumMinutes = responseJSONObject.optInt("MinimumMinutes", 0);
            this.mAccountID = responseJSONObject.optString("AccountID");
            this.mCompanyID = responseJSONObject.optString("CompanyID");
            String mCCID = responseJSONObject.optString("CCID");
            JSONArray mAccountUDF = responseJSONObject.optJSONArray("AccountUDFs");
            JSONArray mCompanyUDF = responseJSONObject.optJSONArray("CompanyUDFs");
            JSONArray mStatusColors = responseJSONObject.optJSONArray("StatusColors");
            JSONArray mWhoIsPaying = responseJSONObject.optJSONArray("WhoIsPaying");
            JSONArray mBlackoutDates = responseJSONObject.optJSONArray("BlackoutDates");
            // Both arrays are converted before any setter runs, so a bad entry in either array
            // throws before AddressFormatter or UiHelper is touched, and no partial config is
            // applied.
            PaymentType[] paymentTypes = toPaymentTypes(jsonObjPayments);
            UdfModel[] accountUdfs = toUdfs(mAccountUDF);

            AddressFormatter.setAccountId(mAccountID);
            AddressFormatter.setCompanyId(mCompanyID);
            AddressFormatter.setCompanyEmail(mCompanyEmail);
            AddressFormatter.setCompanyPhone(mCompanyPhone);
            AddressFormatter.setCompanyTermsUrl(companyTermsUrl);
            AddressFormatter.setPaymentTypes(paymentTypes);
            // An id that names no PaymentType, such as 0, leaves no default.
            AddressFormatter.setDefaultPaymentType(PaymentType.findById(String.valueOf(defaultPaymentType)));
            UiHelper.setUdfs(accountUdfs);

            ConsoleLog.wtf("ConfigResponse", toString());

        } catch (JSONException e) {
            // Only parse failures are caught and printed; the object is still created, with its
            // fields set up to the failing key.
            e.printStackTrace();
        }
    }

    /**
     * Entries look like {"ID":"2","Name":"CreditCard"}; an ID that names no PaymentType is left
     * out. A missing array gives null, which AddressFormatter reads as "every type".
     */
    private static PaymentType[] toPaymentTypes(JSONArray payments) throws JSONException {
        if (payments == null) {
            return null;
        }
        List<PaymentType> types = new ArrayList<PaymentType>();
        for (int i = 0; i < payments.length(); i++) {
            // Each entry must be an object with an ID. getString also accepts a numeric ID, so
            // {"ID":2} and {"ID":"2"} both look up "2".
            PaymentType type = PaymentType.findById(payments.getJSONObject(i).getString("ID"));
            if (type != null) {
                types.add(type);
            }
        }
        // Unknown ids shrink the result: three entries with one unknown give a length-2 array, and
        // an empty JSON array gives an empty, non-null array.
        return types.toArray(new PaymentType[types.size()]);
    }

    /**
     * A missing array gives null, which means no UDFs for the account.
     */
    private static UdfModel[] toUdfs(JSONArray udfs) throws JSONException {
        if (udfs == null) {
            return null;
        }
        // Entries map one to one with no skipping, unlike payment types, and an entry that is not
        // an object throws.
        UdfModel[] models = new UdfModel[udfs.length()];
        for (int i = 0; i < udfs.length(); i++) {
            models[i] = new UdfModel(udfs.getJSONObject(i));
        }
        return models;
    }
}
