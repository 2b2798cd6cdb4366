/*
 * Runs one screen for publishing a new job or editing an existing one, around an HJobForm that
 * arrives through setInfo from the PublishOrEditView interface. The list pickers (salary, age,
 * sex, education, work years, closing date) are in-place dialogs whose listeners write straight
 * into jobForm. The richer choices open separate activities whose results come back as EventBus
 * events handled by the onEvent overloads, and choiceType tells the events shared by two fields
 * which field a result belongs to. The selected* lists mirror the current choices so each chooser
 * opens with them ticked. commitForm and onSaveClick both copy the text boxes into the form,
 * validate it in a fixed order, copy the checkboxes and send it through PublishOrEdiJobModel; on
 * success they post events that close the flow, and onDestroy posts one more if anything was sent.
 */
package com.calrero.bhb.fragment.publish.h;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellanor.widget.SoftKeyboardSizeWatchLayout;
import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.PublishJobSuccessActivity;
import com.calrero.bhb.activity.ThreeLevelSelectorActivity;
import com.calrero.bhb.activity.publish.PublishOrEditHJobActivity;
import com.calrero.bhb.choice.ChoiceConstant;
import com.calrero.bhb.choice.DepartmentMyActivity;
import com.calrero.bhb.choice.FuliActivity;
import com.calrero.bhb.choice.IndustryChoiceActivity;
import com.calrero.bhb.choice.JobDecActivity;
import com.calrero.bhb.choice.JobPositionDataActivity;
import com.calrero.bhb.choice.LgActivity;
import com.calrero.bhb.event.DqEvent;
import com.calrero.bhb.event.FinishEvent;
import com.calrero.bhb.event.GroupEvent;
import com.calrero.bhb.event.IndustryEvent;
import com.calrero.bhb.event.JobDecEvent;
import com.calrero.bhb.event.JobEvent;
import com.calrero.bhb.event.LgEvent;
import com.calrero.bhb.event.PublishResultEvent;
import com.calrero.bhb.event.SaveAndPublishEvent;
import com.calrero.bhb.event.WelfareEvent;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.listener.OnDialogListener;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.model.PublishOrEdiJobModel;
import com.calrero.bhb.net.result.publish.CompanyResult;
import com.calrero.bhb.net.result.publish.HJobForm;
import com.calrero.bhb.net.result.publish.KeyValueForm;
import com.calrero.bhb.net.result.publish.PublishResult;
import com.calrero.bhb.net.result.publish.SaveJobResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utils;
import com.calrero.picker.OptionsPickerView;
import com.calrero.picker.TimePickerView;
import com.calrero.swift.event.EventBus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 职位发布、编辑
 */
public class PublishOrEditJobFragment extends BaseFragment
        implements View.OnClickListener, PublishOrEditView, View.OnTouchListener {

    //1=发布
    private int from;
    /**
     * Set together with from by getInstance and handed back through getJobId for the view
     * interface; the fragment itself never reads it.
     */
    private long jobId;

    //类型
    //部门
    private final int TYPE_DEPT = 1;
    //公司
    private final int TYPE_COMPANY = 2;
    //语言
    private final int TYPE_LG = 3;
    //薪资结构
    private final int TYPE_SALARY_STRUC = 4;
    //职位描述
    private final int TYPE_DESC = 5;
    //补充描述
    private final int TYPE_ADDITIONAL = 6;

    //结构数据
    private HJobForm jobForm;

    //已选择的数据
    private ArrayList<NameCodeForm> selectedJobTitle = new ArrayList<>();
    /**
     * Each selected list holds the items currently chosen for its field and goes to its chooser as
     * SELECT_DATA so that screen opens pre-ticked. The matching onEvent handler replaces the
     * list's contents, and refreshInfo fills it from the loaded form.
     */
    private ArrayList<NameCodeForm> selectedSalaryStructure = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedWelfare = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedDq = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedLg = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedIndustry = new ArrayList<>();

    //选择器
    private OptionsPickerView<String> pickViewSingleOpt;
    /**
     * Shared by choiceSalary and choiceAge. Each call replaces the data, title and listener, so
     * whichever method opened it last decides which jobForm fields a selection writes.
     */
    private OptionsPickerView<String> pickViewTwoOpt;
    /**
     * Created once in onCreate. choiceEndTime sets its range, starting date and listener again on
     * every open, from the current closing-date bounds.
     */
    private TimePickerView timePicker;

    //记录是点了哪个类型的添加
    private int choiceType;

    //view
    private TextView commitTv;
    /**
     * Second commit button, swapped in for commitTv while the soft keyboard is open. Both buttons
     * go to commitForm, and setInfo gives both the same label.
     */
    private TextView commitTv2;

    //公司
    private TextView companyTv;
    private TextView companyTitleTv;

    //基本
    private EditText jobNameEdi;
    private TextView jobNameTitleTv;
    private TextView jobNameTv;
    private TextView vocationalAbilityTv;
    private TextView vocationalTitleTv;
    private EditText departmentEdi;
    private TextView deptTitleTv;
    private TextView jobPositionTv;
    private TextView jobPosTitleTv;
    private EditText reportSuperiorEdi;
    private TextView reportTitleTv;
    private EditText subPersonNumEdi;
    private TextView subTitleTv;
    private TextView endTimeTv;
    private TextView endTimeTitleTv;

    //薪酬福利
    private TextView salaryTv;
    private TextView salaryTitleTv;
    private TextView salaryStructureTv;
    private TextView salaryStructureTitleTv;
    private TextView welfareTv;
    private TextView welfareTitleTv;

    //任职要求
    private TextView workYearsTitleTv;
    private TextView workYearsTv;
    private TextView eduLevelTitleTv;
    private TextView eduLevelTv;
    private TextView ageTitleTv;
    private TextView ageTv;
    private TextView sexTv;//性别
    private TextView industryTitleTv;
    private TextView belongIndustryTv;
    private TextView descTitleTv;
    private TextView jobDescriptionTv;
    private EditText majorRequireEdi;
    private CheckBox isFullTimeCh;
    private TextView languageTv;
    private TextView additionalDescTv;
    private CheckBox isSecretJobCh;
    private CheckBox isOnlyMatchCh;

    //更多信息
    private TextView inputMoreInfoTv;
    /**
     * Row holding the "more info" toggle. It is shown only in publish mode, and its height is used
     * when scrolling the expanded section into view.
     */
    private View inputMoreInfoParent;
    /**
     * Optional section that the toggle expands and collapses in publish mode; in edit mode it is
     * always shown.
     */
    private View moreInfo;

    /**
     * Scrolled by showOrHideMoreInfo so the newly expanded section comes into view.
     */
    private ScrollView scrollView;

    /**
     * Stores the mode and id as plain fields through setData. A from value of 1 selects the
     * publish layout in setIsPublish, and any other value selects the edit layout.
     */
    public static PublishOrEditJobFragment getInstance(int from, long jobId) {
        PublishOrEditJobFragment fragment = new PublishOrEditJobFragment();
        fragment.setData(from, jobId);
        return fragment;
    }

    /**
     * Reports the soft keyboard opening and closing; setListener uses it to swap the two commit
     * buttons.
     */
    private SoftKeyboardSizeWatchLayout keyBoardLayout;

    private void setData(int from, long jobId) {
        this.from = from;
        this.jobId = jobId;
    }

    @Override
    public void onAttach(Activity activity) {
        // The presenter is built only when none exists, and before super.onAttach, so attaching
        // again reuses the same presenter.
        if (mPresenter == null) {
            mPresenter = new PublishOrEditJobPresenter(this);
            initPresenter(mPresenter);
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three pickers are built here from the activity, so they already exist when the views
        // are built and when onBackPressed checks whether one is showing.
        pickViewSingleOpt = new OptionsPickerView<>(getActivity());
        pickViewTwoOpt = new OptionsPickerView<>(getActivity());
        timePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the base class decides where the returned view is placed.
        View v = inflater.inflate(R.layout.fragment_publish_edit_job_h_layout, null);
        initView(v);
        setListener(v);
        // setIsPublish reads from, so getInstance must have set the mode before this runs.
        setIsPublish();
        // Registering here lets the onEvent overloads receive the chooser results. It is paired
        // with the unregister in onDestroyView, so events posted after the view is gone are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);
        return v;
    }

    private void initView(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.parent_scroll_view);

        companyTv = (TextView) v.findViewById(R.id.choice_company_tv);
        companyTitleTv = (TextView) v.findViewById(R.id.company_title_tv);

        jobNameEdi = (EditText) v.findViewById(R.id.job_name_edi);
        jobNameTitleTv = (TextView) v.findViewById(R.id.job_name_title_tv);
        jobNameTv = (TextView) v.findViewById(R.id.job_name_tv);
        vocationalAbilityTv = (TextView) v.findViewById(R.id.vocational_ability_tv);
        vocationalTitleTv = (TextView) v.findViewById(R.id.vocational_ability_title_tv);
        departmentEdi = (EditText) v.findViewById(R.id.dept_edi);
        deptTitleTv = (TextView) v.findViewById(R.id.department_title_tv);
        jobPositionTv = (TextView) v.findViewById(R.id.job_position_tv);
        jobPosTitleTv = (TextView) v.findViewById(R.id.job_position_title_tv);
        reportSuperiorEdi = (EditText) v.findViewById(R.id.report_superior_edi);
        reportTitleTv = (TextView) v.findViewById(R.id.report_superior_title_tv);
        subPersonNumEdi = (EditText) v.findViewById(R.id.sub_person_num_edi);
        subTitleTv = (TextView) v.findViewById(R.id.sub_person_num_title_tv);
        endTimeTv = (TextView) v.findViewById(R.id.end_time_tv);
        endTimeTitleTv = (TextView) v.findViewById(R.id.end_time_title_tv);

        salaryTv = (TextView) v.findViewById(R.id.salary_tv);
        salaryTitleTv = (TextView) v.findViewById(R.id.salary_title_tv);
        salaryStructureTv = (TextView) v.findViewById(R.id.salary_structure_tv);
        salaryStructureTitleTv = (TextView) v.findViewById(R.id.salary_structure_title_tv);
        welfareTv = (TextView) v.findViewById(R.id.welfare_tv);
        welfareTitleTv = (TextView) v.findViewById(R.id.welfare_title_tv);

        workYearsTv = (TextView) v.findViewById(R.id.work_years_tv);
        workYearsTitleTv = (TextView) v.findViewById(R.id.work_years_title_tv);
        eduLevelTv = (TextView) v.findViewById(R.id.edu_level_tv);
        eduLevelTitleTv = (TextView) v.findViewById(R.id.edu_level_title_tv);
        ageTv = (TextView) v.findViewById(R.id.age_tv);
        ageTitleTv = (TextView) v.findViewById(R.id.age_title_tv);
        sexTv = (TextView) v.findViewById(R.id.sex_tv);
        belongIndustryTv = (TextView) v.findViewById(R.id.belong_industry_tv);
        industryTitleTv = (TextView) v.findViewById(R.id.belong_industry_title_tv);
        jobDescriptionTv = (TextView) v.findViewById(R.id.job_description_tv);
        descTitleTv = (TextView) v.findViewById(R.id.job_description_title_tv);
        majorRequireEdi = (EditText) v.findViewById(R.id.major_require_edi);
        isFullTimeCh = (CheckBox) v.findViewById(R.id.is_full_time);
        languageTv = (TextView) v.findViewById(R.id.language_require_tv);
        isOnlyMatchCh = (CheckBox) v.findViewById(R.id.is_only_match);
        isSecretJobCh = (CheckBox) v.findViewById(R.id.is_secret_job);
        additionalDescTv = (TextView) v.findViewById(R.id.additional_desc_tv);

        inputMoreInfoTv = (TextView) v.findViewById(R.id.input_more_info_tv);
        inputMoreInfoParent = v.findViewById(R.id.input_more_info_parent);
        moreInfo = v.findViewById(R.id.more_info);

        commitTv2 = (TextView) v.findViewById(R.id.commit2);
        commitTv = (TextView) v.findViewById(R.id.commit);

        keyBoardLayout = (SoftKeyboardSizeWatchLayout) v.findViewById(R.id.key_board_layout);
    }

    /**
     * 监听事件
     */
    private void setListener(View v) {
        // Touch listeners only reset a title's colour on release and return false, so the click
        // listeners and EditText focus on the same views still work.
        jobNameEdi.setOnTouchListener(this);
        //公司
        View choiceCompanyV = v.findViewById(R.id.choice_company);
        choiceCompanyV.setOnClickListener(this);
        choiceCompanyV.setOnTouchListener(this);
        //职能
        View choiceVocationAbilityV = v.findViewById(R.id.vocational_ability);
        choiceVocationAbilityV.setOnClickListener(this);
        choiceVocationAbilityV.setOnTouchListener(this);
        departmentEdi.setOnTouchListener(this);
        //工作地点
        View choiceJobPositionV = v.findViewById(R.id.job_position);
        choiceJobPositionV.setOnClickListener(this);
        choiceJobPositionV.setOnTouchListener(this);
        reportSuperiorEdi.setOnTouchListener(this);
        subPersonNumEdi.setOnTouchListener(this);
        //结束时间
        View endTimeV = v.findViewById(R.id.end_time);
        endTimeV.setOnClickListener(this);
        endTimeV.setOnTouchListener(this);
        //薪酬
        View salaryV = v.findViewById(R.id.salary);
        salaryV.setOnClickListener(this);
        salaryV.setOnTouchListener(this);
        //薪资结构
        View salaryStructureV = v.findViewById(R.id.salary_structure);
        salaryStructureV.setOnClickListener(this);
        salaryStructureV.setOnTouchListener(this);
        //福利待遇
        View welfareV = v.findViewById(R.id.welfare);
        welfareV.setOnClickListener(this);
        welfareV.setOnTouchListener(this);
        //工作经验
        View workYearV = v.findViewById(R.id.work_years);
        workYearV.setOnClickListener(this);
        workYearV.setOnTouchListener(this);
        //学历要求
        View eduLevelV = v.findViewById(R.id.edu_level);
        eduLevelV.setOnClickListener(this);
        eduLevelV.setOnTouchListener(this);
        //年龄
        View ageV = v.findViewById(R.id.age);
        ageV.setOnClickListener(this);
        ageV.setOnTouchListener(this);
        //性别
        View sexV = v.findViewById(R.id.sex);
        // Sex, language and additional description get click listeners only. None of them is a
        // required field in checkCanCommit, so their titles are never turned red and need no
        // reset.
        sexV.setOnClickListener(this);
        //所属行业
        View belongIndustryV = v.findViewById(R.id.belong_industry);
        belongIndustryV.setOnClickListener(this);
        belongIndustryV.setOnTouchListener(this);
        //职位描述
        View jobDescriptionV = v.findViewById(R.id.job_description);
        jobDescriptionV.setOnClickListener(this);
        jobDescriptionV.setOnTouchListener(this);
        //语言要求
        View languageV = v.findViewById(R.id.language_require);
        languageV.setOnClickListener(this);
        //补充描述
        View additionalV = v.findViewById(R.id.additional_desc);
        additionalV.setOnClickListener(this);

        jobNameTv.setOnClickListener(this);
        inputMoreInfoTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        commitTv2.setOnClickListener(this);

        subPersonNumEdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Swaps the commit buttons as the keyboard opens and closes. Both callbacks do nothing
        // until setInfo has supplied jobForm with a mainButton. They also do nothing when its code
        // is "0", the case in which setInfo hides commitTv, so the hidden button does not
        // reappear.
        keyBoardLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int keyboardHeight) {
                if (null == jobForm || null == jobForm.mainButton)
                    return;
                if ("0".equals(jobForm.mainButton.code))
                    return;
                commitTv.setVisibility(View.GONE);
                commitTv2.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnSoftClose() {
                if (null == jobForm || null == jobForm.mainButton)
                    return;
                if ("0".equals(jobForm.mainButton.code))
                    return;
                commitTv2.setVisibility(View.GONE);
                commitTv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch, so every click passes through
        // them, whether or not a case matches.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.commit2:
            case R.id.commit:
                commitForm();
                break;
            //学历
            case R.id.edu_level:
                choiceEduLevel();
                break;
            //职位标题
            case R.id.job_name_tv:
                // job_name_tv is the read-only title that refreshInfo shows when jobName is in
                // notEditFields, so tapping it only shows a toast that it cannot be edited.
                LPAlert.showToast(getString(R.string.can_not_edit_job));
                break;
            //职能
            case R.id.vocational_ability:
                choiceVocationalAbility();
                break;
            //工作地点
            case R.id.job_position:
                choiceDq();
                break;
            //工作经验
            case R.id.work_years:
                choiceWorkYears();
                break;
            //薪酬
            case R.id.salary:
                choiceSalary();
                break;
            //职位描述
            case R.id.job_description:
                inputDesc();
                break;
            //更多信息
            case R.id.input_more_info_tv:
                showOrHideMoreInfo();
                break;
            //年龄
            case R.id.age:
                choiceAge();
                break;
            //性别
            case R.id.sex:
                choiceSex();
                break;
            //公司
            case R.id.choice_company:
                choiceCompany();
                break;
            //结束时间
            case R.id.end_time:
                choiceEndTime();
                break;
            //薪酬结构
            case R.id.salary_structure:
                choiceSalaryStructure();
                break;
            //福利待遇
            case R.id.welfare:
                choiceWelfare();
                break;
            //所属行业
            case R.id.belong_industry:
                choiceIndustry();
                break;
            //语言要求
            case R.id.language_require:
                choiceLanguage();
                break;
            //补充描述
            case R.id.additional_desc:
                inputAdditional();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch resets the colour, which undoes the red marking
        // checkCanCommit puts on a title when its field fails.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                //学历
                case R.id.edu_level:
                    eduLevelTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //职位标题
                case R.id.job_name_edi:
                    jobNameTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //职能
                case R.id.vocational_ability:
                    vocationalTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //工作地点
                case R.id.job_position:
                    jobPosTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //工作经验
                case R.id.work_years:
                    workYearsTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //薪酬
                case R.id.salary:
                    salaryTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //职位描述
                case R.id.job_description:
                    descTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //年龄
                case R.id.age:
                    ageTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //汇报对象
                case R.id.report_superior_edi:
                    reportTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //下属人数
                case R.id.sub_person_num_edi:
                    subTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //公司
                case R.id.choice_company:
                    companyTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //部门
                case R.id.dept_edi:
                    deptTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //结束时间
                case R.id.end_time:
                    endTimeTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //薪酬结构
                case R.id.salary_structure:
                    salaryStructureTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //福利待遇
                case R.id.welfare:
                    welfareTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                //所属行业
                case R.id.belong_industry:
                    industryTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
            }
        }
        // Never consumes the event, so the view's own click and focus handling go ahead after the
        // colour reset.
        return false;
    }


    /**
     * 选择公司
     */
    private void choiceCompany() {
        // The company list is fetched on every tap rather than cached, with a loading view shown
        // until either callback hides it.
        showLoadingDialog(1, getString(R.string.get_company));
        PublishOrEdiJobModel publishOrEdiJobModel = new PublishOrEdiJobModel(getActivity());
        publishOrEdiJobModel.getCompany(new ModelCallback<CompanyResult>() {
            @Override
            public void success(CompanyResult companyResult) {
                hideLoadingView();
                // An empty company list shows a toast and opens no chooser, so the user cannot
                // pick a company until one exists.
                if (Global.isEmptyList(companyResult.data.list)) {
                    LPAlert.showToast(getString(R.string.no_company));
                    return;
                }
                // The chooser returns the picked company as a GroupEvent, which
                // onEvent(GroupEvent) passes to onCompanyChoice.
                Intent chooseDeptIntent = new Intent(getActivity(), DepartmentMyActivity.class);
                chooseDeptIntent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.title_choice_company));
                chooseDeptIntent.putExtra(ChoiceConstant.SHOW_VIEW, false);
                chooseDeptIntent.putExtra(ChoiceConstant.EMPTY_MSG, getString(R.string.tip_add_company));
                chooseDeptIntent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, companyResult.data.list);
                openActivity(chooseDeptIntent);
            }

            @Override
            public void failed() {
                hideLoadingView();
            }
        });
    }

    /**
     * 收到公司选择的Event
     */
    public void onEvent(GroupEvent groupEvent) {
        NameCodeForm data = groupEvent.mData;
        onCompanyChoice(data);
    }

    /**
     * 公司选择的回调
     */
    private void onCompanyChoice(NameCodeForm data) {
        // Writes both the display name and the code into jobForm, so jobForm must already be set
        // by setInfo when the event arrives.
        jobForm.comp = data.getName();
        jobForm.compCode = data.getCode();
        setText(companyTv, jobForm.comp);
    }

    /**
     * 选择职能
     */
    private void choiceVocationalAbility() {
        // Opens the function chooser in single-select mode with at most one pick, and with the
        // current pick pre-ticked. The result comes back as a JobEvent.
        Intent intent = new Intent(getActivity(), JobPositionDataActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, CommonDataManager.getInstance().getJobList());
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedJobTitle);
        intent.putExtra(ChoiceConstant.FLAG_MAXSELECT, 1);
        intent.putExtra(ChoiceConstant.FLAG_TYPE, ChoiceConstant.TYPE_SINGLE);
        startActivity(intent);
    }

    /**
     * 收到职能选择的Event
     */
    public void onEvent(JobEvent jobEvent) {
        // The incoming list replaces selectedJobTitle as is, while each item is looked up again by
        // code in CommonDataManager so the stored name and code come from the shared data. Names
        // are joined with commas and codes kept in the same order; for example, items A and B give
        // "A,B" and [codeA, codeB].
        List<NameCodeForm> list = jobEvent.mData;
        selectedJobTitle.clear();
        selectedJobTitle.addAll(list);
        StringBuilder sb = new StringBuilder();
        List<String> codes = new ArrayList<>();
        NameCodeForm form;
        for (int i = 0; i < list.size(); i++) {
            form = list.get(i);
            form = CommonDataManager.getInstance().getJobInfoByCode(form.getCode());
            sb.append(form.getName());
            if (i < list.size() - 1) {
                sb.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.jobTitle = sb.toString();
        jobForm.jobTitleCodes = codes;
        setText(vocationalAbilityTv, jobForm.jobTitle);
    }

    /**
     * 选择地区
     */
    private void choiceDq() {
        // When the form lists "dq" in notEditFields, the location chooser is refused with a toast
        // and nothing else changes.
        if (isNoEditable("dq", jobForm)) {
            LPAlert.showToast(getString(R.string.dq_uneditable_after_publish));
            return;
        }
        Intent intent = new Intent(getActivity(), ThreeLevelSelectorActivity.class);
        intent.putParcelableArrayListExtra(ThreeLevelSelectorActivity.SELECTED_DATA, selectedDq);
        // Allows up to three locations. The chosen set returns as a DqEvent.
        intent.putExtra(ThreeLevelSelectorActivity.MAX_SELECTED_COUNT, 3);
        startActivity(intent);
    }

    /**
     * 收到地区选择的Event
     */
    public void onEvent(DqEvent dqEvent) {
        // Each returned code is resolved in the foreign or the domestic table, depending on
        // Utils.isForeignDq, and prefixed with its city from getCity. For example, a district D
        // under city C followed by city C itself gives "C-D,C". The codes list follows the same
        // order as the names.
        ArrayList<NameCodeForm> list = dqEvent.mData;
        StringBuilder sb = new StringBuilder();
        List<String> codes = new ArrayList<>();
        NameCodeForm form;
        for (int i = 0; i < list.size(); i++) {
            form = list.get(i);
            if (Utils.isForeignDq(form.getCode())) {
                form = CommonDataManager.getInstance().getForeignDqInfoByCode(form.getCode());
            } else {
                form = CommonDataManager.getInstance().getChinaDqInfoByCode(form.getCode());
            }
            String city = getCity(form);
            // The city prefix is added only when there is one and it differs from the item's own
            // name, so a city picked directly is not shown as "City-City".
            if (!city.isEmpty() && !city.equals(form.getName())) {
                sb.append(city).append("-");
            }
            sb.append(form.getName());
            if (i < list.size() - 1) {
                sb.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.dq = sb.toString();
        jobForm.dqCodes = codes;
        setText(jobPositionTv, jobForm.dq);
        // selectedDq keeps the items exactly as the chooser returned them, not the resolved forms
        // used to build the text.
        selectedDq.clear();
        selectedDq.addAll(list);
    }

    /**
     * 得到城市名称
     */
    private String getCity(NameCodeForm form) {
        // Decodes the item's path and uses the third element of the first entry as a code,
        // resolved in the same foreign or domestic table. An empty path gives an empty string,
        // which the caller treats as having no city.
        List<String[]> pathList = Utils.pathDecode(form.getPath());
        String city = "";
        if (!pathList.isEmpty()) {
            String code = pathList.get(0)[2];
            if (Utils.isForeignDq(code)) {
                city = CommonDataManager.getInstance().getForeignDqInfoByCode(code).getName();
            } else {
                city = CommonDataManager.getInstance().getChinaDqInfoByCode(code).getName();
            }
        }
        return city;
    }

    /**
     * 选择结束时间
     */
    private void choiceEndTime() {
        // The picker range comes from closedateMin and closedateMax when both parse. Otherwise the
        // range defaults to one to three months from today, and those defaults are written back
        // into jobForm, so the next open takes the first branch.
        int yearMin, monthMin, dayMin;
        int yearMax, monthMax, dayMax;

        Calendar calendar = Calendar.getInstance();
        Date dateMin = Utils.getDate(jobForm.closedateMin);
        Date dateMax = Utils.getDate(jobForm.closedateMax);
        if (null != dateMin && null != dateMax) {
            calendar.setTime(dateMin);
            yearMin = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to give the picker months from 1 to
            // 12; for example, March is read as 2 and passed as 3.
            monthMin = calendar.get(Calendar.MONTH) + 1;
            dayMin = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTime(dateMax);
            yearMax = calendar.get(Calendar.YEAR);
            monthMax = calendar.get(Calendar.MONTH) + 1;
            dayMax = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            calendar.add(Calendar.MONTH, 1);
            dateMin = calendar.getTime();
            jobForm.closedateMin = Utils.getStrDate(dateMin);

            yearMin = calendar.get(Calendar.YEAR);
            monthMin = calendar.get(Calendar.MONTH) + 1;
            dayMin = calendar.get(Calendar.DAY_OF_MONTH);

            // Adds two months to a calendar that is already one month ahead, so the default
            // maximum is three months from today; a day in month 4 gives bounds in months 5 and 7.
            calendar.add(Calendar.MONTH, 2);
            dateMax = calendar.getTime();
            jobForm.closedateMax = Utils.getStrDate(dateMax);
            yearMax = calendar.get(Calendar.YEAR);
            monthMax = calendar.get(Calendar.MONTH) + 1;
            dayMax = calendar.get(Calendar.DAY_OF_MONTH);
        }

        timePicker.setTitle(getString(R.string.picke_end_time));
        timePicker.setRange(yearMin, yearMax);
        timePicker.setRangeMonth(monthMin, monthMax);
        timePicker.setRangeDay(dayMin, dayMax);

        // The wheel starts at the saved closing date when it parses, otherwise at the minimum of
        // the range.
        Date dateDef = Utils.getDate(jobForm.closedate);
        if (null != dateDef) {
            timePicker.setTime(dateDef);
        } else {
            timePicker.setTime(dateMin);
        }

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public boolean onTimeSelect(Date date) {
                // The form keeps the date in the getStrDate format, which Utils.getDate parses
                // back, while the screen shows it in the getStrDate2 format.
                jobForm.closedate = Utils.getStrDate(date);
                setText(endTimeTv, Utils.getStrDate2(date));
                return true;
            }
        });

        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }

    /**
     * 选择薪酬
     */
    private void choiceSalary() {
        // Salary values run from 10 to 999 as strings, 990 entries, and both columns use the same
        // list; the unit shown is R.string.wan.
        final ArrayList<String> salaryData = new ArrayList<>();
        for (int i = 10; i < 1000; i++)
            salaryData.add(String.valueOf(i));
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        options2Items.add(salaryData);
        pickViewTwoOpt.setPicker(salaryData, options2Items, false);
        pickViewTwoOpt.setTitle(getString(R.string.salary_limits2));
        pickViewTwoOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String salaryLow = salaryData.get(options1);
                String salaryHigh = salaryData.get(option2);
                // Utils.checkHSalary decides whether the pair is accepted; when it fails, the
                // listener returns false and jobForm keeps its old salary.
                if (Utils.checkHSalary(salaryLow, salaryHigh)) {
                    jobForm.salaryLow = salaryLow;
                    jobForm.salaryHigh = salaryHigh;
                    setText(salaryTv, getLowHighStr(salaryLow, getString(R.string.wan),
                            salaryHigh, getString(R.string.wan)));
                    return true;
                }
                return false;
            }
        });
        // indexOf gives -1 for a value that is not in the list, including a null one, and Math.max
        // turns that into position 0. For example, an empty form opens at "10" in both columns,
        // while a saved "25" opens at index 15.
        int optPos1 = Math.max(0, salaryData.indexOf(jobForm.salaryLow));
        int optPos2 = Math.max(0, salaryData.indexOf(jobForm.salaryHigh));

        pickViewTwoOpt.setSelectOptions(optPos1, optPos2);
        if (!pickViewTwoOpt.isShowing())
            pickViewTwoOpt.show();
    }

    /**
     * 选择薪酬结构
     */
    private void choiceSalaryStructure() {
        // choiceType routes the LgEvent this chooser returns to the salary structure fields, since
        // the language chooser sends the same event.
        choiceType = TYPE_SALARY_STRUC;
        ArrayList<NameCodeForm> salaryStructureList = CommonDataManager.getInstance().getSalaryStructureList();
        // A custom salary structure (code LGTAGINPUT) picked before is appended to the options, so
        // it is offered again. Only the first match is added, to the copy CommonDataManager returned.
        for (NameCodeForm form : selectedSalaryStructure) {
            if (ChoiceConstant.LGTAGINPUT.equals(form.getCode())) {
                salaryStructureList.add(form);
                break;
            }
        }
        Intent intent = new Intent(getActivity(), LgActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, salaryStructureList);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedSalaryStructure);
        intent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.salary_structure));
        // Custom entries typed in this chooser are limited to 12 characters, against 16 for
        // languages.
        intent.putExtra(ChoiceConstant.MAX_INPUT_LEN, 12);
        openActivity(intent);
    }

    /**
     * 选择福利待遇
     */
    private void choiceWelfare() {
        ArrayList<NameCodeForm> socialList = CommonDataManager.getInstance().getSocialWelfareList();
        ArrayList<NameCodeForm> liveList = CommonDataManager.getInstance().getLiveWelfareList();
        ArrayList<NameCodeForm> holidayList = CommonDataManager.getInstance().getHolidayWelfareList();
        ArrayList<NameCodeForm> trafficList = CommonDataManager.getInstance().getTrafficWelfareList();

        // Four group nodes with codes "-1" to "-4" wrap the social, living, holiday and traffic
        // lists. The same codes are how onEvent(WelfareEvent) sorts the returned children back
        // into the four form fields and how refreshInfo rebuilds the selection, so all three
        // places must use the same values.
        NameCodeForm socialForm = new NameCodeForm();
        socialForm.setCode("-1");
        socialForm.setName(getString(R.string.social_welfare));
        socialForm.setChildren(socialList);

        NameCodeForm liveForm = new NameCodeForm();
        liveForm.setCode("-2");
        liveForm.setName(getString(R.string.live_welfare));
        liveForm.setChildren(liveList);

        NameCodeForm holidayForm = new NameCodeForm();
        holidayForm.setCode("-3");
        holidayForm.setName(getString(R.string.holiday_welfare));
        holidayForm.setChildren(holidayList);

        NameCodeForm trafficForm = new NameCodeForm();
        trafficForm.setCode("-4");
        trafficForm.setName(getString(R.string.traffic_welfare));
        trafficForm.setChildren(trafficList);
        // Only the traffic group is single-choice, which matches jobForm.trafficwelfare holding
        // one value rather than a list.
        trafficForm.setSingle(true);

        ArrayList<NameCodeForm> data = new ArrayList<>();

        data.add(socialForm);
        data.add(liveForm);
        data.add(holidayForm);
        data.add(trafficForm);

        Intent intent = new Intent(getActivity(), FuliActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, data);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedWelfare);
        openActivity(intent);

    }

    /**
     * 福利待遇选择的event
     */
    public void onEvent(WelfareEvent event) {
        // The event returns group nodes with their picked children. Groups with no children are
        // skipped. Each child's name is followed by a comma and its KeyValueForm goes to the list
        // for its group's code; a group with any other code adds to the text but to no field.
        ArrayList<NameCodeForm> list = event.mData;
        ArrayList<KeyValueForm> socialWelfareList = new ArrayList<>();
        ArrayList<KeyValueForm> liveWelfareList = new ArrayList<>();
        ArrayList<KeyValueForm> holidayWelfareList = new ArrayList<>();
        ArrayList<KeyValueForm> trafficWelfareList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            List<NameCodeForm> childList = form.getChildren();
            if (Global.isEmptyList(childList))
                continue;
            for (int j = 0; j < childList.size(); j++) {
                NameCodeForm form2 = childList.get(j);
                sb.append(form2.getName()).append(",");
                KeyValueForm keyValueForm = form2.getKeyValueForm();
                if ("-1".equals(form.getCode())) {
                    socialWelfareList.add(keyValueForm);
                } else if ("-2".equals(form.getCode())) {
                    liveWelfareList.add(keyValueForm);
                } else if ("-3".equals(form.getCode())) {
                    holidayWelfareList.add(keyValueForm);
                } else if ("-4".equals(form.getCode())) {
                    trafficWelfareList.add(keyValueForm);
                }
            }
        }
        jobForm.socialwelfare = socialWelfareList;
        jobForm.livewelfare = liveWelfareList;
        jobForm.holidaywelfare = holidayWelfareList;
        // Only the first traffic item is kept. An empty group stores null, which is what
        // checkCanCommit tests for the traffic part.
        if (trafficWelfareList.size() > 0) {
            jobForm.trafficwelfare = trafficWelfareList.get(0);
        } else {
            jobForm.trafficwelfare = null;
        }
        // Drops the trailing comma left by the loop; for example, "a,b," becomes "a,b". Nothing is
        // removed when nothing was picked.
        if (sb.length() > 0)
            sb.delete(sb.length() - 1, sb.length());
        setText(welfareTv, sb.toString());
        selectedWelfare.clear();
        selectedWelfare.addAll(list);
    }

    /**
     * 选择工作经验
     */
    private void choiceWorkYears() {
        // Thirty-one options: the "no limit" label, then 1 to 30.
        final ArrayList<String> workYearsData = new ArrayList<>(31);
        final String firstStr = getString(R.string.no_limit);
        workYearsData.add(firstStr);
        for (int i = 1; i < 31; i++) {
            workYearsData.add(String.valueOf(i));
        }
        pickViewSingleOpt.setPicker(workYearsData);
        pickViewSingleOpt.setTitle(getString(R.string.work_years_opt));
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                // "No limit" is stored as "0", and refreshInfo turns "0" back into the label when
                // a form is loaded.
                if (firstStr.equals(workYearsData.get(options1))) {
                    jobForm.workyears = "0";
                    setText(workYearsTv, firstStr);
                } else {
                    jobForm.workyears = workYearsData.get(options1);
                    // Uses the two-string getString helper from this class, which appends the year
                    // unit, not the Fragment method that takes a resource id.
                    setText(workYearsTv, getString(workYearsData.get(options1), getString(R.string.year)));
                }
                return true;
            }
        });

        // A stored "0" is not in the list, because the label takes its place, so indexOf gives -1
        // and the clamp opens at position 0, the "no limit" label itself; a stored "5" opens at
        // index 5.
        int optPos = Math.max(0, workYearsData.indexOf(jobForm.workyears));
        pickViewSingleOpt.setSelectOptions(optPos);

        if (!pickViewSingleOpt.isShowing())
            pickViewSingleOpt.show();
    }

    /**
     * 选择学历
     */
    private void choiceEduLevel() {
        // The wheel shows the education names in the order CommonDataManager gives them, which
        // lets the listener map a position straight back to that list.
        List<NameCodeForm> eduLevelList = CommonDataManager.getInstance().getEduLevelList();
        ArrayList<String> eduLevelData = new ArrayList<>(eduLevelList.size());
        for (int i = 0; i < eduLevelList.size(); i++) {
            eduLevelData.add(eduLevelList.get(i).getName());
        }
        pickViewSingleOpt.setPicker(eduLevelData);
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                // Reads the list again by position, which assumes it has not changed since the
                // picker was filled.
                NameCodeForm form = CommonDataManager.getInstance().getEduLevelList().get(options1);
                jobForm.edulevel = form.getName();
                jobForm.edulevelCode = form.getCode();
                setText(eduLevelTv, jobForm.edulevel);
                return true;
            }
        });

        // The current choice is matched by name, not by code; a name not in the list opens at the
        // first entry.
        int optPos = Math.max(0, eduLevelData.indexOf(jobForm.edulevel));
        pickViewSingleOpt.setSelectOptions(optPos);
        pickViewSingleOpt.setTitle(getString(R.string.edu_level));

        if (!pickViewSingleOpt.isShowing())
            pickViewSingleOpt.show();
    }

    /**
     * 选择年龄
     */
    private void choiceAge() {
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<String> options2Items = new ArrayList<>();
        // Ages 20 to 65 inclusive, 46 entries in each column.
        for (int i = 20; i <= 65; i++) {
            options1Items.add(String.valueOf(i));
            options2Items.add(String.valueOf(i));
        }
        ArrayList<ArrayList<String>> options2 = new ArrayList<>();
        options2.add(options2Items);
        pickViewTwoOpt.setPicker(options1Items, options2, false);
        pickViewTwoOpt.setTitle(getString(R.string.pick_age_title));
        pickViewTwoOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String lowAge = options1Items.get(options1);
                String highAge = options2Items.get(option2);
                // Utils.checkAge accepts or rejects the pair; on rejection the listener returns
                // false and the stored ages stay as they were.
                if (Utils.checkAge(lowAge, highAge)) {
                    jobForm.ageLow = lowAge;
                    jobForm.ageHigh = highAge;
                    setText(ageTv, getLowHighStr(lowAge, getString(R.string.age_unit),
                            highAge, getString(R.string.age_unit)));
                    return true;
                }
                return false;
            }
        });

        // Same clamp as the salary picker: an unknown or empty age opens at "20".
        int optPos1 = Math.max(0, options1Items.indexOf(jobForm.ageLow));
        int optPos2 = Math.max(0, options2Items.indexOf(jobForm.ageHigh));

        pickViewTwoOpt.setSelectOptions(optPos1, optPos2);
        // The label is set after the options, with R.string.to as its text, on the picker shared
        // with the salary choice.
        pickViewTwoOpt.setLabel(getString(R.string.to));
        if (!pickViewTwoOpt.isShowing())
            pickViewTwoOpt.show();
    }

    /**
     * 选择性别
     */
    private void choiceSex() {
        // Options come from the sex_array resource, and the chosen text itself is stored in
        // jobForm.sex, so it is matched back by text when the picker reopens.
        final String[] sexData = getResources().getStringArray(R.array.sex_array);
        final ArrayList<String> sexList = new ArrayList<>(3);
        sexList.addAll(Arrays.asList(sexData));
        pickViewSingleOpt.setPicker(sexList);
        pickViewSingleOpt.setTitle(getString(R.string.sex_opt_title));
        int optPos = Math.max(0, sexList.indexOf(jobForm.sex));
        pickViewSingleOpt.setSelectOptions(optPos);
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String res = sexList.get(options1);
                jobForm.sex = res;
                setText(sexTv, res);
                return true;
            }
        });
        if (!pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.show();
        }
    }

    /**
     * 选择所属行业
     */
    private void choiceIndustry() {
        // Allows up to three industries, with the current ones pre-ticked; the result returns as
        // an IndustryEvent.
        Intent intent = new Intent(getActivity(), IndustryChoiceActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedIndustry);
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, CommonDataManager.getInstance().getIndustryList());
        intent.putExtra(ChoiceConstant.FLAG_MAXSELECT, 3);
        openActivity(intent);
    }

    /**
     * 收到行业选择的Event
     */
    public void onEvent(IndustryEvent industryEvent) {
        // Unlike the function and location events, names and codes are taken directly from the
        // event items without looking them up again.
        List<NameCodeForm> list = industryEvent.mData;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> codes = new ArrayList<>();
        NameCodeForm form;
        for (int i = 0; i < list.size(); i++) {
            form = list.get(i);
            sb.append(form.getName());
            if (i < list.size() - 1) {
                sb.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.industryCodes = codes;
        jobForm.industry = sb.toString();
        setText(belongIndustryTv, jobForm.industry);
        selectedIndustry.clear();
        selectedIndustry.addAll(list);
    }

    /**
     * 输入工作描述
     */
    private void inputDesc() {
        // choiceType marks the JobDecEvent that comes back as the main description, since the
        // additional description uses the same editor and event.
        choiceType = TYPE_DESC;

        Intent intent = new Intent(getActivity(), JobDecActivity.class);
        if (!TextUtils.isEmpty(jobForm.describe)) {
            intent.putExtra(ChoiceConstant.FLAG_CONTENT, jobForm.describe);
        }
        // The main description requires at least 120 characters in the editor, while the
        // additional description passes 0.
        intent.putExtra(ChoiceConstant._MIN_INPUT, 120);
        intent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.job_description));
        intent.putExtra(ChoiceConstant.INPUT_HINT, getString(R.string.job_description_hint2));
        openActivity(intent);
    }

    /**
     * 收到工作、补充描述的event
     */
    public void onEvent(JobDecEvent event) {
        // When choiceType is neither text type, for example TYPE_LG left by an earlier language
        // pick, the event is ignored.
        if (choiceType == TYPE_DESC) {
            jobForm.describe = event.desc;
            setText(jobDescriptionTv, jobForm.describe);
        } else if (choiceType == TYPE_ADDITIONAL) {
            jobForm.memo = event.desc;
            setText(additionalDescTv, jobForm.memo);
        }
    }

    /**
     * 选择语言要求
     */
    private void choiceLanguage() {
        choiceType = TYPE_LG;

        Intent intent = new Intent(getActivity(), LgActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedLg);
        ArrayList<NameCodeForm> languageList = CommonDataManager.getInstance().getLanguageList();
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, languageList);
        intent.putExtra(ChoiceConstant.MAX_INPUT_LEN, 16);
        openActivity(intent);
    }

    /**
     * 收到语言、薪酬结构的event
     */
    public void onEvent(LgEvent lgEvent) {
        // Builds comma-joined names and KeyValueForm copies of code and name. The same list then
        // goes to languages or to salary structure according to choiceType; any other value drops
        // the event.
        List<NameCodeForm> list = lgEvent.mData;
        StringBuilder sb = new StringBuilder();
        ArrayList<KeyValueForm> codes = new ArrayList<>();
        NameCodeForm form;
        for (int i = 0; i < list.size(); i++) {
            form = list.get(i);
            sb.append(form.getName());
            if (i < list.size() - 1) {
                sb.append(",");
            }
            KeyValueForm keyValueForm = new KeyValueForm();
            keyValueForm.code = form.getCode();
            keyValueForm.name = form.getName();
            codes.add(keyValueForm);
        }
        if (choiceType == TYPE_LG) {
            jobForm.language = sb.toString();
            jobForm.languageCodes = codes;
            setText(languageTv, jobForm.language);
            selectedLg.clear();
            selectedLg.addAll(list);
        } else if (choiceType == TYPE_SALARY_STRUC) {
            jobForm.salstructure = codes;
            setText(salaryStructureTv, sb.toString());
            selectedSalaryStructure.clear();
            selectedSalaryStructure.addAll(list);
        }
    }

    /**
     * 输入补充描述
     */
    private void inputAdditional() {
        // The additional description reuses JobDecActivity, so choiceType is what lets
        // onEvent(JobDecEvent) write the memo instead of the description.
        choiceType = TYPE_ADDITIONAL;
        Intent intent = new Intent(getActivity(), JobDecActivity.class);
        if (!TextUtils.isEmpty(jobForm.memo)) {
            intent.putExtra(ChoiceConstant.FLAG_CONTENT, jobForm.memo);
        }
        intent.putExtra(ChoiceConstant._MIN_INPUT, 0);
        intent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.job_addtional));
        intent.putExtra(ChoiceConstant.INPUT_HINT, getString(R.string.job_addtional_hint));
        openActivity(intent);
    }

    /**
     * Read through the view interface so the presenter can tell publish mode, where from is 1,
     * from edit mode.
     */
    @Override
    public int getFromType() {
        return from;
    }

    @Override
    public long getJobId() {
        return jobId;
    }

    @Override
    public void showAlert(String msg) {
        // A single-button alert; confirming it finishes the host activity, leaving the screen.
        LPAlert.showSingleAlert(getActivity(), getString(R.string.tips),
                msg,
                getString(R.string.ok),
                new OnDialogListener() {
                    @Override
                    public void execute() {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Entry point for loaded data. The host must be a PublishOrEditHJobActivity or the cast fails,
     * and lessButton is handed over to decide whether the save-draft action shows.
     */
    @Override
    public void setInfo(HJobForm info) {
        jobForm = info;
        PublishOrEditHJobActivity activity = (PublishOrEditHJobActivity) getActivity();
        activity.setCanSaveDraftShow(info.lessButton);
        // A missing mainButton or a code of "0" hides the commit button. Any other code shows it,
        // labelled with the server-supplied name on both button variants.
        if (jobForm.mainButton != null && !"0".equals(jobForm.mainButton.code)) {
            commitTv.setVisibility(View.VISIBLE);
            commitTv.setText(jobForm.mainButton.name);
            commitTv2.setText(jobForm.mainButton.name);
        } else {
            commitTv.setVisibility(View.GONE);
        }
        // Runs after the buttons are set up, so every field reflects the new form at once.
        refreshInfo();
    }

    /**
     * 刷新各个View
     */
    private void refreshInfo() {
        //公司
        setText(companyTv, jobForm.comp);
        //职位标题
        if (isNoEditable("jobName", jobForm)) {
            // A locked title swaps the EditText for the read-only TextView; getEdiValue then
            // leaves jobName as loaded.
            jobNameEdi.setVisibility(View.GONE);
            jobNameTv.setVisibility(View.VISIBLE);
            jobNameTv.setText(jobForm.jobName);
        } else {
            jobNameEdi.setVisibility(View.VISIBLE);
            jobNameTv.setVisibility(View.GONE);
            jobNameEdi.setText(jobForm.jobName);
            // Puts the cursor after the loaded text, or clears text that is only whitespace.
            setEdiSelection(jobNameEdi);
        }

        //职能
        setText(vocationalAbilityTv, jobForm.jobTitle);
        departmentEdi.setText(jobForm.dept);
        setEdiSelection(departmentEdi);
        //工作地点
        setText(jobPositionTv, jobForm.dq);
        //汇报对象
        reportSuperiorEdi.setText(jobForm.report);
        setEdiSelection(reportSuperiorEdi);
        //下属人数
        subPersonNumEdi.setText(jobForm.subordinate);
        setEdiSelection(subPersonNumEdi);
        //结束时间
        Date endDate = Utils.getDate(jobForm.closedate);
        // A missing or unparsable closing date leaves the placeholder text in place.
        if (null != endDate) {
            setText(endTimeTv, Utils.getStrDate2(endDate));
        }
        //薪资
        setText(salaryTv, getLowHighStr(jobForm.salaryLow, getString(R.string.wan),
                jobForm.salaryHigh, getString(R.string.wan)));
        //薪资结构
        if (null != jobForm.salstructure) {
            // Rebuilds the structure text and selectedSalaryStructure from the saved key-value
            // pairs so the chooser opens with them ticked.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jobForm.salstructure.size(); i++) {
                KeyValueForm keyValueForm = jobForm.salstructure.get(i);
                NameCodeForm nameCodeForm = keyValueForm.getNameCodeForm();
                selectedSalaryStructure.add(nameCodeForm);
                sb.append(keyValueForm.name);
                if (i < jobForm.salstructure.size() - 1) {
                    sb.append(",");
                }
            }
            setText(salaryStructureTv, sb.toString());
        }
        //福利待遇
        StringBuilder welfareSb = new StringBuilder();
        // The welfare selection is rebuilt as the same "-1" to "-4" group nodes that choiceWelfare
        // builds. A group whose list is null adds no node, while an empty list still adds a node
        // with no children.
        if (null != jobForm.socialwelfare) {
            NameCodeForm form = new NameCodeForm();
            form.setCode("-1");
            ArrayList<NameCodeForm> socialWelfareChildren = new ArrayList<>();
            for (int i = 0; i < jobForm.socialwelfare.size(); i++) {
                KeyValueForm keyValueForm = jobForm.socialwelfare.get(i);
                NameCodeForm nameCodeForm = keyValueForm.getNameCodeForm();

                socialWelfareChildren.add(nameCodeForm);
                welfareSb.append(keyValueForm.name).append(",");
            }
            form.setChildren(socialWelfareChildren);
            selectedWelfare.add(form);
        }
        if (null != jobForm.livewelfare) {
            NameCodeForm form = new NameCodeForm();
            form.setCode("-2");
            ArrayList<NameCodeForm> liveWelfareChildren = new ArrayList<>();
            for (int i = 0; i < jobForm.livewelfare.size(); i++) {
                KeyValueForm keyValueForm = jobForm.livewelfare.get(i);
                NameCodeForm nameCodeForm = keyValueForm.getNameCodeForm();

                liveWelfareChildren.add(nameCodeForm);
                welfareSb.append(keyValueForm.name).append(",");
            }
            form.setChildren(liveWelfareChildren);
            selectedWelfare.add(form);
        }
        if (null != jobForm.holidaywelfare) {
            NameCodeForm form = new NameCodeForm();
            form.setCode("-3");
            ArrayList<NameCodeForm> holidayWelfareChildren = new ArrayList<>();
            for (int i = 0; i < jobForm.holidaywelfare.size(); i++) {
                KeyValueForm keyValueForm = jobForm.holidaywelfare.get(i);
                NameCodeForm nameCodeForm = keyValueForm.getNameCodeForm();

                holidayWelfareChildren.add(nameCodeForm);
                welfareSb.append(keyValueForm.name).append(",");
            }
            form.setChildren(holidayWelfareChildren);
            selectedWelfare.add(form);
        }
        // The trailing comma is cut before the traffic item, which adds its own separator. For
        // example, social "a" and living "b" give "a,b,", which becomes "a,b", then "a,b,t" once
        // traffic "t" is added.
        if (welfareSb.length() > 0) {
            welfareSb.delete(welfareSb.length() - 1, welfareSb.length());
        }
        if (null != jobForm.trafficwelfare) {
            if (welfareSb.length() > 0)
                welfareSb.append(",");
            welfareSb.append(jobForm.trafficwelfare.name);
            NameCodeForm form = new NameCodeForm();
            form.setCode("-4");
            ArrayList<NameCodeForm> children = new ArrayList<>();
            form.setChildren(children);
            children.add(jobForm.trafficwelfare.getNameCodeForm());
            selectedWelfare.add(form);
        }
        setText(welfareTv, welfareSb.toString());
        //工作经验
        String workYear = jobForm.workyears;
        // "0" means no limit and shows the label; any other value shows with the year unit, and an
        // empty value gives an empty string that setText ignores.
        if ("0".equals(workYear)) {
            workYear = getString(R.string.no_limit);
            setText(workYearsTv, workYear);
        } else {
            setText(workYearsTv, getString(workYear, getString(R.string.year)));
        }
        //学历要求
        setText(eduLevelTv, jobForm.edulevel);
        //年龄要求
        setText(ageTv, getLowHighStr(jobForm.ageLow, getString(R.string.old),
                jobForm.ageHigh, getString(R.string.old)));
        //性别要求
        setText(sexTv, jobForm.sex);
        //所属行业
        setText(belongIndustryTv, jobForm.industry);
        //工作描述
        setText(jobDescriptionTv, jobForm.describe);
        //专业要求
        majorRequireEdi.setText(jobForm.special);
        setEdiSelection(majorRequireEdi);
        //是否是全职
        isFullTimeCh.setChecked(jobForm.isTz);
        //语言要求
        setText(languageTv, jobForm.language);
        //职位隐私保护
        isSecretJobCh.setChecked(jobForm.isPrivacy);
        //只投递指定条件
        isOnlyMatchCh.setChecked(jobForm.isFilterApply);
        //补充描述
        setText(additionalDescTv, jobForm.memo);


        // selectedJobTitle is cleared and then rebuilt by looking up each saved code in
        // CommonDataManager.
        selectedJobTitle.clear();
        if (null != jobForm.jobTitleCodes) {
            for (int i = 0; i < jobForm.jobTitleCodes.size(); i++) {
                selectedJobTitle.add(
                        CommonDataManager.getInstance().getJobInfoByCode(jobForm.jobTitleCodes.get(i)));
            }
        }
        // Location codes are resolved in the same foreign or domestic table as in
        // onEvent(DqEvent), so the chooser receives forms it can match.
        if (null != jobForm.dqCodes) {
            String code;
            for (int i = 0; i < jobForm.dqCodes.size(); i++) {
                code = jobForm.dqCodes.get(i);
                if (Utils.isForeignDq(code)) {
                    selectedDq.add(CommonDataManager.getInstance().getForeignDqInfoByCode(code));
                } else {
                    selectedDq.add(
                            CommonDataManager.getInstance().getChinaDqInfoByCode(code));
                }
            }
        }
        if (null != jobForm.languageCodes) {
            KeyValueForm keyValueForm;
            NameCodeForm nameCodeForm;
            for (int i = 0; i < jobForm.languageCodes.size(); i++) {
                keyValueForm = jobForm.languageCodes.get(i);
                nameCodeForm = keyValueForm.getNameCodeForm();
                selectedLg.add(nameCodeForm);
            }
        }
        if (null != jobForm.industryCodes) {
            for (int i = 0; i < jobForm.industryCodes.size(); i++) {
                String code = jobForm.industryCodes.get(i);
                NameCodeForm nameCodeForm = CommonDataManager.getInstance().getIndustryInfoByCode(code);
                selectedIndustry.add(nameCodeForm);
            }
        }
    }

    /**
     * 设置文本
     */
    private void setText(TextView tv, String str) {
        // Empty or null text leaves the view's current text and colour untouched, so placeholders
        // survive. Real text also resets the colour, clearing any red marking from validation.
        if (!TextUtils.isEmpty(str)) {
            tv.setText(str);
            tv.setTextColor(getColor(R.color.text_333));
        }
    }

    /**
     * 检查字段是否在不可编辑列表中
     */
    private boolean isNoEditable(String field, HJobForm jobForm) {
        // Returns false when the form or its notEditFields list is null, so every field counts as
        // editable until the server says otherwise.
        boolean isNoEditable = false;
        if (null != jobForm) {
            List<String> uneditable = jobForm.notEditFields;
            isNoEditable = null != uneditable && uneditable.contains(field);
        }
        return isNoEditable;
    }


    /**
     * Formats a range. Low "10" and high "20" with unit U give "10U - 20U"; one missing side gives
     * just the other with its unit; both empty give "", which setText ignores.
     */
    private String getLowHighStr(String low, String lowUnit, String high, String highUnit) {
        String str;
        if (TextUtils.isEmpty(low) && TextUtils.isEmpty(high)) {
            str = "";
        } else if (TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
            str = high + highUnit;
        } else if (!TextUtils.isEmpty(low) && TextUtils.isEmpty(high)) {
            str = low + lowUnit;
        } else {
            str = low + lowUnit + " - " + high + highUnit;
        }
        return str;
    }

    /**
     * A two-string overload, separate from the Fragment method that takes a resource id: empty or
     * null input gives "", otherwise the value with the unit appended.
     */
    private String getString(String str, String unit) {
        String value;
        if (TextUtils.isEmpty(str)) {
            value = "";
        } else {
            value = str + unit;
        }
        return value;
    }

    /**
     * Publish mode shows the toggle with the extra section collapsed and the commit button
     * visible. Edit mode shows the read-only title, the extra section expanded and no toggle, and
     * hides commit until setInfo decides from mainButton.
     */
    private void setIsPublish() {
        if (from == 1) {
            jobNameTv.setVisibility(View.GONE);
            inputMoreInfoParent.setVisibility(View.VISIBLE);
            moreInfo.setVisibility(View.GONE);
            commitTv.setVisibility(View.VISIBLE);
        } else {
            jobNameTv.setVisibility(View.VISIBLE);
            inputMoreInfoParent.setVisibility(View.GONE);
            moreInfo.setVisibility(View.VISIBLE);
            commitTv.setVisibility(View.GONE);
        }
    }

    /**
     * Collapsing returns early and logs one code; expanding logs another and scrolls the section
     * into view.
     */
    private void showOrHideMoreInfo() {
        if (moreInfo.getVisibility() == View.VISIBLE) {
            moreInfo.setVisibility(View.GONE);
            inputMoreInfoTv.setSelected(false);
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010155");
            return;
        }

        //展开后滚动到更多信息区域
        moreInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                moreInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                int top = scrollView.getScrollY();
                // 17dp in pixels, e.g. 47px at a density of 2.75.
                int margin = (int) (getResources().getDisplayMetrics().density * 17);
                // Scrolls down by the viewport height minus the toggle row and the margin; for
                // example, a 1600px viewport, a 150px row and a 47px margin scroll down 1403px
                // from the current position.
                int del = scrollView.getHeight() - inputMoreInfoParent.getHeight() - margin;
                scrollView.smoothScrollTo(0, top + del);
                // Returning false cancels this one drawing pass, so the frame is not drawn before
                // the smooth scroll starts.
                return false;
            }
        });
        moreInfo.setVisibility(View.VISIBLE);
        inputMoreInfoTv.setSelected(true);
        TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010154");
    }

    /**
     * Whitespace-only text is replaced with an empty string so the hint shows; otherwise the
     * cursor moves to the end of the text.
     */
    private void setEdiSelection(EditText ediText) {
        String str = ediText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ediText.setText("");
        } else {
            ediText.setSelection(ediText.length());
        }
    }


    /**
     * Overrides the interface's loading call to show an inline loading view sized to fill the
     * parent; it returns null, so callers get no Dialog object to dismiss.
     */
    @Override
    public Dialog showLoadingDialog() {
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        showLoadingView(R.string.loading_model);
        return null;
    }

    /**
     * 提交表单
     */
    private void commitForm() {
        // Text boxes are copied into jobForm first because checkCanCommit reads the form, not the
        // views; checkbox values are copied only once validation passes.
        getEdiValue();
        if (!checkCanCommit()) {
            return;
        }
        getCheckBoxValue();

        String title = getString(R.string.job_publishing2);
        // The loading title uses the server's button name when there is one, otherwise a generic
        // publishing message.
        if (null != jobForm && null != jobForm.mainButton && !TextUtils.isEmpty(jobForm.mainButton.name))
            title = getResources().getString(R.string.job_publishing, jobForm.mainButton.name);
        showLoadingDialog(1, title);

        PublishOrEdiJobModel model = new PublishOrEdiJobModel(getContext());
        model.publishJob(jobForm, new ModelCallback<PublishResult>() {
            @Override
            public void success(PublishResult publishResult) {
                // The callback can arrive after the fragment has left its activity; returning
                // early avoids touching the views and the activity.
                if (null == getActivity())
                    return;
                // Marks that a job was sent, so onDestroy posts a SaveAndPublishEvent.
                shouldRefreshManageJob = true;
                hideLoadingView();
                // The result is posted as sticky so a screen that registers later can still read
                // it; FinishEvent then goes out before the success screen opens and this activity
                // finishes.
                EventBus.getDefault().postSticky(new PublishResultEvent(publishResult.data));
                EventBus.getDefault().post(new FinishEvent(0));
                Intent intent = new Intent(getActivity(), PublishJobSuccessActivity.class);
                openActivity(intent);
                getActivity().finish();
            }

            @Override
            public void failed() {
                if (null == getActivity())
                    return;
                hideLoadingView();
            }
        });
    }

    /**
     * Saves a draft using the same validation and copying steps as commitForm, but calls the
     * model's save method.
     */
    public void onSaveClick() {
        getEdiValue();
        if (!checkCanCommit()) {
            return;
        }
        getCheckBoxValue();
        showLoadingDialog(1, getString(R.string.job_saving));
        PublishOrEdiJobModel model = new PublishOrEdiJobModel(getContext());
        model.save(jobForm, new ModelCallback<SaveJobResult>() {
            @Override
            public void success(SaveJobResult saveJobResult) {
                if (null == getActivity())
                    return;
                shouldRefreshManageJob = true;
                hideLoadingView();
                // A successful save posts only FinishEvent and opens no success screen; any
                // closing is left to that event's receivers.
                EventBus.getDefault().post(new FinishEvent(0));
            }

            @Override
            public void failed() {
                if (null == getActivity())
                    return;
                hideLoadingView();
            }
        });
    }

    /**
     * 检查是否可以提交
     */
    private boolean checkCanCommit() {
        // Checks rules in a fixed order and stops at the first failure, showing a toast and, for
        // missing values, turning that field's title red. jobForm must already be set by setInfo.
        // Phone, email and isSameIn failures show a toast without colouring the title. Sex,
        // language, major requirement and additional description are not checked.
        boolean can = false;
        if (TextUtils.isEmpty(jobForm.comp)) {
            LPAlert.showToast(getString(R.string.company_can_not_null));
            companyTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.jobName)) {
            LPAlert.showToast(getString(R.string.job_name_can_not_null));
            jobNameTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (Utils.isContainsMobile(jobForm.jobName)) {
            LPAlert.showToast(getString(R.string.job_name_can_not_mobile));
        } else if (Utils.isContainsEmail(jobForm.jobName)) {
            LPAlert.showToast(getString(R.string.job_name_can_not_email));
        } else if (Utils.isSameIn(jobForm.jobName)) {
            LPAlert.showToast(getString(R.string.job_name_can_not_same));
        } else if (TextUtils.isEmpty(jobForm.jobTitle)) {
            LPAlert.showToast(getString(R.string.job_title_can_not_null));
            vocationalTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.dept)) {
            LPAlert.showToast(getString(R.string.dept_can_not_null2));
            deptTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (Utils.isContainsMobile(jobForm.dept)) {
            LPAlert.showToast(getString(R.string.job_dept_can_not_mobile));
        } else if (Utils.isContainsEmail(jobForm.dept)) {
            LPAlert.showToast(getString(R.string.job_dept_can_not_email));
        } else if (Utils.isSameIn(jobForm.dept)) {
            LPAlert.showToast(getString(R.string.job_dept_can_not_same));
        } else if (TextUtils.isEmpty(jobForm.dq)) {
            LPAlert.showToast(getString(R.string.dq_can_not_null2));
            jobPosTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.report)) {
            LPAlert.showToast(getString(R.string.report_can_not_null));
            reportTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (Utils.isContainsMobile(jobForm.report)) {
            LPAlert.showToast(getString(R.string.job_report_can_not_mobile));
        } else if (Utils.isContainsEmail(jobForm.report)) {
            LPAlert.showToast(getString(R.string.job_report_can_not_email));
        } else if (Utils.isSameIn(jobForm.report)) {
            LPAlert.showToast(getString(R.string.job_report_can_not_same));
        } else if (!TextUtils.isDigitsOnly(jobForm.subordinate)) {
            LPAlert.showToast(getString(R.string.sub_only_digit));
            subTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.closedate)) {
            LPAlert.showToast(getString(R.string.close_date_can_not_null));
            endTimeTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.salaryLow)
                || TextUtils.isEmpty(jobForm.salaryHigh)) {
            LPAlert.showToast(getString(R.string.salary_can_not_null2));
            salaryTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (Global.isEmptyList(jobForm.salstructure)) {
            LPAlert.showToast(getString(R.string.salstructure_can_not_null2));
            salaryStructureTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (Global.isEmptyList(jobForm.socialwelfare) &&
                Global.isEmptyList(jobForm.livewelfare) &&
                Global.isEmptyList(jobForm.holidaywelfare) &&
                null == jobForm.trafficwelfare) {
            LPAlert.showToast(getString(R.string.welfare_can_not_null2));
            welfareTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.workyears)) {
            LPAlert.showToast(getString(R.string.work_years_can_not_null));
            workYearsTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.edulevel)) {
            LPAlert.showToast(getString(R.string.edu_level_can_not_null));
            eduLevelTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.ageLow)
                || TextUtils.isEmpty(jobForm.ageHigh)) {
            LPAlert.showToast(getString(R.string.age_can_not_null));
            ageTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.industry)) {
            LPAlert.showToast(getString(R.string.industry_can_not_null));
            industryTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.describe)) {
            LPAlert.showToast(getString(R.string.desc_can_not_null));
            descTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else {
            can = true;
        }
        return can;
    }

    /**
     * Set only by a successful publish or save and read in onDestroy.
     */
    private boolean shouldRefreshManageJob;

    /**
     * Copies the three checkboxes into the form; called only after validation, since none of them
     * is checked.
     */
    private void getCheckBoxValue() {
        jobForm.isTz = isFullTimeCh.isChecked();
        jobForm.isPrivacy = isSecretJobCh.isChecked();
        jobForm.isFilterApply = isOnlyMatchCh.isChecked();
    }

    /**
     * 得到EdiText的值
     */
    private void getEdiValue() {
        // A locked title keeps the value loaded from the server, since its EditText is hidden.
        if (!isNoEditable("jobName", jobForm)) {
            jobForm.jobName = jobNameEdi.getText().toString().trim();
        }

        jobForm.dept = departmentEdi.getText().toString().trim();

        jobForm.special = majorRequireEdi.getText().toString().trim();

        jobForm.report = reportSuperiorEdi.getText().toString().trim();

        jobForm.subordinate = subPersonNumEdi.getText().toString().trim();

    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so the onEvent handlers cannot write to views
        // that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Dismisses one showing picker per back press, checking the single picker, then the two-column
     * one, then the date picker. It returns true when it dismissed one and false to let the host
     * handle the back press.
     */
    public boolean onBackPressed() {
        if (pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.dismiss();
        } else if (pickViewTwoOpt.isShowing()) {
            pickViewTwoOpt.dismiss();
        } else if (timePicker.isShowing()) {
            timePicker.dismiss();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resolves a colour resource through the fragment's resources, so it needs the fragment to be
     * attached.
     */
    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a SaveAndPublishEvent only when a publish or save succeeded during this fragment's
        // life.
        if (shouldRefreshManageJob) {
            EventBus.getDefault().post(new SaveAndPublishEvent(0));
        }
    }

}
