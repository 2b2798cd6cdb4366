/*
 * Result of a model request: success with its value, or failure.
 */
package com.calrero.bhb.listener;

public interface ModelCallback<T> {

    void success(T result);

    void failed();
}
