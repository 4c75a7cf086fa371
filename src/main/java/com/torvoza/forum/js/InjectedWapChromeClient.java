/*
 * Exposes two Java classes to the page as window objects whose methods return results
 * synchronously through prompt. The constructor builds one script that defines both objects. It
 * records each class's public static methods that take a WebView first, keyed by name and argument
 * count. The script is loaded once per page, after progress passes 25. onJsPrompt finds the method
 * by scope, name and count, turns {cb} arguments into JsWapCallback and {v} arguments into the
 * declared type, and answers the prompt with the JSON result.
 */
package com.torvoza.forum.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 把 Java 类的公共静态方法注入网页：网页通过 prompt 调用，方法第一个参数是当前 WebView。
 * 网页里的函数参数会变成 JsWapCallback。
 */
public class InjectedWapChromeClient extends WebChromeClient {
    private final Map<String, Map<String, Method>> scopes = new HashMap<>();
    private final String preloadJs;
    private boolean injected = false;

    public InjectedWapChromeClient(String name, Class scope, String h5Name, Class h5Scope) {
        StringBuilder js = new StringBuilder("javascript:");
        appendScope(js, name, scope);
        appendScope(js, h5Name, h5Scope);
        preloadJs = js.toString();
    }

    private void appendScope(StringBuilder js, String name, Class scope) {
        Map<String, Method> methods = new HashMap<>();
        // If a window object of that name already exists, the whole scope is skipped; callback(i,
        // p, ...) calls cbs[i] and drops it unless p is truthy.
        js.append("(function(){if(window.").append(name).append(")return;var cbs=[];window.").append(name)
                .append("={callback:function(i,p){var f=cbs[i];if(!p)delete cbs[i];if(f)f.apply(null,[].slice.call(arguments,2));}};");
        for (Method method : scope.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                    || types.length == 0 || types[0] != WebView.class) {
                continue;
            }
            methods.put(method.getName() + "_" + (types.length - 1), method);
            // Each stub sends {s, m, a} and parses the prompt's answer, treating an empty or null
            // answer as null.
            js.append("window.").append(name).append(".").append(method.getName())
                    .append("=function(){var a=[];for(var i=0;i<arguments.length;i++){var v=arguments[i];")
                    .append("if(typeof v=='function'){cbs.push(v);a.push({cb:cbs.length-1});}else a.push({v:v});}")
                    .append("return JSON.parse(prompt(JSON.stringify({s:'").append(name)
                    .append("',m:'").append(method.getName()).append("',a:a}))||'null');};");
        }
        js.append("})();");
        scopes.put(name, methods);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(preloadJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm(call(view, message));
        return true;
    }

    private String call(WebView view, String message) {
        try {
            JSONObject request = JSON.parseObject(message);
            String scopeName = request.getString("s");
            JSONArray args = request.getJSONArray("a");
            Map<String, Method> methods = scopes.get(scopeName);
            // An unknown scope, or a name with no method for that argument count, gives null.
            Method method = methods == null ? null : methods.get(request.getString("m") + "_" + args.size());
            if (method == null) {
                return "null";
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = view;
            // The key already matched args.size() to the parameter count minus one, so each i-1 is
            // in range.
            for (int i = 1; i < types.length; i++) {
                JSONObject arg = args.getJSONObject(i - 1);
                if (arg.containsKey("cb")) {
                    // The callback index is passed as a string.
                    values[i] = new JsWapCallback(view, scopeName, arg.getString("cb"));
                } else {
                    values[i] = arg.getObject("v", types[i]);
                }
            }
            // The return value is serialized, so a void method answers null.
            return JSON.toJSONString(method.invoke(null, values));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure answers the page with null.
            return "null";
        }
    }
}
