/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): told of the states of a voice or video call. There is no call service here, so no call is made. */
package com.easemob.chat;

public interface EMCallStateChangeListener {
    enum CallState { IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED }

    enum CallError { ERROR_NONE, REJECTED, ERROR_BUSY, ERROR_NORESPONSE, ERROR_INAVAILABLE, ERROR_TRANSPORT }

    void onCallStateChanged(CallState callState, CallError error);
}
