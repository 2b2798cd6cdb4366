/*
 * Callback through which the choice adapters report a clicked item.
 */
package com.calrero.bhb.choice;

/**
 * Checked callback
 */
public interface CheckCallback<T>{
    void onClick(T data);
}
