/*
 * Lets a page in a WebView call public static methods of injectedCls through a JavaScript object
 * named injectedName. The constructor collects the eligible methods and builds a script that
 * defines that object, and onProgressChanged loads the script once per page. Each call the page
 * makes becomes a prompt whose JSON message onJsPrompt hands to call. call looks the method up by
 * name and argument count, converts the arguments and invokes it. Page functions passed as
 * arguments stay in the script's queue and reach Java only as their queue index wrapped in a
 * JsCallback.
 */
package com.torvoza.forum.js;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.js.system.SystemCookieUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 向页面注入 injectedName 对象：页面调用其函数时经 prompt 交给 injectedCls 的同名静态方法
 * （第一个参数为 WebView，函数参数为 JsCallback 类型时传入页面的回调）
 */
public class InjectedChromeClient extends WebChromeClient {
    private static final String TAG = "InjectedChromeClient";

    private String injectedName;
    /**
     * Keyed by name, "_" and the number of parameters after the WebView, so overloads of different
     * length sit side by side. Two methods with the same name and count leave only the last one
     * found.
     */
    private Map<String, Method> methods = new HashMap<>();
    private String preloadJs;
    private boolean isInjected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        StringBuilder names = new StringBuilder();
        // For example, public static void share(WebView v, String s, JsCallback c) is stored as
        // "share_2". Instance methods, non-public methods and methods whose first parameter isn't
        // WebView are skipped.
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                    || types.length == 0 || types[0] != WebView.class) {
                continue;
            }
            methods.put(method.getName() + "_" + (types.length - 1), method);
            names.append(names.length() == 0 ? "" : ",").append("\"").append(method.getName()).append("\"");
        }
        // The script builds an object a with a callback queue. a.__call replaces each function
        // argument with its index in a.queue, records each argument's typeof, and prompts with the
        // JSON of method, types and args. a.callback(index, keep, ...) runs the queued function
        // with the remaining arguments and deletes it unless keep is truthy. Each collected name
        // becomes a function on a that prepends its own name and calls __call, and a is set on
        // window under injectedName.
        preloadJs = "javascript:(function(b){"
                + "var a={queue:[],callback:function(){var d=Array.prototype.slice.call(arguments,0);var c=d.shift();"
                + "var e=d.shift();this.queue[c].apply(this,d);if(!e){delete this.queue[c]}}};"
                + "a.__call=function(){var f=Array.prototype.slice.call(arguments,0);var m=f.shift();var e=[];"
                + "for(var h=0;h<f.length;h++){var c=f[h];var j=typeof c;e[e.length]=j;"
                + "if(j==\"function\"){var d=a.queue.length;a.queue[d]=c;f[h]=d}}"
                + "prompt(JSON.stringify({method:m,types:e,args:f}))};"
                + "[" + names + "].forEach(function(n){a[n]=function(){var f=Array.prototype.slice.call(arguments,0);"
                + "f.unshift(n);return a.__call.apply(a,f)}});"
                + "b." + injectedName + "=a;})(window);";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress at or below 25 is taken as a new page starting and re-arms the injection. The
        // first report above 25 injects once, so each page gets the object without reloading it on
        // every later progress step.
        if (newProgress <= 25) {
            isInjected = false;
        } else if (!isInjected) {
            view.loadUrl(preloadJs);
            isInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (SystemCookieUtil.isSiteUrl(url)) {// 外站网页拿不到原生接口
            call(view, message);
        }
        // Confirming and returning true for every url means no prompt dialog appears, even for
        // pages whose calls are dropped.
        result.confirm();
        return true;
    }

    private void call(WebView webView, String jsonStr) {
        try {
            JSONObject call = JSONObject.parseObject(jsonStr);
            String methodName = call.getString("method");
            JSONArray types = call.getJSONArray("types");
            JSONArray args = call.getJSONArray("args");
            // For example, share("hi", fn) with an empty queue arrives as
            // {"method":"share","types":["string","function"],"args":["hi",0]}, giving count 2 and
            // key "share_2".
            int count = types.size();
            Method method = methods.get(methodName + "_" + count);
            // An unknown name, or a known name with a different argument count, only logs a
            // warning.
            if (method == null) {
                Log.w(TAG, "no such method: " + methodName);
                return;
            }
            Class<?>[] paramTypes = method.getParameterTypes();
            Object[] values = new Object[count + 1];
            values[0] = webView;
            for (int i = 0; i < count; i++) {
                // A matching key means paramTypes has count+1 entries, so i+1 stays in range.
                Class<?> type = paramTypes[i + 1];
                if ("function".equals(types.getString(i))) {
                    // A function argument becomes a JsCallback carrying its queue index only when
                    // the parameter is JsCallback. Any other parameter type receives null.
                    values[i + 1] = type == JsCallback.class
                            ? new JsCallback(webView, injectedName, args.getIntValue(i)) : null;
                } else if (args.get(i) == null) {
                    values[i + 1] = null;
                } else {
                    // Any other non-null value is converted by fastjson to the declared parameter
                    // type.
                    values[i + 1] = args.getObject(i, type);
                }
            }
            // The target is null because only static methods are stored. Any exception while
            // parsing, converting or invoking is printed, and the call is dropped.
            method.invoke(null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
