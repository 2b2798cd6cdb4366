/*
 * Shows a job posting form that either publishes a new job or edits an existing one, and sends it
 * to the server. The presenter created in onAttach delivers a BJobForm through setInfo, which
 * fills every view and rebuilds the selection lists from local reference data. Taps open either
 * the two reusable pickers or a selector activity. Each selector reports back through an EventBus
 * event that an onEvent method writes into jobForm and the matching label. The commit and save
 * paths copy typed text and checkbox states into jobForm, validate it in checkCanCommit and submit
 * it through PublishOrEdiJobModel. Every handler writes into jobForm without a null check, so
 * setInfo must have run before the user can interact.
 */
package com.calrero.bhb.fragment.publish.b;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellanor.widget.SoftKeyboardSizeWatchLayout;
import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPInfo;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.AddEmailActivity;
import com.calrero.bhb.activity.LocationSelectPointActivity;
import com.calrero.bhb.activity.PublishJobSuccessActivity;
import com.calrero.bhb.activity.ThreeLevelSelectorActivity;
import com.calrero.bhb.activity.publish.PublishOrEditBJobActivity;
import com.calrero.bhb.choice.ChoiceConstant;
import com.calrero.bhb.choice.DepartmentMyActivity;
import com.calrero.bhb.choice.IndustryChoiceActivity;
import com.calrero.bhb.choice.JobDecActivity;
import com.calrero.bhb.choice.JobPositionDataActivity;
import com.calrero.bhb.choice.LDActivity;
import com.calrero.bhb.choice.LgActivity;
import com.calrero.bhb.event.AddressEvent;
import com.calrero.bhb.event.DqEvent;
import com.calrero.bhb.event.EmailEvent;
import com.calrero.bhb.event.FinishEvent;
import com.calrero.bhb.event.GroupAddEvent;
import com.calrero.bhb.event.GroupEvent;
import com.calrero.bhb.event.IndustryEvent;
import com.calrero.bhb.event.JobDecEvent;
import com.calrero.bhb.event.JobEvent;
import com.calrero.bhb.event.LDEvent;
import com.calrero.bhb.event.LgEvent;
import com.calrero.bhb.event.PublishResultEvent;
import com.calrero.bhb.event.SaveAndPublishEvent;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.listener.OnDialogListener;
import com.calrero.bhb.model.DepartmentModel;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.model.PublishOrEdiJobModel;
import com.calrero.bhb.net.result.GetDepartRessult;
import com.calrero.bhb.net.result.publish.BJobForm;
import com.calrero.bhb.net.result.publish.EJobEmailForm;
import com.calrero.bhb.net.result.publish.KeyValueForm;
import com.calrero.bhb.net.result.publish.PublishResult;
import com.calrero.bhb.net.result.publish.SaveJobResult;
import com.calrero.bhb.tlog.TLogManager;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utils;
import com.calrero.picker.OptionsPickerView;
import com.calrero.swift.event.EventBus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the view the presenter drives: it answers getFromType and getJobId and receives data
 * through setInfo, showAlert and showLoadingDialog. It also handles every row tap itself and,
 * through onTouch, undoes the red validation colouring on row titles.
 */
public class PublishOrEditJobFragment extends BaseFragment implements View.OnClickListener, PublishOrEditView, View.OnTouchListener {

    private TextView jobNameTitleTv;
    private TextView jobNameTv;
    private TextView vocationalTitleTv;
    private TextView departmentKindTv;
    private TextView jobPosTitleTv;
    private TextView jobPositionTv;
    private View jobPositionDetail;
    private TextView jobPositionDetailTv;
    private TextView workYearsTv;
    private TextView eduLevelTv;
    private TextView eduLevelTitleTv;
    private TextView salaryTv;
    private TextView salaryTitleTv;
    private TextView salaryMonthTv;
    private TextView salaryMonthTitleTv;
    private TextView jobAdvantageTv;
    private TextView jobAdvantageTitleTv;
    private TextView jobDescriptionTv;
    private TextView jobDescTitleTv;
    private TextView feedbackTimeTv;
    private TextView feedbackTimeTitleTv;
    private TextView resumeReceiveEmailTv;
    private EditText majorRequireEdi;
    private CheckBox isFullTimeCh;
    private TextView ageTv;
    private TextView sexTv;
    private TextView languageTv;
    private TextView hopeMajorTv;
    private EditText reportSuperiorEdi;
    private EditText subPersonNumEdi;
    private CheckBox isOnlyMatchCh;
    private CheckBox isSecretJobCh;
    private CheckBox isShowSalaryDiscussCh;
    private TextView inputMoreInfoTv;
    private View inputMoreInfoParent;
    private View moreInfo;
    private TextView commitTv;
    private TextView commitTv2;
    private ScrollView scrollView;
    private OptionsPickerView<String> pickViewSingleOpt;
    private OptionsPickerView<String> pickViewTwoOpt;
    private EditText jobNameEdi;
    /**
     * Current job-title picks. They are passed back to the selector as preselected data and
     * replaced whenever a JobEvent arrives.
     */
    private ArrayList<NameCodeForm> selectedJobTitle = new ArrayList<>();
    /**
     * Current job-advantage tag picks. refreshInfo fills it with code-only entries, and each
     * LDEvent replaces it.
     */
    private ArrayList<NameCodeForm> selectedLD = new ArrayList<>();
    /**
     * Current work-location picks. onEvent(DqEvent) compares the old single pick with the new one
     * before overwriting, and initEmail builds one email entry per item.
     */
    private ArrayList<NameCodeForm> selectedDq = new ArrayList<>();
    /**
     * One email entry per selected location, kept in step with jobForm.emailList and handed to
     * AddEmailActivity for editing.
     */
    private ArrayList<EJobEmailForm> selectedEmails = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedLg = new ArrayList<>();
    private ArrayList<NameCodeForm> selectedIndustry = new ArrayList<>();
    // 1 发布，其他为编辑
    private int from;
    /**
     * Id of the job being edited, handed to the presenter through getJobId.
     */
    private long jobId;
    /**
     * The single form object that setInfo installs. Every handler mutates it, and commitForm and
     * onSaveClick send it.
     */
    private BJobForm jobForm;

    private TextView vocationalAbilityTv;
    private TextView deptTitleTv;
    private TextView addressTitleTv;
    private TextView workYearsTitleTv;

    /**
     * Set once a publish or save succeeds, so that onDestroy can announce the change.
     */
    private boolean shouldRefreshManageJob;


    /**
     * Builds the fragment and stores the mode and job id as plain fields through setData, not as
     * fragment arguments.
     */
    public static PublishOrEditJobFragment getInstance(int fromType, long jobId) {
        PublishOrEditJobFragment fragment = new PublishOrEditJobFragment();
        fragment.setData(fromType, jobId);
        return fragment;
    }

    private void setData(int fromType, long jobId) {
        this.from = fromType;
        this.jobId = jobId;

    }

    /**
     * Creates and registers the presenter only when none exists yet, so attaching a second time
     * reuses the same presenter. This runs before super.onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        if (mPresenter == null) {
            mPresenter = new PublishOrEditJobPresenter(this);
            initPresenter(mPresenter);
        }
        super.onAttach(activity);
    }

    /**
     * Both pickers are built once here and shared by every single-column and two-column choice.
     * Each choice method resets the picker's data, title, default position and listener before
     * showing it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickViewSingleOpt = new OptionsPickerView<>(getActivity());
        pickViewTwoOpt = new OptionsPickerView<>(getActivity());
    }

    /**
     * The order matters. initView must bind the views before setListener and setIsPublish use
     * them. The EventBus registration made here is matched by the unregister in onDestroyView.
     */
    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_publish_edit_job_b_layout, null);
        initView(view);
        setListener(view);
        setIsPublish();
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * Binds discussViewFont and softKeyboardLayout as well, although those fields are declared
     * further down the class.
     */
    private void initView(View view) {
        scrollView = view.findViewById(R.id.parent_scroll_view);
        jobNameEdi = view.findViewById(R.id.job_name_edi);
        jobNameTitleTv = view.findViewById(R.id.job_name_title_tv);
        jobNameTv = view.findViewById(R.id.job_name_tv);
        vocationalAbilityTv = view.findViewById(R.id.vocational_ability_tv);
        vocationalTitleTv = view.findViewById(R.id.vocational_title_tv);
        departmentKindTv = view.findViewById(R.id.department_kind_tv);
        deptTitleTv = view.findViewById(R.id.dept_title_tv);
        jobPositionTv = view.findViewById(R.id.job_position_tv);
        jobPosTitleTv = view.findViewById(R.id.dq_title_tv);
        jobPositionDetail = view.findViewById(R.id.job_position_detail);
        addressTitleTv = view.findViewById(R.id.address_title_tv);
        jobPositionDetailTv = view.findViewById(R.id.job_position_detail_tv);
        workYearsTv = view.findViewById(R.id.work_years_tv);
        workYearsTitleTv = view.findViewById(R.id.work_years_title_tv);
        eduLevelTv = view.findViewById(R.id.edu_level_tv);
        eduLevelTitleTv = view.findViewById(R.id.edu_level_title_tv);
        salaryTv = view.findViewById(R.id.salary_tv);
        salaryTitleTv = view.findViewById(R.id.salary_title_tv);
        salaryMonthTv = view.findViewById(R.id.salary_month_tv);
        salaryMonthTitleTv = view.findViewById(R.id.salary_month_title_tv);
        jobAdvantageTv = view.findViewById(R.id.job_advantage_tv);
        jobAdvantageTitleTv = view.findViewById(R.id.job_advantage_title_tv);
        jobDescriptionTv = view.findViewById(R.id.job_description_tv);
        jobDescTitleTv = view.findViewById(R.id.job_description_title_tv);
        feedbackTimeTv = view.findViewById(R.id.feedback_time_tv);
        feedbackTimeTitleTv = view.findViewById(R.id.feedback_time_title_tv);
        resumeReceiveEmailTv = view.findViewById(R.id.resume_receive_email_tv);
        majorRequireEdi = view.findViewById(R.id.major_require_edi);
        isFullTimeCh = view.findViewById(R.id.is_full_time);
        ageTv = view.findViewById(R.id.age_tv);
        sexTv = view.findViewById(R.id.sex_tv);
        languageTv = view.findViewById(R.id.language_tv);
        hopeMajorTv = view.findViewById(R.id.hope_major_tv);
        reportSuperiorEdi = view.findViewById(R.id.report_superior_edi);
        subPersonNumEdi = view.findViewById(R.id.sub_person_num_edi);
        isOnlyMatchCh = view.findViewById(R.id.is_only_match);
        isSecretJobCh = view.findViewById(R.id.is_secret_job);
        isShowSalaryDiscussCh = view.findViewById(R.id.is_show_salary_discuss);
        discussViewFont = view.findViewById(R.id.discuss_view_font);
        inputMoreInfoTv = view.findViewById(R.id.input_more_info_tv);
        inputMoreInfoParent = view.findViewById(R.id.input_more_info_parent);
        moreInfo = view.findViewById(R.id.more_info);
        commitTv2 = view.findViewById(R.id.commit2);
        commitTv = view.findViewById(R.id.commit);
        softKeyboardLayout = view.findViewById(R.id.soft_key_layout);

    }

    /**
     * The required rows get both a click listener and a touch listener, so that touching a row
     * clears the red title colour that checkCanCommit may have set. The optional rows (email, age,
     * sex, language, major) get clicks only, because validation never colours them.
     */
    private void setListener(View view) {
        jobNameEdi.setOnTouchListener(this);
        View vocational = view.findViewById(R.id.vocational_ability);
        vocational.setOnClickListener(this);
        vocational.setOnTouchListener(this);
        View dept = view.findViewById(R.id.department);
        dept.setOnClickListener(this);
        dept.setOnTouchListener(this);
        View jobPos = view.findViewById(R.id.job_position);
        jobPos.setOnClickListener(this);
        jobPos.setOnTouchListener(this);
        jobPositionDetail.setOnClickListener(this);
        jobPositionDetail.setOnTouchListener(this);
        View workYear = view.findViewById(R.id.work_years);
        workYear.setOnClickListener(this);
        workYear.setOnTouchListener(this);
        View eduLevel = view.findViewById(R.id.edu_level);
        eduLevel.setOnClickListener(this);
        eduLevel.setOnTouchListener(this);
        View salary = view.findViewById(R.id.salary);
        salary.setOnClickListener(this);
        salary.setOnTouchListener(this);
        View salaryMonth = view.findViewById(R.id.salary_month);
        salaryMonth.setOnClickListener(this);
        salaryMonth.setOnTouchListener(this);
        View jobAdvantage = view.findViewById(R.id.job_advantage);
        jobAdvantage.setOnClickListener(this);
        jobAdvantage.setOnTouchListener(this);
        View desc = view.findViewById(R.id.job_description);
        desc.setOnClickListener(this);
        desc.setOnTouchListener(this);
        View feedback = view.findViewById(R.id.feedback_time);
        feedback.setOnClickListener(this);
        feedback.setOnTouchListener(this);
        view.findViewById(R.id.resume_receive_email).setOnClickListener(this);
        view.findViewById(R.id.age).setOnClickListener(this);
        view.findViewById(R.id.sex).setOnClickListener(this);
        view.findViewById(R.id.language).setOnClickListener(this);
        view.findViewById(R.id.hope_major).setOnClickListener(this);
        jobNameTv.setOnClickListener(this);
        inputMoreInfoTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        commitTv2.setOnClickListener(this);
        subPersonNumEdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Rejects a check while isCanDiscuss is false by showing a toast and unchecking the box
        // again. checkCanshowDiscuss clears isCanDiscuss when the upper salary is below 10.
        isShowSalaryDiscussCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isCanDiscuss && isChecked) {
                    LPAlert.showToast(getString(R.string.can_not_show_discuss));
                    isShowSalaryDiscussCh.setChecked(false);
                }
            }
        });

        // Swaps the bottom commit button for commitTv2 while the soft keyboard is open and swaps
        // it back when the keyboard closes.
        softKeyboardLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int height) {
                // Uses the same rule as setInfo: with no mainButton, or a code of "0", neither
                // button is shown, so nothing is swapped.
                if (jobForm != null && jobForm.mainButton!=null && !"0".equals(jobForm.mainButton.code)) {
                    commitTv.setVisibility(View.GONE);
                    commitTv2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnSoftClose() {
                if (jobForm != null && jobForm.mainButton!=null && !"0".equals(jobForm.mainButton.code)) {
                    commitTv2.setVisibility(View.GONE);
                    commitTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends each row id to its handler, wrapped in the tracing engine's enter and exit calls. Both
     * commit buttons lead to commitForm. The read-only job name text appears only when the name is
     * not editable, so tapping it just explains why.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.vocational_ability:
                choiceVocationalAbility();
                break;
            case R.id.department:
                choiceDept();
                break;
            case R.id.job_position:
                choiceDq();
                break;
            case R.id.job_position_detail:
                choiceJobPositionDetail();
                break;
            case R.id.work_years:
                choiceWorkYears();
                break;
            case R.id.edu_level:
                choiceEduLevel();
                break;
            case R.id.salary:
                choiceSalary();
                break;
            case R.id.salary_month:
                choiceSalaryMonth();
                break;
            case R.id.job_advantage:
                choiceJobAdvantage();
                break;
            case R.id.job_description:
                inputDesc();
                break;
            case R.id.feedback_time:
                choiceFeedTime();
                break;
            case R.id.resume_receive_email:
                inputEmail();
                break;
            case R.id.input_more_info_tv:
                showOrHideMoreInfo();
                break;
            case R.id.age:
                choiceAge();
                break;
            case R.id.sex:
                choiceSex();
                break;
            case R.id.language:
                choiceLanguage();
                break;
            case R.id.hope_major:
                choiceIndustry();
                break;
            case R.id.commit:
            case R.id.commit2:
                commitForm();
                break;
            case R.id.job_name_tv:
                LPAlert.showToast(getString(R.string.can_not_edit_job));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Label of the salary-negotiable row. checkCanshowDiscuss dims it to alpha 0.6 when
     * negotiation is not allowed.
     */
    private View discussViewFont;
    /**
     * Starts as true, so the negotiable box can be checked until a salary below 10 is set or
     * loaded.
     */
    private boolean isCanDiscuss = true;
    private SoftKeyboardSizeWatchLayout softKeyboardLayout;

    /**
     * On finger-up, resets the touched row's title to the normal text colour, undoing the
     * colour_ff5500 set by checkCanCommit. It returns false so that the click listener still
     * receives the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.vocational_ability:
                    vocationalTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.department:
                    deptTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.job_position:
                    jobPosTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.job_position_detail:
                    addressTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.work_years:
                    workYearsTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.edu_level:
                    eduLevelTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.salary:
                    salaryTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.salary_month:
                    salaryMonthTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.job_advantage:
                    jobAdvantageTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.job_description:
                    jobDescTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.feedback_time:
                    feedbackTimeTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
                case R.id.job_name_edi:
                    jobNameTitleTv.setTextColor(getColor(R.color.text_333));
                    break;
            }
        }
        return false;
    }

    /**
     * Opens the job-title selector with the full local job list, the current picks and a limit of
     * 3. The result comes back as a JobEvent.
     */
    private void choiceVocationalAbility() {
        Intent intent = new Intent(getActivity(), JobPositionDataActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, CommonDataManager.getInstance().getJobList());
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedJobTitle);
        intent.putExtra(ChoiceConstant.FLAG_MAXSELECT, 3);
        startActivity(intent);
    }

    /**
     * Replaces the picks, then looks up each code in local data to get its display name. Names are
     * joined with commas and codes are kept in the same order, so picks A and B give "A,B" and
     * [codeA, codeB].
     */
    public void onEvent(JobEvent jobEvent) {
        List<NameCodeForm> list = jobEvent.mData;
        selectedJobTitle.clear();
        selectedJobTitle.addAll(list);
        StringBuilder builder = new StringBuilder();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            form = CommonDataManager.getInstance().getJobInfoByCode(form.getCode());
            builder.append(form.getName());
            if (i < list.size() - 1) {
                builder.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.jobTitle = builder.toString();
        jobForm.jobTitleCodes = codes;
        setText(vocationalAbilityTv, jobForm.jobTitle);
    }

    /**
     * Fetches the department list from the server behind a loading dialog. Only on success does it
     * open the department selector. Either GroupEvent or GroupAddEvent then delivers the choice.
     */
    private void choiceDept() {
        showLoadingDialog(1, getString(R.string.get_dept));
        new DepartmentModel(getActivity()).getDepartment(new ModelCallback<GetDepartRessult.Data>() {

            @Override
            public void success(GetDepartRessult.Data data) {
                hideLoadingView();
                Intent intent = new Intent(getActivity(),
                        DepartmentMyActivity.class);
                intent.putExtra(ChoiceConstant.TITLE_DATA,
                        getString(R.string.title_choice_dept));
                intent.putExtra(ChoiceConstant.SHOW_VIEW, true);
                intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, data.list);
                openActivity(intent);
            }

            @Override
            public void failed() {
                hideLoadingView();
            }
        });
    }

    /**
     * A department delivered through GroupAddEvent is handled the same way as a chosen one.
     */
    public void onEvent(GroupAddEvent event) {
        NameCodeForm form = event.mData;
        onDeptChoice(form);
    }


    /**
     * Copies the department name and code into jobForm and shows the name.
     */
    private void onDeptChoice(NameCodeForm form) {
        jobForm.dept = form.getName();
        jobForm.deptCode = form.getCode();
        setText(departmentKindTv, jobForm.dept);
    }

    public void onEvent(GroupEvent event) {
        NameCodeForm form = event.mData;
        onDeptChoice(form);
    }

    /**
     * Refuses with a toast when the server listed "dq" among notEditFields. Otherwise it opens the
     * three-level location selector with the current picks and the server-given maximum
     * jobForm.dqMaxLimit.
     */
    private void choiceDq() {
        if (isNoEditable("dq", jobForm)) {
            LPAlert.showToast(getString(R.string.dq_uneditable_after_publish));
        } else {
            Intent intent = new Intent(getActivity(), ThreeLevelSelectorActivity.class);
            intent.putParcelableArrayListExtra(ThreeLevelSelectorActivity.SELECTED_DATA, selectedDq);
            intent.putExtra(ThreeLevelSelectorActivity.MAX_SELECTED_COUNT, jobForm.dqMaxLimit);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the location text and codes from local data. When a region has a city that differs
     * from the region name, the text is shown as "City-Region".
     */
    public void onEvent(DqEvent event) {
        ArrayList<NameCodeForm> list = event.mData;
        StringBuilder builder = new StringBuilder();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            if (Utils.isForeignDq(form.getCode())) {
                form = CommonDataManager.getInstance().getForeignDqInfoByCode(form.getCode());
            } else {
                form = CommonDataManager.getInstance().getChinaDqInfoByCode(form.getCode());
            }
            String city = getCity(form);
            if (!city.isEmpty() && !city.equals(form.getName())) {
                builder.append(city).append("-");
            }
            builder.append(form.getName());
            if (i < list.size() - 1) {
                builder.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.dq = builder.toString();
        jobForm.dqCodes = codes;
        setText(jobPositionTv, jobForm.dq);

        //根据选择的地点信息，展示相应的页面
        if (jobForm.dqCodes.size() == 1 && !Utils.isForeignDq(jobForm.dqCodes.get(0))) {
            String code = jobForm.dqCodes.get(0);
            jobPositionDetail.setVisibility(View.VISIBLE);
            if (selectedDq.size() == 1) {
                NameCodeForm form = selectedDq.get(0);
                if (!form.getCode().equals(code)) {
                    jobPositionDetailTv.setText(R.string.required_input);
                    jobForm.address = "";
                }
            } else {
                jobPositionDetailTv.setText(R.string.required_input);
                jobForm.address = "";
            }
        } else {
            jobPositionDetail.setVisibility(View.GONE);
            jobPositionDetailTv.setText(R.string.required_input);
            jobForm.address = "";
        }
        // selectedDq is overwritten only now, because the comparison above needs the previous
        // picks.
        selectedDq.clear();
        selectedDq.addAll(list);
        // Rebuilds the email list so that it holds one entry per newly selected location.
        initEmail();
    }

    /**
     * For each selected location, the method creates a probe holding only the dqCode and looks it
     * up in selectedEmails through EJobEmailForm's equals. A match keeps that location's existing
     * entry and its emails. Any other location gets a new entry labelled "City-Name" (or just the
     * name), with the default email prefilled when there is one. Entries for locations that are no
     * longer selected drop out, because the list is rebuilt from selectedDq.
     */
    private void initEmail() {
        ArrayList<EJobEmailForm> newEmailList = new ArrayList<>();
        for (int i = 0; i < selectedDq.size(); i++) {
            NameCodeForm form = selectedDq.get(i);
            String city = getCity(form);
            EJobEmailForm eJobEmailForm = new EJobEmailForm();
            eJobEmailForm.dqCode = form.getCode();
            if (selectedEmails.contains(eJobEmailForm)) {
                eJobEmailForm = selectedEmails.get(selectedEmails.indexOf(eJobEmailForm));
            } else {
                if (!TextUtils.isEmpty(city) && !city.equals(form.getName())) {
                    eJobEmailForm.dq = city + "-" + form.getName();
                } else {
                    eJobEmailForm.dq = form.getName();
                }
                ArrayList<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(jobForm.defaultEmail)) {
                    list.add(jobForm.defaultEmail);
                }
                eJobEmailForm.emails = list;
            }
            newEmailList.add(eJobEmailForm);
        }
        jobForm.emailList = newEmailList;
        this.selectedEmails.clear();
        this.selectedEmails.addAll(newEmailList);
        setText(resumeReceiveEmailTv, getEmailStr(jobForm));
    }


    /**
     * Reached only while the address row is visible, which requires exactly one domestic code, so
     * index 0 exists. The district extra is sent only when it differs from the city name. The
     * current address is passed so that the map can start from it. The result returns as an
     * AddressEvent.
     */
    private void choiceJobPositionDetail() {
        if (isNoEditable("address", jobForm)) {
            LPAlert.showToast(getString(R.string.dq_uneditable_after_publish));
        } else {
            String code = jobForm.dqCodes.get(0);
            NameCodeForm form = CommonDataManager.getInstance().getChinaDqInfoByCode(code);
            Intent intent = new Intent(getActivity(), LocationSelectPointActivity.class);
            String city = getCity(form);
            String district = form.getName();
            if (!city.equals(district)) {
                intent.putExtra(LocationSelectPointActivity.EXTRA_DISTRICT, district);
            }
            intent.putExtra(LocationSelectPointActivity.EXTRA_CITY, city);
            intent.putExtra(LocationSelectPointActivity.EXTRA_ADDRESS, jobForm.address);
            openActivity(intent);
        }
    }

    //path中第一个元素下标为2的项即城市编码
    private String getCity(NameCodeForm form) {
        // Decodes the location's path and reads the city code from its first element. An empty
        // path yields an empty city, which callers treat as "no city prefix".
        List<String[]> list = Utils.pathDecode(
                form.getPath());
        String city;
        if (list.isEmpty()) {
            city = "";
        } else {
            String code = list.get(0)[2];
            if (Utils.isForeignDq(code)) {
                city = CommonDataManager.getInstance().getForeignDqInfoByCode(code)
                        .getName();
            } else {
                city = CommonDataManager.getInstance().getChinaDqInfoByCode(code).getName();
            }
        }
        return city;
    }

    /**
     * Stores the address picked on the map and shows it.
     */
    public void onEvent(AddressEvent event) {
        String address = event.mData;
        jobForm.address = address;
        setText(jobPositionDetailTv, address);
    }


    /**
     * Builds 51 entries: the no-limit label at index 0, then "1" to "50". Choosing the label
     * stores "0". Choosing a number stores that number and shows it with the "and more" suffix.
     */
    private void choiceWorkYears() {
        final int size = 51;
        ArrayList<String> workYearsData = new ArrayList<>(size);
        final String firstStr = getString(R.string.no_limit);
        workYearsData.add(firstStr);
        for (int i = 1; i < size; i++) {
            workYearsData.add(String.valueOf(i));
        }
        pickViewSingleOpt.setPicker(workYearsData);
        pickViewSingleOpt.setTitle(getString(R.string.work_years_opt));
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                if (firstStr.equals(workYearsData.get(options1))) {
                    jobForm.workyears = "0";
                    setText(workYearsTv, firstStr);
                } else {
                    jobForm.workyears = workYearsData.get(options1);
                    setText(workYearsTv, getString(workYearsData.get(options1), getString(R.string.year_and_more)));
                }
                return true;
            }
        });
        // For example, a stored "0" is not in the list, so indexOf gives -1 and max makes it 0,
        // the no-limit label. A stored "5" sits at index 5.
        int pos = Math.max(0, workYearsData.indexOf(jobForm.workyears));
        //设置默认选择工作年限，未找到时选中 workYearsData[0]
        pickViewSingleOpt.setSelectOptions(pos);
        if (!pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.show();
        }
    }

    /**
     * Fills the picker with education names from local data, in list order. The listener reads the
     * list again at selection time and maps the chosen index to a name and code. Index 0 is shown
     * bare; every later level gets the "and more" suffix. The default position comes from matching
     * the stored name.
     */
    private void choiceEduLevel() {
        final List<NameCodeForm> nameCodeForms = CommonDataManager.getInstance().getEduLevelList();
        final ArrayList<String> eduLevelData = new ArrayList<>(nameCodeForms.size());
        for (int i = 0; i < nameCodeForms.size(); i++) {
            eduLevelData.add(nameCodeForms.get(i).getName());
        }
        pickViewSingleOpt.setPicker(eduLevelData);
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                List<NameCodeForm> nameCodeForms = CommonDataManager.getInstance().getEduLevelList();
                NameCodeForm form = nameCodeForms.get(options1);
                jobForm.edulevel = form.getName();
                jobForm.edulevelCode = form.getCode();
                if (options1 == 0) {
                    setText(eduLevelTv, jobForm.edulevel);
                } else {
                    setText(eduLevelTv, jobForm.edulevel + getString(R.string.and_more));
                }
                return true;
            }
        });
        int optPos = Math.max(0, eduLevelData.indexOf(jobForm.edulevel));
        //设置默认选择学历
        pickViewSingleOpt.setSelectOptions(optPos);
        pickViewSingleOpt.setTitle(getString(R.string.edu_level));
        if (!pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.show();
        }
    }

    /**
     * Both columns list 1 to 999, in thousands, and the second column reuses the same list.
     * Utils.checkBSalary decides whether the pair is accepted. On acceptance, low 8 and high 15
     * are stored and shown as "8k - 15k", and the negotiable option is re-evaluated. On rejection
     * jobForm stays unchanged and the listener returns false.
     */
    private void choiceSalary() {
        ArrayList<String> salaryData = new ArrayList<>();
        for (int i = 1; i < 1000; i++) {
            salaryData.add(String.valueOf(i));
        }
        ArrayList<ArrayList<String>> salaryData2 = new ArrayList<>();
        salaryData2.add(salaryData);
        pickViewTwoOpt.setPicker(salaryData, salaryData2, false);
        pickViewTwoOpt.setTitle(getString(R.string.salary_limits));
        pickViewTwoOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String lowSalary = salaryData.get(options1);
                String highSalary = salaryData.get(option2);
                if (Utils.checkBSalary(lowSalary, highSalary)) {
                    jobForm.salaryLow = lowSalary;
                    jobForm.salaryHigh = highSalary;
                    setText(salaryTv, getLowHighStr(lowSalary, "k", highSalary, "k"));
                    checkCanshowDiscuss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // For example, a stored "15" is found at index 14, and a value that is missing or out of
        // range falls back to index 0, which is "1".
        int optPos1 = Math.max(0, salaryData.indexOf(jobForm.salaryLow));
        int optPos2 = Math.max(0, salaryData.indexOf(jobForm.salaryHigh));
        pickViewTwoOpt.setSelectOptions(optPos1, optPos2);
        if (!pickViewTwoOpt.isShowing()) {
            pickViewTwoOpt.show();
        }
    }

    /**
     * Parses the upper salary. Below 10, for example "8", negotiation is disabled, the flag and
     * the box are cleared and the row is dimmed. From 10 upward it is enabled again. A null or
     * non-numeric value throws inside parseInt, and the catch leaves the current state as it was.
     */
    private void checkCanshowDiscuss() {
        try {
            int highSalary = Integer.parseInt(jobForm.salaryHigh);
            if (highSalary < 10) {
                isCanDiscuss = false;
                jobForm.isDiscuss = false;
                isShowSalaryDiscussCh.setChecked(false);
                discussViewFont.setAlpha(0.6f);
            } else {
                isCanDiscuss = true;
                discussViewFont.setAlpha(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers 12 to 99 salary months. Unlike the other pickers, it calls show() without checking
     * isShowing first.
     */
    private void choiceSalaryMonth() {
        final ArrayList<String> monthList = new ArrayList<>();
        for (int i = 12; i < 100; i++) {
            monthList.add(String.valueOf(i));
        }
        pickViewSingleOpt.setPicker(monthList);
        pickViewSingleOpt.setTitle(getString(R.string.salary_month_pick));
        //设置默认选择薪水个数 12->monthList[0]
        int optPos = Math.max(0, monthList.indexOf(jobForm.salaryMonth));
        pickViewSingleOpt.setSelectOptions(optPos);
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                jobForm.salaryMonth = monthList.get(options1);
                setText(salaryMonthTv, getString(jobForm.salaryMonth, getString(R.string.salary_month_unit)));
                return true;
            }
        });
        pickViewSingleOpt.show();
    }

    /**
     * Loads the advantage tags from the server behind a loading dialog. On success it opens the
     * selector with the current picks and a limit of 16. The result comes back as an LDEvent.
     */
    private void choiceJobAdvantage() {
        showLoadingDialog(1, getString(R.string.job_advantage_loading));
        new PublishOrEdiJobModel(getActivity()).getJobAdvantage(new ModelCallback<ArrayList<NameCodeForm>>() {
            @Override
            public void success(ArrayList<NameCodeForm> nameCodeForms) {
                hideLoadingView();
                // 跳转
                Intent intent = new Intent(getActivity(), LDActivity.class);
                intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, nameCodeForms);
                intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedLD);
                intent.putExtra(ChoiceConstant.FLAG_MAXSELECT, 16);
                openActivity(intent);
            }

            @Override
            public void failed() {
                hideLoadingView();
            }
        });
    }

    /**
     * Unlike the job-title handler, it uses the names delivered in the event directly, with no
     * local lookup. Names are comma-joined into tag, codes go into tagCodes, and the selection is
     * replaced.
     */
    public void onEvent(LDEvent event) {
        ArrayList<NameCodeForm> list = event.mData;
        StringBuilder builder = new StringBuilder();
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            builder.append(form.getName());
            if (i < list.size() - 1) {
                builder.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.tag = builder.toString();
        jobForm.tagCodes = codes;
        setText(jobAdvantageTv, jobForm.tag);
        selectedLD.clear();
        selectedLD.addAll(list);
    }

    /**
     * Opens the description editor prefilled with any existing text and limits input to between 30
     * and 10000 characters. The result returns as a JobDecEvent.
     */
    private void inputDesc() {
        Intent intent = new Intent(getActivity(), JobDecActivity.class);
        if (!TextUtils.isEmpty(jobForm.describe)) {
            intent.putExtra(ChoiceConstant.FLAG_CONTENT, jobForm.describe);
        }
        intent.putExtra(ChoiceConstant._MIN_INPUT, 30);
        intent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.job_description));
        intent.putExtra(ChoiceConstant._MAX_INPUT, 10000);
        intent.putExtra(ChoiceConstant.INPUT_HINT, getString(R.string.job_description_hint));
        openActivity(intent);
    }

    public void onEvent(JobDecEvent event) {
        jobForm.describe = event.desc;
        setText(jobDescriptionTv, jobForm.describe);
    }

    /**
     * Offers a feedback period of 1 to 10, stored as the chosen string and shown with its unit.
     */
    private void choiceFeedTime() {
        final ArrayList<String> feedList = new ArrayList<>(10);
        for (int i = 1; i <= 10; i++) {
            feedList.add(String.valueOf(i));
        }
        pickViewSingleOpt.setPicker(feedList);
        pickViewSingleOpt.setTitle(getString(R.string.feed_back_time_opt));
        int optPos = Math.max(0, feedList.indexOf(jobForm.feedbackPeriod));
        pickViewSingleOpt.setSelectOptions(optPos);
        pickViewSingleOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String value = feedList.get(options1);
                jobForm.feedbackPeriod = value;
                setText(feedbackTimeTv, getString(value, getString(R.string.feed_back_time_unit)));
                return true;
            }
        });
        if (!pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.show();
        }
    }

    /**
     * Emails are kept per location, so a location has to be chosen first. Otherwise the editor
     * opens with the current per-location entries.
     */
    private void inputEmail() {
        if (Global.isEmptyList(jobForm.dqCodes)) {
            LPAlert.showToast(getString(R.string.please_choice_dp));
        } else {
            Intent intent = new Intent(getActivity(), AddEmailActivity.class);
            intent.putParcelableArrayListExtra(AddEmailActivity.EXTRA_EMAILS, selectedEmails);
            startActivity(intent);
        }
    }

    /**
     * Replaces both jobForm.emailList and the local copy with the edited entries, and shows the
     * shortened summary from getEmailStr.
     */
    public void onEvent(EmailEvent event) {
        List<EJobEmailForm> list = event.mData;
        jobForm.emailList = list;
        resumeReceiveEmailTv.setText(getEmailStr(jobForm));
        this.selectedEmails.clear();
        this.selectedEmails.addAll(list);
    }

    /**
     * Builds ages 20 to 65 in steps of 5, which gives ten values, for both ends. Utils.checkAge
     * decides whether a pair is accepted. An accepted pair is stored and shown as "low - high"
     * with the age unit on each side. The picker shows the "to" label between the columns.
     */
    private void choiceAge() {
        final ArrayList<String> lowYearData = new ArrayList<>();
        final ArrayList<String> highYearData = new ArrayList<>();
        for (int i = 20; i <= 65; i += 5) {
            lowYearData.add(String.valueOf(i));
            highYearData.add(String.valueOf(i));
        }
        ArrayList<ArrayList<String>> highYearData2 = new ArrayList<>();
        highYearData2.add(highYearData);
        pickViewTwoOpt.setPicker(lowYearData, highYearData2, false);
        pickViewTwoOpt.setTitle(getString(R.string.pick_age_title));
        pickViewTwoOpt.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(int options1, int option2, int options3) {
                String lowAge = lowYearData.get(options1);
                String highAge = highYearData.get(option2);
                if (Utils.checkAge(lowAge, highAge)) {
                    jobForm.ageLow = lowAge;
                    jobForm.ageHigh = highAge;
                    setText(ageTv, getLowHighStr(lowAge, getString(R.string.age_unit), highAge, getString(R.string.age_unit)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        int optPos1 = Math.max(0, lowYearData.indexOf(jobForm.ageLow));
        int optPos2 = Math.max(0, highYearData.indexOf(jobForm.ageHigh));
        pickViewTwoOpt.setSelectOptions(optPos1, optPos2);
        pickViewTwoOpt.setLabel(getString(R.string.to));
        if (!pickViewTwoOpt.isShowing()) {
            pickViewTwoOpt.show();
        }
    }

    /**
     * Takes the options from the sex string array and stores the chosen display string itself, not
     * a code. The default is matched by that same string.
     */
    private void choiceSex() {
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
                String value = sexList.get(options1);
                jobForm.sex = value;
                setText(sexTv, value);
                return true;
            }
        });
        if (!pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.show();
        }
    }

    /**
     * Opens the language selector with the local language list and the current picks. The result
     * returns as an LgEvent.
     */
    private void choiceLanguage() {
        Intent intent = new Intent(getActivity(), LgActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedLg);
        intent.putExtra(ChoiceConstant.TITLE_DATA, getString(R.string.choice_lg));
        ArrayList<NameCodeForm> source = CommonDataManager.getInstance().getLanguageList();
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, source);
        openActivity(intent);
    }

    /**
     * Stores the names comma-joined and also as code/name pairs in KeyValueForm objects.
     * refreshInfo reads those pairs back through getNameCodeForm.
     */
    public void onEvent(LgEvent event) {
        List<NameCodeForm> list = event.mData;
        StringBuilder builder = new StringBuilder();
        ArrayList<KeyValueForm> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            builder.append(form.getName());
            if (i < list.size() - 1) {
                builder.append(",");
            }
            KeyValueForm keyValueForm = new KeyValueForm();
            keyValueForm.code = form.getCode();
            keyValueForm.name = form.getName();
            codes.add(keyValueForm);
        }
        jobForm.language = builder.toString();
        jobForm.languageCodes = codes;
        setText(languageTv, jobForm.language);
        selectedLg.clear();
        selectedLg.addAll(list);
    }

    /**
     * Opens the industry selector used for the preferred-major row, with a limit of 5. The result
     * returns as an IndustryEvent.
     */
    private void choiceIndustry() {
        Intent intent = new Intent(getActivity(), IndustryChoiceActivity.class);
        intent.putParcelableArrayListExtra(ChoiceConstant.SELECT_DATA, selectedIndustry);
        ArrayList<NameCodeForm> industryList = CommonDataManager.getInstance().getIndustryList();
        intent.putParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA, industryList);
        intent.putExtra(ChoiceConstant.FLAG_MAXSELECT, 5);
        openActivity(intent);
    }

    /**
     * Joins the chosen names into the industry text, keeps the codes in order and replaces the
     * local selection.
     */
    public void onEvent(IndustryEvent event) {
        List<NameCodeForm> list = event.mData;
        StringBuilder builder = new StringBuilder();
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NameCodeForm form = list.get(i);
            builder.append(form.getName());
            if (i < list.size() - 1) {
                builder.append(",");
            }
            codes.add(form.getCode());
        }
        jobForm.industryCodes = codes;
        jobForm.industry = builder.toString();
        setText(hopeMajorTv, jobForm.industry);
        selectedIndustry.clear();
        selectedIndustry.addAll(list);
    }

    /**
     * Lets the presenter tell publish mode (1) from edit mode.
     */
    @Override
    public int getFromType() {
        return from;
    }

    @Override
    public long getJobId() {
        return jobId;
    }

    /**
     * Shows a one-button alert. Confirming it finishes the host activity, so this is used for
     * messages after which the form cannot continue.
     */
    @Override
    public void showAlert(String msg) {
        LPAlert.showSingleAlert(getActivity(), getString(R.string.tips), msg, getString(R.string.ok), new OnDialogListener() {
            @Override
            public void execute() {
                getActivity().finish();
            }
        });
    }

    /**
     * Casts the host to PublishOrEditBJobActivity, so this fragment works only inside it. A
     * missing mainButton or a code of "0" hides the commit button; any other code shows it with
     * the server's label.
     */
    @Override
    public void setInfo(BJobForm info) {
        jobForm = info;
        PublishOrEditBJobActivity activity = (PublishOrEditBJobActivity) getActivity();
        activity.setCanSaveDraftShow(info.lessButton);
        if (jobForm.mainButton != null && !"0".equals(jobForm.mainButton.code)) {
            commitTv.setVisibility(View.VISIBLE);
            commitTv.setText(jobForm.mainButton.name);
            commitTv2.setText(jobForm.mainButton.name);
        } else {
            commitTv.setVisibility(View.GONE);
        }

        // Runs only after jobForm has been replaced, because refreshInfo reads every field from
        // it.
        refreshInfo();
    }


    /**
     * Fills the views first. setText skips empty values, so rows without data keep their hint
     * text. It then rebuilds the selection lists from the stored codes so that the selectors open
     * with the right items preselected. Only selectedJobTitle is cleared before it is refilled.
     */
    private void refreshInfo() {
        //1.控件的展示，控件设置是否可编辑
        //职位名称
        if (isNoEditable("jobName", jobForm)) {
            jobNameEdi.setVisibility(View.GONE);
            jobNameTv.setVisibility(View.VISIBLE);
            jobNameTv.setText(jobForm.jobName);
        } else {
            jobNameEdi.setVisibility(View.VISIBLE);
            jobNameTv.setVisibility(View.GONE);
            jobNameEdi.setText(jobForm.jobName);
            setEdiSelection(jobNameEdi);
        }
        //职业能力
        setText(vocationalAbilityTv, jobForm.jobTitle);
        //所属部门
        setText(departmentKindTv, jobForm.dept);
        //工作地点
        setText(jobPositionTv, jobForm.dq);
        if (jobForm.dqCodes != null && jobForm.dqCodes.size() == 1 && !Utils.isForeignDq(jobForm.dqCodes.get(0))) {
            jobPositionDetail.setVisibility(View.VISIBLE);
            setText(jobPositionDetailTv, jobForm.address);
        } else {
            jobPositionDetail.setVisibility(View.GONE);
        }
        //工作经验
        String workYear = jobForm.workyears;
        // "0" is the no-limit value written by choiceWorkYears, so it is shown as the label
        // instead of "0" plus a suffix.
        if ("0".equals(workYear)) {
            workYear = getString(R.string.no_limit);
            setText(workYearsTv, workYear);
        } else {
            setText(workYearsTv, getString(workYear, getString(R.string.year_and_more)));
        }
        //学历要求
        if (jobForm.edulevel != null && getString(R.string.no_limit).equals(jobForm.edulevel.trim())) {
            setText(eduLevelTv, getString(jobForm.edulevel, ""));
        } else {
            setText(eduLevelTv, getString(jobForm.edulevel, getString(R.string.and_more)));
        }
        //薪资区间
        setText(salaryTv, getLowHighStr(jobForm.salaryLow, "k", jobForm.salaryHigh, "k"));
        // Runs before the negotiable box is set below. A stored upper salary under 10 therefore
        // clears jobForm.isDiscuss first, and the box ends up unchecked.
        checkCanshowDiscuss();
        //薪资月数
        setText(salaryMonthTv, getString(jobForm.salaryMonth, getString(R.string.salary_month_unit)));
        //职位标签
        setText(jobAdvantageTv, jobForm.tag);
        //职位描述
        setText(jobDescriptionTv, jobForm.describe);
        //反馈周期
        setText(feedbackTimeTv, getString(jobForm.feedbackPeriod, getString(R.string.feed_back_time_unit)));
        //接收邮箱
        setText(resumeReceiveEmailTv, getEmailStr(jobForm));
        majorRequireEdi.setText(jobForm.special);
        setEdiSelection(majorRequireEdi);
        isFullTimeCh.setChecked(jobForm.isTz);
        setText(ageTv, getLowHighStr(jobForm.ageLow, getString(R.string.old), jobForm.ageHigh, getString(R.string.old)));
        setText(sexTv, jobForm.sex);
        setText(languageTv, jobForm.language);
        setText(hopeMajorTv, jobForm.industry);
        reportSuperiorEdi.setText(jobForm.report);
        setEdiSelection(reportSuperiorEdi);
        subPersonNumEdi.setText(jobForm.subordinate);
        setEdiSelection(subPersonNumEdi);
        isOnlyMatchCh.setChecked(jobForm.isFilterApply);
        isSecretJobCh.setChecked(jobForm.isPrivacy);
        isShowSalaryDiscussCh.setChecked(jobForm.isDiscuss);

        //2.选择后返回数据的重新设置
        //职业能力
        selectedJobTitle.clear();
        // Codes are resolved through local data. Null codes and codes with no local entry are
        // skipped.
        if (!Global.isEmptyList(jobForm.jobTitleCodes)) {
            for (int i = 0; i < jobForm.jobTitleCodes.size(); i++) {
                if (jobForm.jobTitleCodes.get(i) != null) {
                    NameCodeForm form = CommonDataManager.getInstance().getJobInfoByCode(jobForm.jobTitleCodes.get(i));
                    if (form != null) {
                        selectedJobTitle.add(form);
                    }
                }
            }
        }
        // 3.工作地点
        if (!Global.isEmptyList(jobForm.dqCodes)) {
            String code;
            for (int i = 0; i < jobForm.dqCodes.size(); i++) {
                code = jobForm.dqCodes.get(i);
                if (Utils.isForeignDq(code)) {
                    selectedDq.add(CommonDataManager.getInstance().getForeignDqInfoByCode(code));
                } else {
                    selectedDq.add(CommonDataManager.getInstance().getChinaDqInfoByCode(code));
                }
            }
        }
        // 4.岗位标签
        if (!Global.isEmptyList(jobForm.tagCodes)) {
            for (int i = 0; i < jobForm.tagCodes.size(); i++) {
                if (jobForm.tagCodes.get(i) != null) {
                    NameCodeForm form = new NameCodeForm();
                    form.setCode(jobForm.tagCodes.get(i));
                    selectedLD.add(form);
                }
            }
        }
        //5.接收邮箱
        if (!Global.isEmptyList(jobForm.emailList)) {
            selectedEmails.addAll(jobForm.emailList);
        }

        //6.语言要求
        if (!Global.isEmptyList(jobForm.languageCodes)) {
            for (int i = 0; i < jobForm.languageCodes.size(); i++) {
                if (jobForm.languageCodes.get(i) != null) {
                    KeyValueForm keyValueForm = jobForm.languageCodes.get(i);
                    NameCodeForm form = keyValueForm.getNameCodeForm();
                    selectedLg.add(form);
                }
            }
        }
        //7.期望专业
        if (!Global.isEmptyList(jobForm.industryCodes)) {
            for (int i = 0; i < jobForm.industryCodes.size(); i++) {
                if (jobForm.industryCodes.get(i) != null) {
                    String code = jobForm.industryCodes.get(i);
                    NameCodeForm form = CommonDataManager.getInstance().getIndustryInfoByCode(code);
                    if (form != null) {
                        selectedIndustry.add(form);
                    }
                }
            }
        }
    }

    /**
     * Sets the text only when it is non-empty and switches it to the normal text colour. An empty
     * value leaves the hint and its colour in place.
     */
    private void setText(TextView textView, String info) {
        if (!TextUtils.isEmpty(info)) {
            textView.setText(info);
            textView.setTextColor(getColor(R.color.text_333));
        }
    }

    /**
     * A field is locked only when the server's notEditFields list names it. A null form or a null
     * list means the field can be edited.
     */
    private boolean isNoEditable(String field, BJobForm info) {
        boolean result = false;
        if (info != null && info.notEditFields != null) {
            result = info.notEditFields.contains(field);
        }
        return result;
    }

    /**
     * Joins every email with commas and stops as soon as the text passes 50 characters, then
     * removes the trailing comma. For example, with 30-character addresses the first gives 31
     * characters and the second gives 62, which stops the loop and leaves 61 characters. A null
     * emailList gives "".
     */
    private String getEmailStr(BJobForm info) {
        StringBuilder builder = new StringBuilder();
        if (info.emailList != null) {
            outer:
            for (EJobEmailForm e : info.emailList) {
                // Checked before each location so that a long summary ends without visiting the
                // remaining entries.
                if (builder.length() > 50) {
                    break;
                }
                if (e.emails != null) {
                    for (String email : e.emails) {
                        builder.append(email).append(",");
                        if (builder.length() > 50) {
                            break outer;
                        }
                    }
                }
            }
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    //拼接区间的高低值
    private String getLowHighStr(String low, String lowUnit, String high, String highUnit) {
        // For example, ("8","k","15","k") gives "8k - 15k", only a high of "15" gives "15k", and
        // when both values are empty the row gets "" and keeps its hint.
        if (TextUtils.isEmpty(low) && TextUtils.isEmpty(high)) {
            return "";
        } else if (TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
            return high + highUnit;
        } else if (!TextUtils.isEmpty(low) && TextUtils.isEmpty(high)) {
            return low + lowUnit;
        } else {
            return low + lowUnit + " - " + high + highUnit;
        }
    }

    /**
     * Appends the unit only to a non-empty value, so an unset field gives "" instead of a bare
     * unit.
     */
    private String getString(String str, String units) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str + units;
        }
    }

    /**
     * In publish mode the read-only name is hidden, the optional section sits collapsed behind its
     * toggle and the commit button is shown. In edit mode the optional section is always open and
     * the toggle is hidden. setInfo can later change the commit button again according to
     * mainButton.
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
     * Toggles the optional section and the selected state of the toggle. Each direction logs a
     * different event code through TLogManager.
     */
    private void showOrHideMoreInfo() {
        if (moreInfo.getVisibility() == View.VISIBLE) {
            moreInfo.setVisibility(View.GONE);
            inputMoreInfoTv.setSelected(false);
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010155");
        } else {
            // Scrolls only after moreInfo has been laid out. The listener removes itself so it
            // runs once. Returning false skips that one frame. The scroll amount is the scroll
            // view height minus the toggle row and 17dp, e.g. 47 px at a density of 2.75.
            moreInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    moreInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                    int scrollY = scrollView.getScrollY();
                    int space17dp = (int) (getResources().getDisplayMetrics().density * 17);
                    int height = scrollView.getHeight() - inputMoreInfoParent.getHeight() - space17dp;
                    scrollView.smoothScrollTo(0, scrollY + height);
                    return false;
                }
            });
            moreInfo.setVisibility(View.VISIBLE);
            inputMoreInfoTv.setSelected(true);
            TLogManager.addLogRequest(getContext(), LPInfo.TLOG_C, "C000010154");
        }
    }

    /**
     * Clears a field that holds only whitespace. Otherwise it moves the cursor to the end of the
     * text.
     */
    private void setEdiSelection(EditText editText) {
        String str = editText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            editText.setText("");
        } else {
            editText.setSelection(editText.length());
        }
    }


    /**
     * Shows the full-height loading view instead of building a dialog, so callers always get null
     * back.
     */
    @Override
    public Dialog showLoadingDialog() {
        marginStatusView(0, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        showLoadingView(R.string.loading_model);
        return null;
    }

    /**
     * Copies the typed text into jobForm before validation, so what the user typed is what gets
     * checked. Checkbox states are read only once validation passes. The loading text names the
     * server's button label when there is one. On success the result is posted as a sticky event,
     * which the success screen can still read after it starts; then a FinishEvent is posted, the
     * success screen opens and the host finishes. Both callbacks do nothing when the fragment is
     * no longer attached.
     */
    private void commitForm() {
        getEdiValue();
        if (checkCanCommit()) {
            getCheckBoxValue();
            String msg = getString(R.string.job_publishing2);
            if (jobForm!=null && jobForm.mainButton!=null && !TextUtils.isEmpty(jobForm.mainButton.name)) {
                msg = getResources().getString(R.string.job_publishing, jobForm.mainButton.name);
            }
            showLoadingDialog(1, msg);
            new PublishOrEdiJobModel(getContext()).publishJob(jobForm, new ModelCallback<PublishResult>() {
                @Override
                public void success(PublishResult result) {
                    if (getActivity() != null) {
                        shouldRefreshManageJob = true;
                        hideLoadingView();
                        EventBus.getDefault().postSticky(new PublishResultEvent(result.data));
                        EventBus.getDefault().post(new FinishEvent(0));
                        Intent intent = new Intent(getActivity(), PublishJobSuccessActivity.class);
                        openActivity(intent);
                        getActivity().finish();
                    }
                }

                @Override
                public void failed() {
                    if (getActivity() != null) {
                        hideLoadingView();
                    }
                }
            });
        }
    }

    /**
     * Uses the same reading and validation as commitForm but saves instead of publishing. The
     * returned jobId is stored in jobForm, so a later save or publish refers to the saved job. The
     * fragment stays open and only posts a FinishEvent.
     */
    public void onSaveClick() {
        getEdiValue();
        if (checkCanCommit()) {
            getCheckBoxValue();
            showLoadingDialog(1, getString(R.string.job_saving));
            new PublishOrEdiJobModel(getContext()).save(jobForm, new ModelCallback<SaveJobResult>() {
                @Override
                public void success(SaveJobResult saveJobResult) {
                    if (getActivity() != null) {
                        jobForm.jobId = saveJobResult.data.jobId;
                        hideLoadingView();
                        shouldRefreshManageJob = true;
                        EventBus.getDefault().post(new FinishEvent(0));
                    }
                }

                @Override
                public void failed() {
                    if (getActivity() != null) {
                        hideLoadingView();
                    }
                }
            });
        }
    }

    /**
     * Checks the rules in order and stops at the first failure. Each failure shows one toast, and
     * for required fields it also turns the row title colour_ff5500, which onTouch resets later.
     * The job name must not contain a phone number or email and must pass Utils.isSameIn. An
     * address is required only while its row is visible. Reporting line and subordinate count are
     * checked only when filled in: the first must pass Utils.isEnglishOrChinese and the second
     * must be all digits.
     */
    private boolean checkCanCommit() {
        boolean result = false;
        if (TextUtils.isEmpty(jobForm.jobName)) {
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
            LPAlert.showToast(getString(R.string.dept_can_not_null));
            deptTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.dq)) {
            LPAlert.showToast(getString(R.string.dq_can_not_null));
            jobPosTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (jobPositionDetail.getVisibility() == View.VISIBLE && TextUtils.isEmpty(jobForm.address)) {
            LPAlert.showToast(getString(R.string.address_can_not_null));
            addressTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.workyears)) {
            LPAlert.showToast(getString(R.string.work_years_can_not_null));
            workYearsTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.edulevel)) {
            LPAlert.showToast(getString(R.string.edu_level_can_not_null));
            eduLevelTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.salaryLow) || TextUtils.isEmpty(jobForm.salaryHigh)) {
            LPAlert.showToast(getString(R.string.salary_can_not_null));
            salaryTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.salaryMonth)) {
            LPAlert.showToast(getString(R.string.salary_month_can_not_null));
            salaryMonthTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.tag)) {
            LPAlert.showToast(getString(R.string.tag_can_not_null));
            jobAdvantageTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.describe)) {
            LPAlert.showToast(getString(R.string.desc_can_not_null));
            jobDescTitleTv.setTextColor(getColor(R.color.color_ff5500));
        } else if (TextUtils.isEmpty(jobForm.feedbackPeriod)) {
            LPAlert.showToast(getString(R.string.feed_period_can_not_null));
            feedbackTimeTitleTv.setTextColor(getColor(R.color.color_ff5500));

        } else if (!TextUtils.isEmpty(jobForm.report) && !Utils.isEnglishOrChinese(jobForm.report)) {
            LPAlert.showToast(getString(R.string.report_must_eng_chin));
        } else if (!TextUtils.isEmpty(jobForm.subordinate) && !TextUtils.isDigitsOnly(jobForm.subordinate)) {
            LPAlert.showToast(getString(R.string.sub_only_digit));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Copies the four checkbox states into jobForm just before submission.
     */
    private void getCheckBoxValue() {
        jobForm.isTz = isFullTimeCh.isChecked();
        jobForm.isFilterApply = isOnlyMatchCh.isChecked();
        jobForm.isPrivacy = isSecretJobCh.isChecked();
        jobForm.isDiscuss = isShowSalaryDiscussCh.isChecked();
    }

    /**
     * A locked job name is not read back, so the server-provided name stays. The other three
     * fields are trimmed and stored even when empty.
     */
    private void getEdiValue() {
        if (!isNoEditable("jobName", jobForm)) {
            jobForm.jobName = jobNameEdi.getText().toString().trim();
        }
        jobForm.special = majorRequireEdi.getText().toString().trim();
        jobForm.report = reportSuperiorEdi.getText().toString().trim();
        jobForm.subordinate = subPersonNumEdi.getText().toString().trim();
    }

    /**
     * Balances the registration made in initUI, so no more events reach this fragment once its
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Returns true when a visible picker was dismissed, meaning the back press was consumed. It
     * returns false so the host can carry on with its normal back handling.
     */
    public boolean onBackPressed() {
        boolean result = true;
        if (pickViewSingleOpt.isShowing()) {
            pickViewSingleOpt.dismiss();
        } else if (pickViewTwoOpt.isShowing()) {
            pickViewTwoOpt.dismiss();
        } else {
            result = false;
        }
        return result;
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Posts SaveAndPublishEvent only after a successful publish or save, so listeners are told
     * that the job data changed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldRefreshManageJob) {
            EventBus.getDefault().post(new SaveAndPublishEvent(0));
        }
    }
}
