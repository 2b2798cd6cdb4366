/*
 * Name/code pair whose getNameCodeForm passes both strings to a new NameCodeForm on each call.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.bhb.model.NameCodeForm;

public class KeyValueForm {
    public String name;
    public String code;

    public NameCodeForm getNameCodeForm() {
        return new NameCodeForm(name, code);
    }
}
