/* Stand-in for Umeng push (com.umeng.message, not served by any registry; no push server here): the answer to enabling or disabling push. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
