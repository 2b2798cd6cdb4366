/*
 * Shows a selectable list of job statuses fetched through JobListModel.getJobStatus and reports
 * them to an OnJobStatusInitListener: onInit once with the first fetched list, onStatusSelected on
 * a tap or choicePublishing, and onInitError when a fetch fails. loadData can run before the view
 * exists; the results are then buffered in list and handed to the adapter when setRecyclerView
 * builds it. selectedInfo is shared by the fragment and its inner adapter and decides which row is
 * drawn as selected.
 */
package com.calrero.bhb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.bhb.BaseFragment;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.JobListModel;
import com.calrero.bhb.net.result.JobStatusResult;

import java.util.ArrayList;
import java.util.List;

// 职位状态选择Tab
public class JobStatusFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private JobStatusAdapter adapter;
    private OnJobStatusInitListener listener;
    private JobListModel model;
    /**
     * Buffer for statuses that arrive before the adapter exists; it is emptied once handed to the
     * adapter.
     */
    private List<JobStatusResult.JobStatusInfo> list = new ArrayList<>();
    /**
     * The highlighted status, matched with equals when rows are bound; it survives setItems
     * reloads.
     */
    private JobStatusResult.JobStatusInfo selectedInfo;
    /**
     * Ensures onInit fires only for the first successful fetch of this instance.
     */
    private boolean isInited;

    public static final JobStatusFragment getFragment(OnJobStatusInitListener listener) {
        JobStatusFragment fragment = new JobStatusFragment();
        fragment.setOnJobStatusInitListener(listener);
        return fragment;
    }

    private void setOnJobStatusInitListener(OnJobStatusInitListener listener) {
        this.listener = listener;
    }

    @Override
    public View initUI(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_job_status_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        setRecyclerView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new JobStatusAdapter(getActivity());
        // Moves buffered statuses into the adapter and selects the first one; on an empty buffer
        // setSelectedPos does nothing.
        adapter.addItems(list);
        adapter.setSelectedPos(0);
        recyclerView.setAdapter(adapter);
        list.clear();
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPos, int layoutPos, int viewType, long viewId) {
                // Taps always re-select and notify, even when the tapped row is already selected.
                JobStatusResult.JobStatusInfo info = adapter.getItem(adapterPos);
                adapter.setSelectedPos(adapterPos);
                if (listener != null) {
                    listener.onStatusSelected(info);
                }
            }
        });
    }

    /**
     * Created lazily because loadData may be called before initUI.
     */
    private void initModel() {
        if (model == null) {
            model = new JobListModel(getActivity());
        }
    }

    /**
     * Not called from within this class; the owner must call it to fetch or refresh the statuses.
     */
    public void loadData() {
        initModel();
        model.getJobStatus(new ModelCallback<JobStatusResult>() {
            @Override
            public void success(JobStatusResult result) {
                List<JobStatusResult.JobStatusInfo> list = result.data.list;
                if (!isInited) {
                    isInited = true;
                    if (listener != null) {
                        listener.onInit(list);
                    }
                }
                // A null adapter means initUI has not run yet, so the list is buffered for
                // setRecyclerView.
                if (adapter == null) {
                    JobStatusFragment.this.list.addAll(list);
                } else {
                    // The old selection stays highlighted only if the new list holds an item equal
                    // to it.
                    adapter.setItems(list);
                    if (selectedInfo == null) {
                        // As for buffered items: the first status, whose list is shown, is selected.
                        adapter.setSelectedPos(0);
                    }
                }
            }

            @Override
            public void failed() {
                if (listener != null) {
                    listener.onInitError();
                }
            }
        });
    }

    // 选中【发布中】
    public void choicePublishing() {
        // Selects the first item whose statusCode is CODE_FABUZHONG. When no item matches, nothing
        // changes and the listener is not called.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // adapter is created in initUI, so this loop requires the view to exist.
            JobStatusResult.JobStatusInfo info = adapter.getItem(i);
            if (info.statusCode == JobStatusResult.JobStatusInfo.CODE_FABUZHONG) {
                adapter.setSelectedPos(i);
                if (listener != null) {
                    listener.onStatusSelected(info);
                }
                break;
            }
        }
    }

    class JobStatusAdapter extends CommonRecyclerAdapter<JobStatusResult.JobStatusInfo> {

        public JobStatusAdapter(Context mContext) {
            super(mContext, R.layout.item_job_status);
        }

        @Override
        public RecyclerView.ViewHolder getHolder(View view, int viewType) {
            return new JobStatusHolder(view);
        }

        /**
         * An empty list or a pos at or past the size does nothing. Otherwise the old row, found
         * through indexOf, and the new row are rebound; for example, moving from 2 to 0 rebinds
         * rows 2 and 0.
         */
        public void setSelectedPos(int pos) {
            if (mDatas.size() > 0 && mDatas.size() > pos) {
                if (selectedInfo != null) {
                    int oldPos = mDatas.indexOf(selectedInfo);
                    if (oldPos >= 0) {
                        notifyItemChanged(oldPos);
                    }
                }
                selectedInfo = getItem(pos);
                notifyItemChanged(pos);
            }
        }

        class JobStatusHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public JobStatusHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.status_name);
            }
        }

        @Override
        public void convert(RecyclerView.ViewHolder holder, int position) {
            JobStatusResult.JobStatusInfo info = getItem(position);
            String name = info.statusName;
            // For example, a status named X with count 3 shows "X（3）" with full-width parentheses;
            // a zero count shows the bare name.
            if (info.statusCount > 0) {
                name = name + "（" + info.statusCount + "）";
            }
            JobStatusHolder jobStatusHolder = (JobStatusHolder) holder;
            jobStatusHolder.textView.setText(name);
            jobStatusHolder.textView.setSelected(info.equals(selectedInfo));
        }
    }

    /**
     * Implemented by the fragment's owner; the onInit list can be used to build pages before any
     * selection is made.
     */
    public interface OnJobStatusInitListener {
        void onInit(List<JobStatusResult.JobStatusInfo> list);

        void onStatusSelected(JobStatusResult.JobStatusInfo info);

        void onInitError();
    }
}
