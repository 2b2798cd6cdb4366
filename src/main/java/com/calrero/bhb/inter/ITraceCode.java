package com.calrero.bhb.inter;

/**
 * A page's trace code for the analytics.
 */
public interface ITraceCode {

    /**
     * The code identifying this page in the analytics trace.
     */
    String getTraceCode();
}
