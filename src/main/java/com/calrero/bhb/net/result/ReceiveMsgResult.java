/*
 * Extends BHBaseResult rather than BaseResult; its data class declares no fields.
 */
package com.calrero.bhb.net.result;

public class ReceiveMsgResult extends BHBaseResult {

    public Data data;

    public class Data{

    }
}
