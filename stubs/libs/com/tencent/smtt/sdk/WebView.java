/* Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by any registry): a FrameLayout holding a
 * system android.webkit.WebView (getView()) that loads the pages and runs the JavaScript interfaces; the system
 * WebView's callbacks are passed to the app's X5-style WebViewClient / WebChromeClient with this WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView systemWebView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pages always load in this system WebView, which is built from the context only, so attrs
        // and style are not passed on; the X5 class renders with Tencent's core when it is
        // installed and uses the system view only as a fallback.
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 真正显示页面的系统WebView */
    public View getView() {
        return systemWebView;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(systemWebView.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        systemWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        systemWebView.evaluateJavascript(script, resultCallback == null ? null
                : new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        resultCallback.onReceiveValue(value);
                    }
                });
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public void reload() {
        systemWebView.reload();
    }

    public int getWebScrollY() {
        return systemWebView.getScrollY();
    }

    public void onResume() {
        systemWebView.onResume();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    public void pauseTimers() {
        systemWebView.pauseTimers();
    }

    public void resumeTimers() {
        systemWebView.resumeTimers();
    }

    public void destroy() {
        systemWebView.destroy();
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(systemWebView.getHitTestResult());
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        systemWebView.setOnLongClickListener(listener == null ? null : new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onLongClick(WebView.this);
            }
        });
    }

    public void setDownloadListener(final DownloadListener listener) {
        systemWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        systemWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient()
                : new SystemClient(client));
    }

    public void setWebChromeClient(final WebChromeClient client) {
        systemWebView.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    /** 长按处的内容 */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;

        private final int type;
        private final String extra;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            type = result == null ? UNKNOWN_TYPE : result.getType();
            extra = result == null ? null : result.getExtra();
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    /** onCreateWindow里交给新窗口的WebView */
    public static class WebViewTransport {
        private final android.webkit.WebView.WebViewTransport transport;
        private WebView webView;

        WebViewTransport(android.webkit.WebView.WebViewTransport transport) {
            this.transport = transport;
        }

        public synchronized void setWebView(WebView webview) {
            this.webView = webview;
            if (transport != null) {
                // The new window loads into the given view's inner system WebView; this reaches
                // the system only while resultMsg.obj holds this wrapper, and nothing is passed on
                // when the original obj was not a system transport.
                transport.setWebView(webview == null ? null : webview.systemWebView);
            }
        }

        public synchronized WebView getWebView() {
            return webView;
        }
    }

    /** 系统WebViewClient -> 应用的X5 WebViewClient */
    private final class SystemClient extends android.webkit.WebViewClient {
        /**
         * Only URL override, page start and finish, HTTP auth, request interception and SSL errors
         * reach the app's client here; X5 also reports load errors and blank-screen detection,
         * which this stub never calls.
         */
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, final HttpAuthHandler handler,
                                              String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this,
                    new com.tencent.smtt.export.external.interfaces.HttpAuthHandler() {
                        @Override
                        public void proceed(String username, String password) {
                            handler.proceed(username, password);
                        }

                        @Override
                        public void cancel() {
                            handler.cancel();
                        }

                        @Override
                        public boolean useHttpAuthUsernamePassword() {
                            return handler.useHttpAuthUsernamePassword();
                        }
                    }, host, realm);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                          final WebResourceRequest request) {
            com.tencent.smtt.export.external.interfaces.WebResourceResponse response =
                    client.shouldInterceptRequest(WebView.this,
                            new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
                                @Override
                                public Uri getUrl() {
                                    return request.getUrl();
                                }

                                @Override
                                public boolean isForMainFrame() {
                                    return request.isForMainFrame();
                                }

                                @Override
                                public String getMethod() {
                                    return request.getMethod();
                                }

                                @Override
                                public Map<String, String> getRequestHeaders() {
                                    return request.getRequestHeaders();
                                }
                            });
            if (response == null) {
                return null;
            }
            // Only MIME type, encoding and data are carried over, so every intercepted response
            // goes out with Android's default status 200 and no extra headers; X5's response can
            // also carry a status and headers.
            return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler,
                                       final SslError error) {
            client.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new com.tencent.smtt.export.external.interfaces.SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }
    }

    /** 系统WebChromeClient -> 应用的X5 WebChromeClient */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // The app sees this X5-style transport only while its onCreateWindow runs; the finally
            // block puts the system transport back, so a message kept and read after the call
            // holds android.webkit.WebView.WebViewTransport rather than this class's type, unlike
            // X5.
            Object original = resultMsg.obj;
            resultMsg.obj = new WebViewTransport(original instanceof android.webkit.WebView.WebViewTransport
                    ? (android.webkit.WebView.WebViewTransport) original : null);
            try {
                return client.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
            } finally {
                // 系统WebView读取的是它自己的transport
                resultMsg.obj = original;
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final GeolocationPermissions.Callback callback) {
            client.onGeolocationPermissionsShowPrompt(origin,
                    new com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback() {
                        @Override
                        public void invoke(String o, boolean allow, boolean retain) {
                            callback.invoke(o, allow, retain);
                        }
                    });
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                                         final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            }, new WebChromeClient.FileChooserParams(fileChooserParams));
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
            return client.onJsAlert(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
            return client.onJsConfirm(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
                                        JsResult result) {
            return client.onJsBeforeUnload(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  final JsPromptResult result) {
            return client.onJsPrompt(WebView.this, url, message, defaultValue,
                    new com.tencent.smtt.export.external.interfaces.JsPromptResult() {
                        @Override
                        public void confirm(String value) {
                            result.confirm(value);
                        }

                        @Override
                        public void cancel() {
                            result.cancel();
                        }

                        @Override
                        public void confirm() {
                            result.confirm();
                        }
                    });
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        private com.tencent.smtt.export.external.interfaces.JsResult wrap(final JsResult result) {
            return new com.tencent.smtt.export.external.interfaces.JsResult() {
                @Override
                public void cancel() {
                    result.cancel();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }
            };
        }
    }
}
