/* Stand-in for Umeng push (com.umeng.message, not served by any registry; no push server here): reports of what the user did with a message, kept in the log. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "click: " + (msg == null ? null : msg.title));
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "dismissed: " + (msg == null ? null : msg.title));
    }
}
