/*
 * Handles the reply to one page request. An array reply advances the offset, appends parsed rides
 * and refreshes the list. An object reply or an error ends paging. Every path stops the
 * pull-to-refresh indicator, hides the progress dialog and calls uiHelper.next() so the serial
 * queue moves on.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.adapters.RideListAdapter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Ride;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryResponseHandler extends ResponseListener {

    /**
     * Reaches the fragment and the queue's uiHelper through the dialog's wait callback.
     */
    private HistoryWaitDialog waitDialog;

    HistoryResponseHandler(HistoryWaitDialog waitDialog) {
        this.waitDialog = waitDialog;
    }

    /**
     * Shared end steps for non-array replies; setting hasMore to false stops further load-more
     * calls.
     */
    private void refreshAdapter() {
        this.waitDialog.waitCallback.requestCallback.fragment.adapter.notifyDataSetChanged();
        this.waitDialog.waitCallback.requestCallback.fragment.hasMore = false;
        this.waitDialog.waitCallback.requestCallback.fragment.listView.onRefreshComplete();
        UiHelper.hideProgressDialog("HistFrag1");
    }

    @Override
    public final void onSuccess(JSONObject response) {
        refreshAdapter();
        this.waitDialog.waitCallback.uiHelper.next();
    }

    @Override
    public final void onError(String code) {
        refreshAdapter();
        // The error code itself is shown as the message text.
        UiHelper.showMessage(this.waitDialog.waitCallback.requestCallback.fragment.context, code);
        this.waitDialog.waitCallback.uiHelper.next();
    }

    @Override
    public final void onSuccessArray(JSONArray response) {
        // Offset grows by the full reply length, including items that fail to parse; for example,
        // offset 10 plus a page of 10 gives 20.
        this.waitDialog.waitCallback.requestCallback.fragment.offset = this.waitDialog.waitCallback.requestCallback.fragment.offset + response.length();
        ConsoleLog.wtf("History Fragment", "FUTUREdata=" + response.toString());
        // A short but non-empty page keeps hasMore true; paging stops only when a later request
        // returns zero items.
        this.waitDialog.waitCallback.requestCallback.fragment.hasMore = !(response.length() == 0);

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                Ride ride = Ride.fromJson(obj);
                if (ride != null) {
                    ConsoleLog.wtf("History Fragment", "adding ride " + ride.getConfirmationNumber());
                    this.waitDialog.waitCallback.requestCallback.fragment.rides.add(ride);
                }
            } catch (JSONException e) {
                // A malformed item is logged and skipped, and the rest of the page is still added.
                ConsoleLog.wtf("History Fragment", "historyError " + e.toString());
            }
        }

        // Creates the adapter if it is still missing, in the same way onResume and refreshList do.
        if (this.waitDialog.waitCallback.requestCallback.fragment.adapter == null) {
            this.waitDialog.waitCallback.requestCallback.fragment.adapter = new RideListAdapter(this.waitDialog.waitCallback.requestCallback.fragment.context, this.waitDialog.waitCallback.requestCallback.fragment.rides);
            this.waitDialog.waitCallback.requestCallback.fragment.listView.setAdapter(this.waitDialog.waitCallback.requestCallback.fragment.adapter);
        }
        this.waitDialog.waitCallback.requestCallback.fragment.adapter.notifyDataSetChanged();
        this.waitDialog.waitCallback.requestCallback.fragment.listView.onRefreshComplete();
        UiHelper.hideProgressDialog("HistFrag2");
        this.waitDialog.waitCallback.uiHelper.next();
    }
}
