/* Stand-in for Umeng push (com.umeng.message, not served by any registry; no push server here): the answer to registration. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
