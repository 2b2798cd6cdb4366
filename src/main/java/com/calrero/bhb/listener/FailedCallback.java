package com.calrero.bhb.listener;

/**
 * Asked when a reply fails with an ordinary code: true means handled, and no toast is shown.
 */
public interface FailedCallback {

    /**
     * Returning false keeps the default toast for the failure.
     */
    boolean callback();
}
