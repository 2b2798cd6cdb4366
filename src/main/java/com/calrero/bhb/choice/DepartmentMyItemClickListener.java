/*
 * Item-click handler for DepartmentMyActivity's list: it posts a GroupEvent carrying the clicked
 * item from the activity's groupContactAdapter to the default EventBus, then finishes the
 * activity, so subscribers receive the choice as the screen closes.
 */
package com.calrero.bhb.choice;

import android.view.View;
import android.widget.AdapterView;

import com.calrero.bhb.event.GroupEvent;
import com.calrero.swift.event.EventBus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DepartmentMyItemClickListener implements AdapterView.OnItemClickListener {
    final DepartmentMyActivity activity;

    DepartmentMyItemClickListener(DepartmentMyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        EventBus.getDefault().post(new GroupEvent(activity.groupContactAdapter.getItem(position)));
        activity.finish();
        NBSEventTraceEngine.onItemClickExit();
    }
}
