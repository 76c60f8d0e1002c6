/*
 * Handles the credit-card request made after a quick login succeeds, then opens HomeActivity from
 * the login dialog's context. Each of the three result paths (object, array, error) starts the
 * home screen, so a card failure never blocks entry. Only the array path stores a card, and only
 * the error path shows a message. The card was cleared before this request, so it stays null when
 * none is stored.
 */
package com.mivetix.iride.login;

import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;

import org.json.JSONArray;
import org.json.JSONObject;

final class CreditCardLoadCallback extends ResponseListener {

    /**
     * Gives access to the login dialog, whose context launches the activity and shows messages.
     */
    private QuickLoginCallback parent;
    
    CreditCardLoadCallback(QuickLoginCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onCancel() {
        super.onCancel();
        ConsoleLog.wtf("Quick Login", "onStart creditcard call");
    }
    
    @Override
    public void onComplete() {
        super.onComplete();
        ConsoleLog.wtf("Quick Login", "onFinish creditcard call");
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        ConsoleLog.wtf("Quick Login", "onSuccess1 creditcard call");

        ConsoleLog.wtf("Quick Login", "openHomeActivity");
        UiHelper.breadcrumb("QuickLogin1");
        
        // opening Home Screen
        Intent intent = new Intent(parent.task.context, HomeActivity.class);
        
        parent.task.context.startActivity(intent);
    }
    
    @Override
    public void onSuccessArray(JSONArray responseArray) {
        ConsoleLog.wtf("Quick Login", "onSuccess2 creditcard call");
        // An empty array leaves the stored card null. Only the first element is used, even when
        // more cards come back.
        if (responseArray.length() > 0) {
            try{
                JSONObject response = responseArray.getJSONObject(0);
                CreditCard creditCard = CreditCard.fromJson(response);
                AddressFormatter.setCreditCard(creditCard);
            } catch (Exception e) {
                // the home screen is opened without a stored card
            }
            
        }

        ConsoleLog.wtf("Quick Login", "openHomeActivity");
        UiHelper.breadcrumb("QuickLogin1");
        
        // opening Home Screen
        Intent intent = new Intent(parent.task.context, HomeActivity.class);
        
        parent.task.context.startActivity(intent);
    }
    
    @Override
    public void onError(String error) {
        ConsoleLog.wtf("Quick Login", "onFailure creditcard call");
        
        ConsoleLog.wtf("Quick Login", "openHomeActivity");
        UiHelper.breadcrumb("QuickLogin1");
        
        // opening Home Screen
        Intent intent = new Intent(parent.task.context, HomeActivity.class);
        
        parent.task.context.startActivity(intent);
        
        // The message is shown after the activity start is requested, using the same context.
        UiHelper.showMessage(parent.task.context, "Can't load credit cards: " + error);
    }
}
