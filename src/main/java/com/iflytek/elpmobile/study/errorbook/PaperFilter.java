/*
 * Shows a list of error-book papers for one subject and reports the one the user picks. When the
 * view is first created, the subject code and paper count come from the fragment arguments, and
 * the papers are fetched over the network. A non-empty JSON result fills a single-choice list. An
 * empty result, a parse error or a failure shows the no-data layout. The finish button passes the
 * highlighted paper's id, creation time and name to the registered OnPaperSelectListener.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaper;

import java.util.ArrayList;
import java.util.List;

public class PaperFilter extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;

    private ListView listView;

    private Button finishButton;

    private LinearLayout noDataLayout;

    private PaperAdapter adapter;

    private String subjectCode;

    private int paperCount = 10;

    private OnPaperSelectListener paperSelectListener;

    /**
     * Reads the "subjectCode" and "paperCount" arguments. Without arguments, or without a
     * "paperCount" entry, the count stays at its default of 10. It then finds the list, no-data
     * layout and finish button, and wires their listeners. It must run before loadPapers and
     * setNoDataVisible, which use these views.
     */
    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectCode = bundle.getString("subjectCode");
            paperCount = bundle.getInt("paperCount", paperCount);
        }

        listView = (ListView) rootView.findViewById(R.id.listView);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
        finishButton = (Button) rootView.findViewById(R.id.button_finish);

        finishButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * An empty or null subject code returns at once with no request, so neither the list nor the
     * no-data layout is changed. The count goes to the request as a decimal string, for example 10
     * becomes "10".
     */
    private void loadPapers(String subjectCode, int count) {
        if (TextUtils.isEmpty(subjectCode)) return;

        AppEngine.getInstance().getNetworkManager().fetchPaperCount(
                mContext, subjectCode, String.valueOf(count),
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List<ErrorBookPaper> papers = parsePapers(data);
                        if (papers != null && papers.size() > 0) {
                            showPapers(papers);
                        } else {
                            setNoDataVisible(true);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        setNoDataVisible(true);
                        ToastUtils.showToast(PaperFilter.this.getContext(), msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onErrorWithData(int errCode, String errDesc, Object tag) {
                        // Passes the error code, description and tag to
                        // CallbackUtils.notifyCallback, with this callback as its first argument.
                        CallbackUtils.notifyCallback(this, errCode, errDesc, tag);
                    }
                }
        );
    }

    /**
     * Only the first call creates the adapter. A later call re-attaches the existing adapter and
     * keeps its original list.
     */
    private void showPapers(List<ErrorBookPaper> papers) {
        if (adapter == null) {
            adapter = new PaperAdapter(getContext(), papers);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Parses data.toString() as a JSON array of ErrorBookPaper with Gson. It returns null for null
     * data or when parsing throws, so callers treat both the same as an empty list.
     */
    private List<ErrorBookPaper> parsePapers(Object data) {
        if (data == null) return null;
        List<ErrorBookPaper> papers = new ArrayList<>();
        try {
            papers = new Gson().fromJson(data.toString(), new TypeToken<List<ErrorBookPaper>>(){}.getType());
            return papers;
        } catch (Exception e) {
            // malformed data is treated as no result
        }
        return null;
    }

    /**
     * Shows either the finish button or the no-data layout, never both, so there is no finish
     * action without papers.
     */
    private void setNoDataVisible(boolean visible) {
        if (visible) {
            finishButton.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else {
            finishButton.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until papers have been shown. Because the adapter's selection starts at 0,
     * pressing finish without tapping a row reports the first paper.
     */
    private void submitSelection() {
        if (adapter == null) return;
        ErrorBookPaper paper = (ErrorBookPaper) adapter.getSelectedPaper();
        if (this.paperSelectListener != null) {
            this.paperSelectListener.onPaperSelected(paper.topicSetId, paper.createPaperTime, paper.topicSetName);
        }
    }

    public void setOnPaperSelectListener(OnPaperSelectListener listener) {
        this.paperSelectListener = listener;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_finish) {
            submitSelection();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The inflated view is cached, so the views are set up and the papers loaded only on the
        // first call. A repeat call reuses the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.paper_filter_layout, container, false);
            initView();
            loadPapers(subjectCode, paperCount);
        }
        // An Android view can have only one parent, so the cached view is detached from its old
        // container before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing. Otherwise the selection moves and
        // the list redraws, so bindView recolours both the old and the new row.
        if (adapter.getSelectedPosition() != position) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetInvalidated();
        }
    }

    public interface OnPaperSelectListener {
        void onPaperSelected(String id, long paperTime, String name);
    }

    /**
     * Single-choice adapter over the parsed papers. selectedPosition is the one row drawn
     * highlighted and the row submitSelection reports.
     */
    class PaperAdapter extends BaseAdapter {

        private ViewHolder2 holder;

        private List<ErrorBookPaper> papers = new ArrayList<>();

        private Context context;

        private int selectedPosition = 0;

        public PaperAdapter(Context context, List<ErrorBookPaper> papers) {
            this.papers = papers;
            this.context = context;
        }

        @Override
        public int getCount() {
            return papers.size();
        }

        @Override
        public Object getItem(int position) {
            return papers.get(position);
        }

        public Object getSelectedPaper() {
            return papers.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder field is set in both branches before bindView, because bindView writes
            // through that shared field rather than through a parameter.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_errorbook_paper_filter, null);
                holder = new ViewHolder2();
                holder.position = position;
                holder.nameView = (TextView) convertView.findViewById(R.id.paper_name);
                convertView.setTag(holder);
                bindView(position, convertView);
            } else {
                holder = (ViewHolder2) convertView.getTag();
                holder.position = position;
                bindView(position, convertView);
            }
            return convertView;
        }

        /**
         * A paper with an empty or null name gets an empty string, so a recycled row never shows
         * the previous paper's name.
         */
        private void bindView(int position, View convertView) {
            ErrorBookPaper paper = papers.get(position);
            if (!TextUtils.isEmpty(paper.topicSetName)) {
                holder.nameView.setText(paper.topicSetName);
            } else {
                holder.nameView.setText("");
            }
            // The selected row gets a fixed background and text colour. Every other row goes back
            // to the selector drawable and colour state list, undoing the fixed colours a recycled
            // row may still carry.
            if (selectedPosition == position) {
                holder.nameView.setBackgroundColor(Color.parseColor("#06c1ae"));
                holder.nameView.setTextColor(Color.parseColor("#ffffff"));
            }
            else {
                holder.nameView.setBackgroundResource(R.drawable.errorbook_paper_filter_selector);
                holder.nameView.setTextColor(getResources().getColorStateList(R.color.errorbook_paper_filter_text_selector));
            }
        }

        public class ViewHolder2 {
            public int position;
            public TextView nameView;
        }
    }

}
