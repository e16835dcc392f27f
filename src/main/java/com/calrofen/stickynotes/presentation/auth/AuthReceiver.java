package com.calrofen.stickynotes.presentation.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Receives BiometricAuthActivity's outcome (extra "receiver") on the main thread: RESULT_OK calls
 * onResult(true), RESULT_CANCELED (no biometrics or device credential available) calls
 * onUnavailable, and an error (any other code) calls onResult(false).
 */
public class AuthReceiver extends ResultReceiver {

    private final Function1<Boolean, Unit> onResult;
    private final Function0<Unit> onUnavailable;

    public AuthReceiver(Function1<Boolean, Unit> onResult, Function0<Unit> onUnavailable) {
        super(new Handler(Looper.getMainLooper()));
        this.onResult = onResult;
        this.onUnavailable = onUnavailable;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            onResult.invoke(true);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onUnavailable.invoke();
        } else {
            onResult.invoke(false);
        }
    }
}
