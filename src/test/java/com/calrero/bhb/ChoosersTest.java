/*
 * Opens each chooser activity directly, with the extras its caller would pass, and works it
 * through rows that row() lays out. It then confirms and reads what the chooser posted from a
 * Catcher registered on the EventBus. The @Before step registers the catcher, signs in and waits
 * until the shared dictionaries have loaded, because several tests take their data lists from
 * CommonDataManager; @After unregisters the catcher. Each test also checks the chooser's limit or
 * validation, through the toast it shows and the event it leaves unposted.
 */
package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.bhb.activity.AddEmailActivity;
import com.calrero.bhb.activity.ThreeLevelSelectorActivity;
import com.calrero.bhb.choice.DepartmentMyActivity;
import com.calrero.bhb.choice.FuliActivity;
import com.calrero.bhb.choice.IndustryChoiceActivity;
import com.calrero.bhb.choice.JobDecActivity;
import com.calrero.bhb.choice.JobPositionDataActivity;
import com.calrero.bhb.choice.LgActivity;
import com.calrero.bhb.event.DqEvent;
import com.calrero.bhb.event.EmailEvent;
import com.calrero.bhb.event.GroupAddEvent;
import com.calrero.bhb.event.IndustryEvent;
import com.calrero.bhb.event.JobDecEvent;
import com.calrero.bhb.event.JobEvent;
import com.calrero.bhb.event.LgEvent;
import com.calrero.bhb.event.WelfareEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.net.result.publish.EJobEmailForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.swift.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 16: each chooser, started with its caller's extras, posts what was picked, and holds its rule. */
public class ChoosersTest extends AppTestBase {

    /** Takes the choosers' events as the job forms do. */
    public static class Catcher {
        /**
         * Every event received while registered is kept, in arrival order, so the results of
         * several choosers in one test build up here.
         */
        final ArrayList<Object> events = new ArrayList<>();

        /**
         * There is one handler per event type the choosers post, and each one only records the
         * event.
         */
        public void onEvent(DqEvent e) { events.add(e); }
        public void onEvent(IndustryEvent e) { events.add(e); }
        public void onEvent(LgEvent e) { events.add(e); }
        public void onEvent(WelfareEvent e) { events.add(e); }
        public void onEvent(JobDecEvent e) { events.add(e); }
        public void onEvent(JobEvent e) { events.add(e); }
        public void onEvent(GroupAddEvent e) { events.add(e); }
        public void onEvent(EmailEvent e) { events.add(e); }

        <T> T last(Class<T> type) {
            // Scans from the end, so the newest event of that type wins; for example, the second
            // LgEvent in the language test. It returns null when none has arrived, which the
            // description test relies on.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }

    private final Catcher catcher = new Catcher();

    @Before
    public void signInForDictionaries() throws Exception {
        // Registered before signing in, so no chooser event can be posted while the catcher is
        // missing.
        EventBus.getDefault().register(catcher);
        signIn("company", "company123");
        // Only the region and traffic-welfare lists are waited for; the other dictionaries the
        // tests read are assumed to have loaded with them.
        waitFor("the dictionaries", () -> !CommonDataManager.getInstance().getDqChinaList().isEmpty()
                && !CommonDataManager.getInstance().getTrafficWelfareList().isEmpty());
    }

    @After
    public void unregister() {
        // Pairs with the registration in the @Before step, so this test's catcher stops receiving
        // events after the test.
        EventBus.getDefault().unregister(catcher);
    }


    private <T extends Activity> T open(Class<T> cls, Intent extras) {
        // setClass points the caller's extras intent at the chooser, keeping every extra and
        // adding only the component.
        return launch(cls, extras.setClass(MainApplication.getApplication(), cls));
    }

    private static ArrayList<NameCodeForm> forms(NameCodeForm... forms) {
        // Copies into an ArrayList, since putParcelableArrayListExtra takes that type and
        // Arrays.asList gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(forms));
    }

    @Test
    public void regionChooserHoldsItsMaximumAndPostsFormsWithPaths() throws Exception {
        // With a maximum of 1, the first district tap is kept and the second is refused with a
        // toast. Confirming must post just one form, whose first path is the full code path
        // asserted below.
        ThreeLevelSelectorActivity chooser = open(ThreeLevelSelectorActivity.class, new Intent().putExtra("max_selected_count", 1)
                .putParcelableArrayListExtra("selected_data", new ArrayList<NameCodeForm>()));
        ListView districts = (ListView) chooser.findViewById(R.id.list_r);
        row(districts, 0).findViewById(R.id.tv_name).performClick();
        row(districts, 1).findViewById(R.id.tv_name).performClick();
        assertEquals("最多选择1项", latestToast());
        chooser.findViewById(R.id.choice_confirm).performClick();
        ArrayList<NameCodeForm> picked = catcher.last(DqEvent.class).mData;
        assertEquals(1, picked.size());
        assertEquals("朝阳区", picked.get(0).getName());
        assertEquals("/010/010010/010010010", picked.get(0).getPath()[0]);
    }

    @Test
    public void industryChooserRefusesPastItsMaximum() throws Exception {
        IndustryChoiceActivity chooser = open(IndustryChoiceActivity.class, new Intent().putExtra("flag_maxselect", 2)
                .putParcelableArrayListExtra("resource_data", CommonDataManager.getInstance().getIndustryList())
                .putParcelableArrayListExtra("select_data", new ArrayList<NameCodeForm>()));
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.choice_list);
        // The row is looked up again after the first tap, so the second tap reaches the chip in
        // the row as it is currently laid out.
        ViewGroup chips = (ViewGroup) row(list, 0).findViewById(R.id.fl_industry_container);
        chips.getChildAt(0).performClick();
        chips = (ViewGroup) row(list, 0).findViewById(R.id.fl_industry_container);
        // Two chips in the first group fill the maximum of 2, so a chip from the second group is
        // refused with a toast. Confirming posts just those two.
        chips.getChildAt(1).performClick();
        ((ViewGroup) row(list, 1).findViewById(R.id.fl_industry_container)).getChildAt(0).performClick();
        assertEquals("最多选择2个", latestToast());
        chooser.findViewById(R.id.choice_confirm).performClick();
        assertEquals(2, catcher.last(IndustryEvent.class).mData.size());
    }

    @Test
    public void languageChooserTakesTheFreeTextRow() throws Exception {
        LgActivity chooser = open(LgActivity.class, new Intent().putExtra("max_input_len", 16)
                .putParcelableArrayListExtra("resource_data", CommonDataManager.getInstance().getLanguageList())
                .putParcelableArrayListExtra("select_data", new ArrayList<NameCodeForm>()));
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.choice_list);
        // Row 0 picks a listed language and row 3 is the free-text row. Its typed text is posted
        // as a second form with code 99 after the listed pick.
        row(list, 0).performClick();
        ((EditText) row(list, 3).findViewById(R.id.edit)).setText("粤语");
        chooser.findViewById(R.id.choice_confirm).performClick();
        ArrayList<NameCodeForm> picked = catcher.last(LgEvent.class).mData;
        assertEquals(2, picked.size());
        assertEquals("英语", picked.get(0).getName());
        assertEquals("99", picked.get(1).getCode());
        assertEquals("粤语", picked.get(1).getName());

        // A free-text row offered with a name of its own, confirmed untouched, holds only what was
        // picked before.
        ArrayList<NameCodeForm> structures = CommonDataManager.getInstance().getSalaryStructureList();
        // The typed form with code 99 is appended to the salary structures, so that list's
        // free-text row carries a name. Confirming untouched with two preselected forms must post
        // a list equal to those two, element by element.
        structures.add(picked.get(1));
        ArrayList<NameCodeForm> before = forms(structures.get(0), structures.get(1));
        LgActivity salary = open(LgActivity.class, new Intent().putExtra("max_input_len", 12)
                .putParcelableArrayListExtra("resource_data", structures).putParcelableArrayListExtra("select_data", before));
        salary.findViewById(R.id.choice_confirm).performClick();
        assertEquals(before, catcher.last(LgEvent.class).mData);
    }

    @Test
    public void welfareChooserKeepsOnePickInASingleChoiceGroup() throws Exception {
        // Two groups are built: social with code -1 allows several picks, and traffic with code -4
        // is marked single.
        NameCodeForm social = new NameCodeForm("社会保险", "-1");
        social.setChildren(CommonDataManager.getInstance().getSocialWelfareList());
        NameCodeForm traffic = new NameCodeForm("交通福利", "-4");
        traffic.setChildren(CommonDataManager.getInstance().getTrafficWelfareList());
        traffic.setSingle(true);
        FuliActivity chooser = open(FuliActivity.class, new Intent()
                .putParcelableArrayListExtra("resource_data", forms(social, traffic))
                .putParcelableArrayListExtra("select_data", new ArrayList<NameCodeForm>()));
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.choice_list);
        // With the served dictionaries, rows 1 and 2 fall in the social group and rows 5 and 6 in
        // the traffic group. The social group keeps both picks, while the single-choice group
        // keeps one.
        row(list, 1).performClick();
        row(list, 2).performClick();
        row(list, 5).performClick();
        row(list, 6).performClick();
        chooser.findViewById(R.id.choice_confirm).performClick();
        ArrayList<NameCodeForm> groups = catcher.last(WelfareEvent.class).mData;
        assertEquals(2, groups.get(0).getChildren().size());
        assertEquals(1, groups.get(1).getChildren().size());
        assertEquals("班车", groups.get(1).getChildren().get(0).getName());

        // An "other" row's view reused for a group that allows a longer text keeps the whole text.
        NameCodeForm typed = new NameCodeForm("每月交通补贴八百元另含加班打车费", "99");
        NameCodeForm trafficPick = new NameCodeForm("交通福利", "-4");
        trafficPick.setChildren(forms(typed));
        chooser = open(FuliActivity.class, new Intent().putParcelableArrayListExtra("resource_data", forms(social, traffic))
                .putParcelableArrayListExtra("select_data", forms(trafficPick)));
        list = (RecyclerView) chooser.findViewById(R.id.choice_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder of view type 1 is bound first at social.getChildren().size() + 1 and
        // then at the adapter's last position. The traffic group's posted child must still carry
        // the typed name in full.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, social.getChildren().size() + 1);
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        chooser.findViewById(R.id.choice_confirm).performClick();
        assertEquals(typed.getName(), catcher.last(WelfareEvent.class).mData.get(1).getChildren().get(0).getName());
    }

    @Test
    public void descriptionEditorRefusesTooShortAText() throws Exception {
        // With a minimum of 30 and a maximum of 100, a short text is refused with a toast and no
        // event is posted. A long enough text finishes the editor and posts the description.
        JobDecActivity editor = open(JobDecActivity.class, new Intent().putExtra("min_input", 30).putExtra("max_input", 100));
        EditText text = (EditText) editor.findViewById(R.id.feedback_content);
        text.setText("太短了");
        editor.findViewById(R.id.choice_confirm).performClick();
        assertEquals("至少输入30个字", latestToast());
        assertNull(catcher.last(JobDecEvent.class));
        text.setText("负责核心交易系统的设计与开发，参与架构评审，指导初级工程师，保障系统稳定运行。");
        editor.findViewById(R.id.choice_confirm).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(catcher.last(JobDecEvent.class).desc.startsWith("负责核心交易系统"));
    }

    @Test
    public void jobFunctionChooserInSingleModePostsTheTappedFunction() throws Exception {
        // In single mode, row 0 is the section heading "A". Tapping row 1 finishes the chooser at
        // once, with no confirm, and posts that function.
        JobPositionDataActivity chooser = open(JobPositionDataActivity.class, new Intent().putExtra("flag_maxselect", 1).putExtra("flag_type", 4097)
                .putParcelableArrayListExtra("resource_data", CommonDataManager.getInstance().getJobList())
                .putParcelableArrayListExtra("select_data", new ArrayList<NameCodeForm>()));
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.choice_list);
        assertEquals("A", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        row(list, 1).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("Android工程师", catcher.last(JobEvent.class).mData.get(0).getName());
    }

    @Test
    public void departmentChooserAddsADepartmentOnTheBackend() throws Exception {
        // The typed name is sent to the backend. The chooser finishes only after the reply, and
        // the posted form carries the code the backend assigned.
        DepartmentMyActivity chooser = open(DepartmentMyActivity.class, new Intent().putExtra("show_view", true)
                .putParcelableArrayListExtra("resource_data", forms(new NameCodeForm("技术部", "D1"))));
        ((EditText) chooser.findViewById(R.id.add_dept_edit)).setText("市场部");
        chooser.findViewById(R.id.add_dept_button).performClick();
        waitFor("the new department", chooser::isFinishing);
        NameCodeForm added = catcher.last(GroupAddEvent.class).mData;
        assertEquals("市场部", added.getName());
        assertEquals("D1001_6", added.getCode());
    }

    @Test
    public void emailChooserRefusesAnAddressThatIsNotAnEmail() throws Exception {
        EJobEmailForm beijing = new EJobEmailForm();
        beijing.dqCode = "010";
        beijing.dq = "北京";
        AddEmailActivity chooser = open(AddEmailActivity.class, new Intent()
                .putParcelableArrayListExtra("emails", new ArrayList<>(Arrays.asList(beijing))));
        // With one region given, the EditText for its addresses is the container's second child.
        EditText edit = (EditText) ((ViewGroup) chooser.findViewById(R.id.email_container)).getChildAt(1);
        // Entries are split at commas and each one is checked. Here the toast names the entry that
        // is not an address.
        edit.setText("hr@xinghe.example, 不是邮箱");
        chooser.findViewById(R.id.choice_confirm).performClick();
        assertEquals("邮箱格式不正确：不是邮箱", latestToast());
        edit.setText("hr@xinghe.example, boss@xinghe.example");
        chooser.findViewById(R.id.choice_confirm).performClick();
        // The valid pair is posted in the order typed, without the space that followed the comma.
        assertEquals(Arrays.asList("hr@xinghe.example", "boss@xinghe.example"), catcher.last(EmailEvent.class).mData.get(0).emails);
    }
}
