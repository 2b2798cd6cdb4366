/*
 * Tests for publishing and editing job forms against the test server. openForm signs in, waits
 * until the shared dictionaries are loaded, then opens a form as new or as an edit of a stored
 * job. Several fields are filled by posting on the event bus the same events their choosers post,
 * and others through picker dialogs; the tests then commit and check the toast, the success
 * screen, or the job the server stored.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrero.bhb.activity.PublishJobSuccessActivity;
import com.calrero.bhb.activity.ThreeLevelSelectorActivity;
import com.calrero.bhb.activity.publish.PublishOrEditBJobActivity;
import com.calrero.bhb.activity.publish.PublishOrEditHJobActivity;
import com.calrero.bhb.event.GroupEvent;
import com.calrero.bhb.event.JobDecEvent;
import com.calrero.bhb.event.JobEvent;
import com.calrero.bhb.event.LDEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.swift.event.EventBus;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** Jobs 13 to 15: publishing a B form and an H form, the required fields, editing and drafts. */
public class PublishTest extends AppTestBase {

    private <T extends android.app.Activity> T openForm(Class<T> host, String login, String password, long editJobId) throws Exception {
        signIn(login, password);
        // The job and region codes used below come from these dictionaries, so the form must not
        // open before they load.
        waitFor("the dictionaries", () -> !CommonDataManager.getInstance().getDqChinaList().isEmpty());
        // from_type is 1 for a new job (id 0) and 2 for an edit; the job id is passed either way.
        Intent intent = new Intent(MainApplication.getApplication(), host).putExtra("from_type", editJobId == 0 ? 1 : 2).putExtra("job_id", editJobId);
        T form = launch(host, intent);
        // A shown commit button marks the form as ready.
        waitFor("the form", () -> form.findViewById(R.id.commit).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Opens a picker from its row, turns its wheels and confirms; returns the picker. */
    private Dialog pick(android.app.Activity form, int row, int option1, int option2) {
        form.findViewById(row).performClick();
        // The picker is the dialog the row's tap just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options1)).setValue(option1);
        ((NumberPicker) picker.findViewById(R.id.picker_options2)).setValue(option2);
        // Returns the dialog so a caller can check it stays open when confirm is refused.
        picker.findViewById(R.id.picker_confirm).performClick();
        return picker;
    }

    private static ArrayList<NameCodeForm> list(NameCodeForm... forms) {
        // Copies into an ArrayList, the list type these events are built from.
        return new ArrayList<>(Arrays.asList(forms));
    }

    private JsonObject newestJob() {
        // The job with the highest id the server gave is the one just published.
        return server.job(server.lastJobId());
    }

    @Test
    public void completeBFormPublishesToTheSuccessScreenAndTheBackend() throws Exception {
        PublishOrEditBJobActivity form = openForm(PublishOrEditBJobActivity.class, "company", "company123", 0);
        ((EditText) form.findViewById(R.id.job_name_edi)).setText("资深Java开发");
        CommonDataManager dictionaries = CommonDataManager.getInstance();
        // Posting the events a chooser would post fills those fields without opening the choosers.
        EventBus.getDefault().post(new JobEvent(list(dictionaries.getJobInfoByCode("N0101"))));
        EventBus.getDefault().post(new GroupEvent(new NameCodeForm("技术部", "D1")));
        // The region chooser, opened from its row, offers foreign regions after China's provinces.
        form.findViewById(R.id.job_position).performClick();
        ThreeLevelSelectorActivity regions = follow(form, ThreeLevelSelectorActivity.class);
        // Row 3 of the left list then row 0 of the right one picks the region shown below.
        row((ListView) regions.findViewById(R.id.list_l), 3).findViewById(R.id.tv_name).performClick();
        row((ListView) regions.findViewById(R.id.list_r), 0).findViewById(R.id.tv_name).performClick();
        regions.findViewById(R.id.choice_confirm).performClick();
        assertEquals("日本-东京", ((TextView) form.findViewById(R.id.job_position_tv)).getText().toString());
        // The detail address row is hidden for this region.
        assertEquals(View.GONE, form.findViewById(R.id.job_position_detail).getVisibility());
        EventBus.getDefault().post(new LDEvent(list(new NameCodeForm("五险一金", "T1"))));
        EventBus.getDefault().post(new JobDecEvent("负责交易系统的设计与开发，参与架构评审，指导初级工程师，保障系统稳定运行。"));
        pick(form, R.id.work_years, 3, 0);
        pick(form, R.id.edu_level, 2, 0);
        // A low salary index of 39 above a high one of 24 is refused, so the dialog stays open.
        Dialog salary = pick(form, R.id.salary, 39, 24);
        assertTrue("a low salary above the high one keeps the picker open", salary.isShowing());
        ((NumberPicker) salary.findViewById(R.id.picker_options1)).setValue(24);
        ((NumberPicker) salary.findViewById(R.id.picker_options2)).setValue(39);
        salary.findViewById(R.id.picker_confirm).performClick();
        assertTrue(!salary.isShowing());
        // Picker index n shows as n+1 thousand, so 24 and 39 give 25k-40k, and the server stores
        // 25 as the low salary; spaces are dropped before comparing.
        assertEquals("25k-40k", ((TextView) form.findViewById(R.id.salary_tv)).getText().toString().replace(" ", ""));
        pick(form, R.id.salary_month, 2, 0);

        form.findViewById(R.id.commit).performClick();
        // Publishing answers asynchronously, so the test waits until the form has started its next
        // activity.
        waitFor("the success screen", () -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        PublishJobSuccessActivity success = follow(form, PublishJobSuccessActivity.class);
        assertEquals("职位“资深Java开发”发布成功", ((TextView) success.findViewById(R.id.publish_msg)).getText().toString());
        JsonObject job = newestJob();
        assertEquals("资深Java开发", job.get("jobName").getAsString());
        // Status code 0 is stored for a published job; a saved draft gets 3 in the last test.
        assertEquals(0, job.get("statusCode").getAsInt());
        assertEquals("25", job.get("salaryLow").getAsString());
        // The stored region code is the one of the region picked in the chooser.
        assertEquals("320010010", job.getAsJsonArray("dqCodes").get(0).getAsString());
    }

    @Test
    public void missingRequiredFieldIsRefusedAndItsTitleTurnsRed() throws Exception {
        PublishOrEditBJobActivity form = openForm(PublishOrEditBJobActivity.class, "company", "company123", 0);
        ((EditText) form.findViewById(R.id.job_name_edi)).setText("资深Java开发");
        form.findViewById(R.id.commit).performClick();
        // The toast names the first missing field, here the function category.
        assertEquals("请选择职能类别", latestToast());
        TextView title = (TextView) form.findViewById(R.id.vocational_title_tv);
        // The missing field's title turns to the error colour.
        assertEquals(form.getResources().getColor(R.color.color_ff5500), title.getCurrentTextColor());
        assertTrue(title.getCurrentTextColor() != Color.BLACK);
        // The server still holds its 12 jobs, so nothing was stored.
        assertEquals(12, server.jobCount());
    }

    @Test
    public void hFormPublishesWithTheCloseDateFromTheDatePicker() throws Exception {
        // The hunter account edits its stored H job 3101.
        PublishOrEditHJobActivity form = openForm(PublishOrEditHJobActivity.class, "hunter", "hunter123", 3101);
        EventBus.getDefault().post(new com.calrero.bhb.event.IndustryEvent(list(CommonDataManager.getInstance().getIndustryInfoByCode("I0301"))));
        // A close date two months ahead is set on the date picker.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 2);
        form.findViewById(R.id.end_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.picker_confirm).performClick();

        form.findViewById(R.id.commit).performClick();
        waitFor("the success screen", () -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        // The close date is stored as a four-digit year, two-digit month and two-digit day with no
        // separators.
        assertEquals(String.format("%tY%<tm%<td", date), server.job(3101).get("closedate").getAsString());
    }

    @Test
    public void editLoadsTheStoredJobAndKeepsItsLockedFieldsLocked() throws Exception {
        PublishOrEditBJobActivity form = openForm(PublishOrEditBJobActivity.class, "company", "company123", 3001);
        assertEquals("高级Java工程师", ((EditText) form.findViewById(R.id.job_name_edi)).getText().toString());
        // An edit shows the save-changes label and hides the draft button.
        assertEquals("保存修改", ((TextView) form.findViewById(R.id.commit)).getText().toString());
        assertEquals(View.GONE, form.getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_save).getVisibility());
        form.findViewById(R.id.job_position).performClick();
        // The work location cannot be changed after publishing, so its row only shows a toast.
        assertEquals("职位发布后工作地点不能修改", latestToast());
    }

    @Test
    public void savingADraftStoresItAsADraft() throws Exception {
        PublishOrEditBJobActivity form = openForm(PublishOrEditBJobActivity.class, "company", "company123", 3008);
        // Job 3008 shows the draft button, unlike the edit of job 3001 above.
        TextView save = (TextView) form.getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_save);
        assertEquals("保存草稿", save.getText().toString());
        ((EditText) form.findViewById(R.id.job_name_edi)).setText("华南销售经理");
        save.performClick();
        waitFor("the draft", () -> "华南销售经理".equals(server.job(3008).get("jobName").getAsString()));
        // Status 3 marks the stored job as a draft.
        assertEquals(3, server.job(3008).get("statusCode").getAsInt());
    }
}
