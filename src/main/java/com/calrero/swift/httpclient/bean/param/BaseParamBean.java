/*
 * Collects a bean's @Param-annotated instance fields into an ordered name-to-value map by
 * reflection, walking from the concrete class up to, but not into, BaseParamBean.
 */
package com.calrero.swift.httpclient.bean.param;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

/**
 * Base of the request param beans: its @Param fields, keyed by field name, are the request's data.
 */
public class BaseParamBean {

    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Subclass fields get their keys before superclass fields; a name shadowed higher up
        // replaces the value but keeps the key's first position in the LinkedHashMap.
        for (Class<?> c = getClass(); c != null && c != BaseParamBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Param.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // Needed so private fields can be read; a null field value is stored as null.
                    field.setAccessible(true);
                    params.put(field.getName(), field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }
}
