/*
 * Response wrapper that adds an UpdateVersion payload to the base result fields.
 */
package com.calrero.bhb.model;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class UpdateVersionResult extends BaseResult{
    public UpdateVersion data;
}
