/*
 * Empty marker interface with no methods to implement.
 */
package com.calrero.swift.inter.view.common;

public interface IBaseView {
}
