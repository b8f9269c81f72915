/*
 * Presenter for the search-tag screen that keeps a popular-tag list and a most-recent-first
 * history list and shows both through the view. Tags are shown only once the history list exists,
 * so a popular-tag result that arrives first waits for it. searchTag and clearHistory edit the
 * history in memory and set historyChanged. The model is asked to save the history only when that
 * flag is set, through loadHistoryTags, which destroy calls before cancelling requests and
 * dropping the context.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class PaperSearchTagPresenter extends PaperSearchTagMvpContract.PaperSearchTagPresenter implements PaperSearchTagModel.OnPaperSearchTagLoadListener {

    private final PaperSearchTagModel model;

    private List<String> historyTags;

    private List<String> popularTags;

    /**
     * Set by any history edit; decides whether loadHistoryTags writes the list back.
     */
    private boolean historyChanged = false;

    private Context context;

    private final String tag = PaperSearchTagPresenter.class.getSimpleName();

    public PaperSearchTagPresenter(Context context, int type, SubjectBean subject) {
        this.context = context;
        model = new PaperSearchTagModel(type, subject, this);
    }

    @Override
    public void loadPopularTags() {
        model.requestHistoryCategories(context);
    }

    @Override
    public void loadHistoryTags() {
        if (historyChanged) {
            model.saveHistoryCategories(context, historyTags);
        }
    }

    @Override
    public void destroy() {
        loadHistoryTags();
        // Requests are cancelled by the context's hash string, so this must run before context is
        // cleared; no method that uses context may be called after destroy.
        EngineManager.getInstance().getNetworkManager().cancelByTag(String.valueOf(context.hashCode()), CancelReason.CANCEL_REASON_USER);
        context = null;
        super.destroy();
    }

    @Override
    public void onHistoryTagLoadSuccess(List<String> history) {
        Logger.log(tag, "onHistoryTagLoadSuccess :" + history);
        // A null history is replaced by an empty list, which still counts as loaded for the
        // popular-tag path.
        if(history == null){
            historyTags = new ArrayList<>();
        }else{
            historyTags = history;
        }
        if (getView() != null) {
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public void onLoadTagsFail(Boolean isHistory, String errMsg) {
        Logger.log(tag, "onLoadTagsFail :" + errMsg);
        // Before the history is loaded there is nothing to show, so the failure is only logged.
        if(getView() != null && historyTags != null){
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public void onPopularTagLoadSuccess(List<String> tags) {
        Logger.log(tag, "onPopularTagLoadSuccess :" + tags);
        if(tags == null){
            popularTags = new ArrayList<>();
        }else{
            popularTags = tags;
        }
        if (historyTags != null && getView() != null) {
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public boolean searchTag(String tag) {
        if(TextUtils.isEmpty(tag)){
            return false;
        }
        if (historyTags == null) {
            historyTags = new ArrayList<>();
        }
        // History holds at most 10 entries with the newest first. A tag already at the front
        // changes nothing and returns false; one further back moves to the front. Example: full
        // list [a..j] plus new tag k drops j and gives [k, a..i].
        if (historyTags.contains(tag)) {
            int index = historyTags.indexOf(tag);
            if (index == 0) {
                return false;
            } else {
                historyTags.remove(index);
                historyTags.add(0, tag);
            }
        } else {
            if(historyTags.size() == 10){
                historyTags.remove(9);
            }
            historyTags.add(0, tag);
        }
        if (!historyChanged) {
            historyChanged = true;
        }
        getView().showTags(popularTags, historyTags);
        return true;
    }

    @Override
    public void clearHistory() {
        if (historyTags != null) {
            historyTags.clear();
            historyChanged = true;
            getView().showTags(popularTags, historyTags);
        }
    }

}
