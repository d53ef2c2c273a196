/*
 * Unlike Play services, connecting reads Games' static fields: a forced failure wins, otherwise a
 * missing device account gives SIGN_IN_REQUIRED with a sign-in resolution, otherwise success.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' API client, the sign-in stand-in: connecting succeeds when
 * the device has an account signed in, else fails with SIGN_IN_REQUIRED and a resolution that
 * opens the sign-in screen, or with the failure a run set, without one.
 */
public class GoogleApiClient
{
    public static final String SIGN_IN_SCREEN = "com.google.android.gms.games.SIGN_IN";

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failureListeners;
    private boolean connected;
    private boolean connecting;
    public String account;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failureListeners)
    {
        this.context = context;
        this.callbacks = callbacks;
        this.failureListeners = failureListeners;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Connects; the outcome is told on the UI thread.
     */
    public void connect()
    {
        if (connected || connecting)
            return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                connecting = false;
                ConnectionResult failure = null;
                if (Games.failure != ConnectionResult.SUCCESS)
                    failure = new ConnectionResult(Games.failure, null);
                else if (Games.deviceAccount == null)
                    failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, PendingIntent.getActivity(context, 0, new Intent(SIGN_IN_SCREEN), PendingIntent.FLAG_IMMUTABLE));
                if (failure != null) {
                    Log.i(Games.TAG, "connection failed: " + failure.getErrorCode());
                    for (OnConnectionFailedListener listener : failureListeners)
                        listener.onConnectionFailed(failure);
                    return;
                }
                connected = true;
                account = Games.deviceAccount;
                Log.i(Games.TAG, "connected as " + account);
                for (ConnectionCallbacks callback : callbacks)
                    callback.onConnected(null);
            }
        });
    }

    public void disconnect()
    {
        connected = false;
        connecting = false;
        Log.i(Games.TAG, "disconnected");
    }

    public boolean isConnected()
    {
        return connected;
    }

    public boolean isConnecting()
    {
        return connecting;
    }

    public interface ConnectionCallbacks
    {
        void onConnected(android.os.Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failureListeners = new ArrayList<>();

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback)
        {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            failureListeners.add(listener);
            return this;
        }

        /**
         * This and addScope ignore their argument, unlike Play services, where a client can use
         * only the APIs and scopes added to it.
         */
        public Builder addApi(Object api)
        {
            return this;
        }

        public Builder addScope(Object scope)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(context, callbacks, failureListeners);
        }
    }
}
