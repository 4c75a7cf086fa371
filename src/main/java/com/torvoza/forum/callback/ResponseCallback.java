/*
 * Captures the response type from the concrete subclass while it is being constructed and keeps it
 * in mType for parsing. It also offers empty hooks for before, after, error and response, which
 * subclasses override.
 */
package com.torvoza.forum.callback;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 网络请求回调：T 由匿名子类的泛型参数得到，答复用 fastjson 解析成 T，在主线程回调
 */
public abstract class ResponseCallback<T> {

    public Type mType;

    public ResponseCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Reads the first type argument of the direct superclass. For new
     * HttpCallback<BaseResultEntity>(){} that is BaseResultEntity. A raw subclass, or one that
     * passes its own T along, yields null.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (!(type instanceof TypeVariable)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 匿名子类没写泛型参数时，由接口方法给出答复的实体类型
     */
    public ResponseCallback<T> defaultType(Type type) {
        // Fills the type only when it is still unresolved, so a type found from the subclass wins.
        // Returns this so the call can be chained.
        if (mType == null) {
            mType = type;
        }
        return this;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e) {
    }

    public void onResponse(T response) {
    }
}
