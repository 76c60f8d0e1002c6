/*
 * Builds a list of CreditCard objects, one for each element of the Data array.
 */
package com.mivetix.iride.bus.model.response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import com.mivetix.iride.model.CreditCard;

public final class CreditCardResponse {

    private LinkedList items;

    public CreditCardResponse(JSONArray responseJSONArray) {

        try {

            items = new LinkedList();

            // responseJSONArray must not be null. An element that is not an object throws and ends
            // the loop, keeping the cards built before it.
            for (int i = 0; i < responseJSONArray.length(); i++) {
                items.add(new CreditCard(responseJSONArray.getJSONObject(i)));
            }

        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

}
