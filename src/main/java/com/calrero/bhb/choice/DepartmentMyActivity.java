/*
 * Shows a list of name/code entries passed in the intent, with its title, empty-list message and
 * optional add panel all driven by ChoiceConstant extras. Row taps are handled by
 * DepartmentMyItemClickListener. Adding a department sends the typed name through DepartmentModel.
 * On success it posts a GroupAddEvent on the EventBus, carrying the new name and the server's
 * deptId, and closes the screen. The caller picks up the result from that event.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.GroupAddEvent;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.DepartmentModel;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.net.result.AddDepartmentResult;
import com.calrero.bhb.util.LPAlert;
import com.calrero.swift.adapter.BaseAdapterHelper;
import com.calrero.swift.adapter.QuickAdapter;
import com.calrero.swift.event.EventBus;

import java.util.List;

/**
 * Picks one department (B form), where a new one can be added, or one company (H form).
 */
public class DepartmentMyActivity extends BaseActivity {

    QuickAdapter<NameCodeForm> groupContactAdapter;
    private EditText addEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_my);
        setTitleBar(getIntent().getStringExtra(ChoiceConstant.TITLE_DATA));
        List<NameCodeForm> data = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        groupContactAdapter = new GroupAdapter(data);
        ListView list = (ListView) findViewById(R.id.group_list);
        list.setAdapter(groupContactAdapter);
        list.setOnItemClickListener(new DepartmentMyItemClickListener(this));
        TextView empty = (TextView) findViewById(R.id.choice_empty);
        empty.setText(getIntent().getStringExtra(ChoiceConstant.EMPTY_MSG));
        // The empty message is shown for a missing list as well as an empty one.
        empty.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        // SHOW_VIEW decides whether the add panel appears; without the extra it stays hidden.
        boolean canAdd = getIntent().getBooleanExtra(ChoiceConstant.SHOW_VIEW, false);
        findViewById(R.id.add_dept_panel).setVisibility(canAdd ? View.VISIBLE : View.GONE);
        addEdit = (EditText) findViewById(R.id.add_dept_edit);
        findViewById(R.id.add_dept_button).setOnClickListener(v -> addDepartment());
    }

    private void addDepartment() {
        final String name = addEdit.getText().toString().trim();
        // A name that is blank after trimming is refused before any request.
        if (TextUtils.isEmpty(name)) {
            LPAlert.showToast(getString(R.string.dept_name_empty));
            return;
        }
        new DepartmentModel(this).addDepartment(name, new ModelCallback<AddDepartmentResult>() {
            @Override
            public void success(AddDepartmentResult result) {
                // result.data is read without a null check, so a success reply must carry data;
                // the event pairs the typed name with the id the server assigned.
                EventBus.getDefault().post(new GroupAddEvent(new NameCodeForm(name, result.data.deptId)));
                finish();
            }

            // Nothing is done here on failure; the screen stays open with the typed name in place.
            @Override
            public void failed() {
            }
        });
    }

    /**
     * Binds only the name of each entry into item_three_level.
     */
    private class GroupAdapter extends QuickAdapter<NameCodeForm> {
        GroupAdapter(List<NameCodeForm> data) {
            super(DepartmentMyActivity.this, R.layout.item_three_level, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, NameCodeForm item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    }
}
