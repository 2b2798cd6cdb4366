/*
 * Carries no data; the event's class alone serves as its signal.
 */
package com.calrero.bhb.event;

public class FinishSearchResultEvent1 {
    // 结束搜索结果页1
}
