/*
 * Exercises ApiRequest against the test server. One test alters a login body in flight and expects
 * the server to reject the signature. The other stops the server and checks the order in which the
 * callback methods fire.
 */
package com.torvoza.forum.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forumserver.ForumServer;

import okio.Buffer;

import org.junit.Test;

/** BaseApi 的请求：服务器校验 codeSign，出错的答复走回调的 onError */
public class BaseApiTest extends AppTestCase {

    /** 签名之后被改过的请求（data 里的用户名换了）被服务器拒绝 */
    @Test
    public void tamperedRequestIsRefused() {
        // The interceptor sees the request after it is built. It reads the form body into a
        // buffer, swaps one username for another, and posts the edited text with the original
        // content type.
        Interceptor tamper = chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            request.body().writeTo(body);
            String form = body.readUtf8().replace("xiaoming", "xiaohong");
            return chain.proceed(request.newBuilder()
                    .post(RequestBody.create(request.body().contentType(), form)).build());
        };
        // The interceptor is added to the client from ImageLoader.getClient(). The finally block
        // removes it even if the wait throws, so later requests go out unchanged.
        ImageLoader.getClient().interceptors().add(tamper);
        // A one-element array lets the anonymous callback hand the answer back to the test; only
        // onResponse is overridden.
        final UsersEntity[] answer = new UsersEntity[1];
        try {
            new ApiRequest<UsersEntity>().login("xiaoming", "ming123456", new ResponseCallback<UsersEntity>() {
                @Override
                public void onResponse(UsersEntity response) {
                    answer[0] = response;
                }
            });
            waitUntil(() -> answer[0] != null);
        } finally {
            ImageLoader.getClient().interceptors().remove(tamper);
        }
        // The refusal arrives through onResponse, as a non-zero ret with the signature-error text
        // and no data.
        assertNotEquals(0, answer[0].getRet());
        assertEquals("签名错误", answer[0].getText());
        assertNull(answer[0].getData());

        // Once the interceptor is removed, the same login returns ret 0, which ties the refusal to
        // the edit.
        assertEquals(0, login("xiaoming", "ming123456").getRet());
    }

    /** 服务器不通：onError 在主线程收到异常，之后 onAfter，没有 onResponse */
    @Test
    public void failedRequestReachesOnError() {
        // With the server stopped, the login fails before any response arrives.
        ForumServer.stop();
        final StringBuilder calls = new StringBuilder();
        final Exception[] error = new Exception[1];
        new ApiRequest<UsersEntity>().login("xiaoming", "ming123456", new ResponseCallback<UsersEntity>() {
            @Override
            public void onResponse(UsersEntity response) {
                calls.append("response;");
            }

            @Override
            public void onError(Request request, Exception e) {
                // This assertion inside onError checks that the callback runs on the main looper.
                assertTrue(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
                error[0] = e;
                calls.append("error;");
            }

            @Override
            public void onAfter() {
                calls.append("after;");
            }
        });
        // calls records the order of the callbacks: the test waits for after;, then requires
        // exactly error;after; with no response;.
        assertTrue(waitUntil(() -> calls.toString().contains("after;")));
        assertEquals("error;after;", calls.toString());
        assertNotNull(error[0]);
    }
}
