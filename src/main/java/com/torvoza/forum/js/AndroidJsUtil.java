/*
 * Builds a script that runs once per page and makes window.QF forward each member of window.QFNew
 * as a call on QFNew with the same arguments.
 */
package com.torvoza.forum.js;

import android.content.Context;

/**
 * 系统 WebView 注入的 js：QFH5 的函数转交给 WebAppInterface（QFNew）
 */
public class AndroidJsUtil {

    public static String getAndroidJs(Context context) {
        return "(function(){if(window.QFH5Bridged){return;}window.QFH5Bridged=true;"
                + "window.QF=window.QF||{};"
                + "for(var k in window.QFNew){(function(n){window.QF[n]=function(){"
                + "return window.QFNew[n].apply(window.QFNew,arguments);};})(k);}"
                + "})();";
    }
}
