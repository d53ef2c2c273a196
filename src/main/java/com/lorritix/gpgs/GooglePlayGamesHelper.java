/*
 * Connects the game to Play Games services through one shared helper instance, driven by the
 * activity lifecycle. onCreate builds the client only when Play Services reports success, onResume
 * reconnects if a stored flag says so, and onDestroy disconnects. Connection callbacks and
 * activity results move the sign-in state between the flags signInResolved and signInCancelled and
 * the stored auto sign-in flag, and they tell native code of each change on the GL thread. Nearly
 * every public action first checks available, and most also need a live connection. Resets of
 * achievements and leaderboards run on an AsyncTask that posts to the management API and then
 * shows a dialog on the UI thread.
 */
package com.lorritix.gpgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.lorritix.helpers.BaseHelper;
import com.lorritix.text.TextNativeInterface;
import com.lorritix.utils.Console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that links the Play Games client in apiClient to the native game code. buildApiClient
 * registers it on apiClient for both its connection callbacks and its connection failures.
 */
public class GooglePlayGamesHelper extends BaseHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created lazily by getInstance; every static entry point in GooglePlayGamesNativeInterface
     * reaches the helper through it.
     */
    private static GooglePlayGamesHelper instance = null;
    /**
     * Private preferences file that holds the auto sign-in flag, which enableAutoSignIn, signOut
     * and a cancelled sign-in write.
     */
    private static String PREFS_NAME = "com.lorritix.criminalcase.gpgs";
    private static String SIGN_IN_ON_STARTUP_KEY = "sign_in_on_startup";
    private static String SHOW_POPUP_ON_MAP_KEY = "show_popup_on_map";

    /**
     * Three distinct request codes, which onActivityResult uses to tell the sign-in resolution
     * apart from the achievements and leaderboards screens.
     */
    private static int signInRequestCode = 9001;
    private static int achievementsRequestCode = 9002;
    private static int leaderboardsRequestCode = 9003;
    private GoogleApiClient apiClient = null;
    private SharedPreferences prefs = null;
    private boolean connectionPending = false;
    /**
     * Set once the sign-in screen returns OK, so a failure of the reconnect that follows does not
     * start another resolution; signIn clears it for each new attempt.
     */
    private boolean signInResolved = false;
    /**
     * Set when the user cancels sign-in, so later connection failures stay silent until signIn
     * clears it.
     */
    private boolean signInCancelled = false;
    /**
     * True only after buildApiClient has found Play Services and built both the client and prefs;
     * the public methods that touch apiClient, except loadPlayerStats, return early while it is
     * false.
     */
    private boolean available = false;

    protected GooglePlayGamesHelper() {
    }

    /**
     * Creates the instance on the first call; later calls return the same one, so all state below
     * is shared by every caller.
     */
    public static GooglePlayGamesHelper getInstance() {
        if (instance == null) {
            instance = new GooglePlayGamesHelper();
        }

        return instance;
    }

    /**
     * Runs from onCreate; if Play Services reports anything other than SUCCESS, available is set
     * false and neither the client nor prefs is built.
     */
    private void buildApiClient() {
        if (!this.isPlayServicesAvailable()) {
            this.available = false;
            return;
        }

        // The helper registers itself for both connected and failed events, so onConnected and
        // onConnectionFailed below drive the sign-in flow once connect() is called.
        apiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (apiClient == null || prefs == null) {
            return;
        }

        this.available = true;
    }

    public void signIn() {
        if (!available) {
            return;
        }

        // A new attempt starts only when the client is neither connected nor connecting, so
        // repeated calls do not restart one already in progress.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            // Both flags are cleared so that a failure in this fresh attempt may again open a
            // resolution screen.
            signInResolved = false;
            signInCancelled = false;
            apiClient.connect();
        }
    }

    public void signOut() {
        if (!available) {
            return;
        }

        if (apiClient == null) {
            return;
        }

        // When not connected, nothing happens, and the startup preference is also left unchanged.
        if (apiClient.isConnected()) {
            try {
                // A failure to sign out of Games is only logged, and the disconnect below still
                // happens.
                Games.signOut(apiClient);
            } catch (Exception ex) {
                Log.d("GPGS Helper", "Exception " + ex.toString());
            }
            apiClient.disconnect();

            // Clearing the flag stops onResume from signing in again on the next resume; the
            // native side is then told that the state changed.
            prefs.edit().putBoolean(SIGN_IN_ON_STARTUP_KEY, false).commit();
            activity.runOnGLThread(new Runnable() {

                public void run() {
                    GooglePlayGamesNativeInterface.notifyConnectionDelegate();
                }

            });
        }
    }

    /**
     * Called from onConnected after every successful connection and from native code; it only
     * stores the flag, and the connection itself waits for the next onResume or signIn.
     */
    public void enableAutoSignIn() {
        if (!available) {
            return;
        }

        prefs.edit().putBoolean(SIGN_IN_ON_STARTUP_KEY, true).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildApiClient();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!available) {
            return;
        }

        // Defaults to false, so nothing signs in on resume until a first connection has succeeded
        // and set the flag.
        if (prefs.getBoolean(SIGN_IN_ON_STARTUP_KEY, false)) {
            signIn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!available) {
            return;
        }

        apiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Storing the flag here means a user who signed in once is reconnected on each resume
        // until signOut or a cancelled sign-in clears it.
        enableAutoSignIn();

        // As everywhere else this class notifies native code, the callbacks go through
        // runOnGLThread; sync follows the connection notice.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                GooglePlayGamesNativeInterface.notifyConnectionDelegate();
                GooglePlayGamesNativeInterface.sync();
            }
        });

        // Called right after connecting, so the stats request runs on a connected client.
        loadPlayerStats();
    }

    /**
     * A suspension is ignored: no flag changes, and native code is not notified.
     */
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // After an OK from the sign-in screen, a further failure is not resolved again, so each
        // signIn call shows the sign-in screen at most once.
        if (signInResolved) {
            return;
        }

        if (signInCancelled) {
            return;
        }

        // The resolver is handed signInRequestCode, the code that onActivityResult matches for
        // sign-in, along with a localized error text looked up by key.
        ConnectionFailureResolver.resolveConnectionFailure(this.activity, this.apiClient, connectionResult, signInRequestCode, TextNativeInterface.nativeGetText("MTA_GPGSSignInOtherError"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == signInRequestCode) {
            // RESULT_RECONNECT_REQUIRED is treated like success: the client reconnects with
            // signInResolved set.
            if (resultCode == Activity.RESULT_OK || resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signInResolved = true;
                apiClient.connect();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                signInCancelled = true;
                apiClient.disconnect();
                prefs.edit().putBoolean(SIGN_IN_ON_STARTUP_KEY, false).commit();
                activity.runOnGLThread(new Runnable() {
                    public void run() {
                        GooglePlayGamesNativeInterface.notifyConnectionDelegate();
                    }
                });
            } else {
                // Any other code is only logged; the flags and the stored preference stay as they
                // were.
                Console.log("GPGS Helper", "Sign in failed with unexpected code: " + resultCode);
            }
        } else if (requestCode == achievementsRequestCode || requestCode == leaderboardsRequestCode) {
            // A reconnect request from either screen signs the player out, which also clears auto
            // sign-in and notifies native code.
            if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signOut();
            }
        }
    }

    /**
     * Checked once, from buildApiClient, so a later change in Play Services is not picked up.
     */
    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity.getApplicationContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * Reports false without touching apiClient when Play Services was unavailable at onCreate.
     */
    public boolean isConnected() {
        if (!available) {
            return false;
        }

        return apiClient.isConnected();
    }

    public void unlockAchievement(String achievementId) {
        if (!available) {
            return;
        }

        // Calls made while not connected are dropped, not queued.
        if (apiClient.isConnected()) {
            Games.Achievements.unlock(apiClient, achievementId);
        }
    }

    public void updateAchievement(String achievement, int numTasks) {
        if (!available) {
            return;
        }

        // Zero or negative steps are ignored; for example, numTasks 0 sends nothing, while 3
        // increments the achievement by 3.
        if (apiClient.isConnected() && numTasks > 0) {
            Games.Achievements.increment(apiClient, achievement, numTasks);
        }
    }

    public void updateLeaderboard(String leaderboard, long score) {
        if (!available) {
            return;
        }

        // A score of 0 or less is never submitted; a score of 1500 sent while connected goes
        // through as is.
        if (apiClient.isConnected() && score > 0) {
            Games.Leaderboards.submitScore(apiClient, leaderboard, score);
        }
    }

    /**
     * The screen opens only while connected. onActivityResult treats both of these request codes
     * the same way.
     */
    public void showAchievements() {
        if (!available) {
            return;
        }

        if (apiClient.isConnected()) {
            getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), leaderboardsRequestCode);
        }
    }

    public void showLeaderboards() {
        if (!available) {
            return;
        }

        if (apiClient.isConnected()) {
            getActivity().startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), achievementsRequestCode);
        }
    }

    public void resetAchievements() {
        if (!available) {
            return;
        }

        if (apiClient.isConnected()) {
            // The account name and the games scope let ResetTask fetch an OAuth token on its
            // background thread, because the token call blocks.
            String name = Games.getCurrentAccountName(apiClient);
            new ResetTask(apiClient.getContext(), name, "oauth2:https://www.googleapis.com/auth/games", ResetType.Achievements).execute((Void) null);
        }
    }

    public void resetLeaderboards() {
        if (!available) {
            return;
        }

        if (apiClient.isConnected()) {
            // Same flow as resetAchievements, with ResetType.Leaderboards choosing the scores
            // reset path.
            String name = Games.getCurrentAccountName(apiClient);
            new ResetTask(apiClient.getContext(), name, "oauth2:https://www.googleapis.com/auth/games", ResetType.Leaderboards).execute((Void) null);
        }
    }

    public void loadPlayerStats() {
        // The callback fires once with the result. Stats are read only when the result's status
        // is a success, and null stats are skipped.
        Games.Stats.loadPlayerStats(apiClient, false).setResultCallback(
                new ResultCallback<Stats.LoadPlayerStatsResult>() {
                    @Override
                    public void onResult(Stats.LoadPlayerStatsResult result) {
                        // A failed status or null stats end the callback with nothing done; JSON
                        // errors are only logged.
                        if (result.getStatus().isSuccess()) {
                            PlayerStats stats = result.getPlayerStats();

                            if (stats != null) {
                                JSONObject jsonStats = new JSONObject();

                                try {
                                    jsonStats.put("session_length_avg", stats.getAverageSessionLength());
                                    jsonStats.put("churn_prob", stats.getChurnProbability());
                                    jsonStats.put("days_since_last_played", stats.getDaysSinceLastPlayed());
                                    jsonStats.put("purchase_num", stats.getNumberOfPurchases());
                                    jsonStats.put("session_num", stats.getNumberOfSessions());
                                    jsonStats.put("session_percentile", stats.getSessionPercentile());
                                    jsonStats.put("spend_percentile", stats.getSpendPercentile());
                                    jsonStats.put("spend_prob", stats.getSpendProbability());

                                    jsonStats.toString();
                                } catch (JSONException jsonEx) {
                                    Log.d("GPGS Helper", "Exception " + jsonEx.toString());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The Play Games management API that the resets post to; a run points it elsewhere with the
     * system property gpgs.management.url.
     */
    private static String managementUrl() {
        return System.getProperty("gpgs.management.url", "https://www.googleapis.com/games/v1management");
    }

    /**
     * Chooses which management path ResetTask posts to.
     */
    private enum ResetType {
        Achievements,
        Leaderboards
    }

    /**
     * An inner class, so it reaches the helper's activity to show the result dialog.
     */
    private class ResetTask extends AsyncTask<Void, Void, Void> {
        public Context context;
        public String accountName;
        public String scope;
        public ResetType resetType;

        public ResetTask(Context context, String accountName, String scope, ResetType type) {
            this.context = context;
            this.accountName = accountName;
            this.scope = scope;
            this.resetType = type;
        }

        /**
         * Runs off the main thread because GoogleAuthUtil.getToken and the HTTP call block;
         * failures outside the inner try blocks, such as getting the token or opening the
         * connection, land in the outer catch, and no dialog is shown.
         */
        protected Void doInBackground(Void... params) {
            try {
                String token = GoogleAuthUtil.getToken(context, accountName, scope);
                String uri;
                StringBuilder responseBuilder;

                switch (resetType) {
                    case Achievements:
                        // The URL is managementUrl() followed by the achievements reset path, with
                        // the token as the access_token query parameter.
                        uri = managementUrl() + "/achievements/reset?access_token=" + token;
                        // Declared here, but the switch body is one scope, so the Leaderboards
                        // case assigns this variable without declaring it again.
                        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();

                        try {
                            connection.setRequestMethod("POST");

                            Log.d("GPGS Helper", "Reset achievements HTTP response code: " + connection.getResponseCode());
                            // The whole body is read line by line and logged; if reading throws,
                            // the catch logs it and the dialog is skipped.
                            BufferedReader httpResponse = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            responseBuilder = new StringBuilder();

                            String line;
                            while ((line = httpResponse.readLine()) != null) {
                                responseBuilder.append(line);
                            }
                            Log.d("GPGS Helper", "Achievement reset response: " + responseBuilder);

                            // The dialog must be built and shown on the UI thread, so it is posted
                            // there from this background thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                    alertDialogBuilder.setTitle("Reset")
                                            .setMessage("Achievements have been reset. Please clear Google Play services data.")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });

                        } catch (Exception e) {
                            Log.d("GPGS Helper", "Reset achievements failed: " + e.getMessage());

                        } finally {
                            // Runs on success and failure alike, so the connection is released
                            // either way.
                            connection.disconnect();
                        }
                        break;
                    case Leaderboards:
                        Log.d("GPGS Helper", "doInBackground: reset leaderboards");
                        uri = managementUrl() + "/scores/reset?access_token=" + token;
                        connection = (HttpURLConnection) new URL(uri).openConnection();

                        try {
                            connection.setRequestMethod("POST");
                            // As for achievements, getInputStream throws for a status of 400 or
                            // higher, so the dialog appears only when the reset succeeded.
                            Log.d("GPGS Helper", "Reset leaderboards HTTP response code: "+ connection.getResponseCode());
                            // Unlike the achievements case, the body is closed unread; opening it
                            // is enough to raise the exception on an error status.
                            connection.getInputStream().close();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                    alertDialogBuilder.setTitle("Reset")
                                            .setMessage("Leaderboards have been reset. Please clear Google Play services data.")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });

                        } catch (Exception e) {
                            Log.d("GPGS Helper", "Reset leaderboards failed: " + e.getMessage());
                        } finally {
                            connection.disconnect();
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("GPGS Helper", "Failed to reset: " + e.getMessage(), e);
            }

            // The Void result type carries nothing, so null is the only value to return.
            return null;
        }

    }

}
