/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): the answer to an operation that returns a value. */
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
