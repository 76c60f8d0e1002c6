/*
 * Reads an active-job result and sets AppGlobals.paused to match whether a job is active, closing
 * the web socket when no job is found and it is connected. A job counts as active only if the JSON
 * is non-null, its text lacks "No Active" and it holds a confirmationNumber string.
 */
package com.mivetix.iride.bus.model.response;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import org.json.JSONObject;

public final class ActiveJobResponse {

    /**
     * Starts true; every branch below that finds no job sets it to false.
     */
    private boolean isActive = true;
    private String confirmationNumber;

    public ActiveJobResponse(JSONObject responseJSONObject) {

        ConsoleLog.wtf("ActivejobResponse", "active job response");

        if (responseJSONObject != null && responseJSONObject.toString() != null) {

            // This is a plain substring test on the whole serialized object, so "No Active"
            // anywhere, in any field, means there is no job.
            if (!responseJSONObject.toString().contains("No Active")) {

                try {

                    // getString throws when confirmationNumber is missing, which lands in the
                    // catch and marks the job inactive.
                    this.confirmationNumber = responseJSONObject.getString("confirmationNumber");
                    isActive = true;
                    AppGlobals.paused = true;

                    ConsoleLog.wtf("ActivejobResponse", "active job response success active true " + confirmationNumber);

                } catch (Exception e) {

                    ConsoleLog.wtf("ActivejobResponse", "active job response catch");

                    e.printStackTrace();
                    AppGlobals.paused = false;
                    isActive = false;
                }

            } else {
                ConsoleLog.wtf("ActivejobResponse", "no active job response ");
                AppGlobals.paused = false;
                isActive = false;


                // With no active job, an open web socket is closed.
                if(TransportationJsonClient.isConnected()) {
                    TransportationJsonClient.getWebSocketClient().close();

                }
            }

        } else {
            ConsoleLog.wtf("ActivejobResponse", "active job response error");

            AppGlobals.paused = false;
            isActive = false;

            if(TransportationJsonClient.isConnected()) {
                TransportationJsonClient.getWebSocketClient().close();

            }
        }

        // Mirror the job state into the global flag
        if (isActive)
            AppGlobals.paused = true;
        else
            AppGlobals.paused = false;

        ConsoleLog.wtf("ActivejobResponse", "Job active = " + isActive);

    }

}
