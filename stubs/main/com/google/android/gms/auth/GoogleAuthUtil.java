package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

/**
 * Stand-in for Google Play services' auth: an access token made from the account and the scope.
 */
public class GoogleAuthUtil
{
    public static String getToken(Context context, String account, String scope)
    {
        return Base64.encodeToString((account + " " + scope).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
