package com.lorritix.gpgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorritix.utils.Console;

public class ConnectionFailureResolver
{
    /**
     * Starts the failure's resolution for requestCode, connecting again if that fails. A failure
     * without one shows errorText in an error dialog.
     */
    public static void resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String errorText)
    {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                Console.log("GPGS Helper", "Resolution failed, connecting again: " + e, Console.Level.WARNING);
                client.connect();
            }
            return;
        }

        new AlertDialog.Builder(activity).setMessage(errorText).setPositiveButton("OK", null).create().show();
    }
}
