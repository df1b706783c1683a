/*
 * Writes the current Firebase Instance ID token to the debug log each time the library calls back
 * to report a token refresh.
 */
package com.fenvelio.gstcalculator.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireBaseInstanceIDService extends FirebaseInstanceIdService{


    @Override
    public void onTokenRefresh() {
        String regId = FirebaseInstanceId.getInstance().getToken();
        Log.d( "TAG FireBaseInstanceID",  "Refreshed token: >>> " + regId);
    }
}
