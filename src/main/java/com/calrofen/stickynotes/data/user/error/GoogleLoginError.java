/*
 * Turns every key and value of a Bundle into a report parameter on this reportable exception; a
 * null bundle adds no parameters.
 */
package com.calrofen.stickynotes.data.user.error;

import android.os.Bundle;

import app.errors.BaseReportException;

public class GoogleLoginError extends BaseReportException {
    public GoogleLoginError(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                addParam(key, bundle.get(key));
            }
        }
    }
}
