/*
 * Handles the promo validation response, reaching the fragment through PromoSubmitTask's parent
 * chain. On success it reads the code's Description and ID. With no sliding menu, it returns them
 * to the calling activity as RESULT_OK extras and finishes that activity. Otherwise it confirms,
 * stores them in AddressFormatter's static fields and clears the input. An error shows a fixed
 * invalid-code toast.
 */
package com.mivetix.iride.fragments;

import android.app.Activity;
import android.content.Intent;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class PromoSubmitCallback extends ResponseListener
{

    PromoSubmitCallback(PromoSubmitTask promosubmittask)
    {
        super();
        task = promosubmittask;
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        UiHelper.hideProgressDialog("PromoFrag1");
        // If Description or ID is absent, getString throws and nothing further happens; the
        // progress dialog is already closed by then.
        try
        {
            String promoMessage = jsonobject.getString("Description");
            String promoCode = jsonobject.getString("ID");
            if(task.parent.parent.fragment.slidingMenu == null)
            {
                Intent intent = new Intent();
                intent.putExtra("AppResources.EXTRA_PROMO_CODE", promoCode);
                intent.putExtra("AppResources.EXTRA_PROMO_MESSAGE", promoMessage);
                Activity activity = task.parent.parent.fragment.getActivity();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else
            {
            	UiHelper.showAlert(task.parent.parent.fragment.context, "Success", "Promo code added");
                AddressFormatter.promoCode = promoCode;
                AddressFormatter.promoMessage = promoMessage;
                task.parent.parent.fragment.promoCodeField.setText("");
            }
        }
        catch(Exception exception) { }

    }

    @Override
    public final void onError(String s)
    {
    	UiHelper.hideProgressDialog("PromoFrag2");
        ConsoleLog.wtf("PromoFragment", (new StringBuilder("failed submitting promo: ")).append(s).toString());
        UiHelper.showToast(task.parent.parent.fragment.context, "Invalid Promo Code");
    }

    private PromoSubmitTask task;

}
