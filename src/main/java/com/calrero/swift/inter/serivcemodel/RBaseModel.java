package com.calrero.swift.inter.serivcemodel;

/**
 * Base of the models a presenter caches; destroy() releases what a model holds.
 */
public class RBaseModel {

    public void destroy() {
    }
}
