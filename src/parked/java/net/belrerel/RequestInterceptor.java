/*
 * Declares an interceptor that receives a chain exposing the call type and request, plus a
 * continuation to resume with.
 */
package net.belrerel;

import calls.CallType;

import coroutines.ResumeCallback;

import requests.Request;

public interface RequestInterceptor {

    interface Chain {
        CallType getCallType();

        Request getRequest();
    }

    Object intercept(Chain chain, ResumeCallback continuation);
}
