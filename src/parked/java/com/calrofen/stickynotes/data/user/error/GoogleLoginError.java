package com.calrofen.stickynotes.data.user.error;

import android.os.Bundle;

import com.calrofen.stickynotes.error.BaseError;

public class GoogleLoginError extends BaseError {
    /**
     * Every bundle entry becomes an error param. A null bundle yields an error with no params.
     */
    public GoogleLoginError(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                addParam(key, bundle.get(key));
            }
        }
    }
}
