package com.dh090.forum.common;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** One request's callbacks, on the main thread; the reply is read into the subclass's type argument. */
public abstract class QfResultCallback<T> {

    /**
     * Needs a subclass with a concrete argument: new QfResultCallback<SimpleReplyEntity>() {}
     * yields SimpleReplyEntity; a raw subclass throws ClassCastException.
     */
    public final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e) {
    }

    public void onResponse(T response) {
    }
}
