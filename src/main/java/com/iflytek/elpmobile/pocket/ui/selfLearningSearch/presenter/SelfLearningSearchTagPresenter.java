/*
 * Keeps a per-user list of recent search tags, most recent first and capped at ten, stored in
 * SharedPreferences as a JSON string. The key is a fixed prefix plus the current user id. loadTags
 * reads the stored list into memory, saveTag moves or inserts a tag at the front and writes the
 * whole list back, and clearTags stores an empty string; each of them then reports to the view.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SearchTagContract;

import java.util.ArrayList;
import java.util.List;

public class SelfLearningSearchTagPresenter extends SearchTagContract.SearchTagPresenter
{

    private Context context;

    private List<String> tags;

    private final String tagKey = "self_learing_tag";

    public SelfLearningSearchTagPresenter(Context context)
    {
        this.context = context;
    }


    @Override
    public void clearTags()
    {
        // An empty string is what loadTags reads as having no history.
        SPUtils.getInstance().put(tagKey + UserManager.getInstance().getUserId(), "");
        if (tags != null)
        {
            tags.clear();
        }
        getView().onTagsCleared();
    }

    @Override
    public void loadTags()
    {
        try
        {
            String datas = SPUtils.getInstance().getString(tagKey + UserManager.getInstance().getUserId());
            List<String> loadTags = null;
            if (!TextUtils.isEmpty(datas))
            {
                loadTags = GsonUtils.fromJson(datas, new TypeToken<List<String>>() {
                }.getType());
            }
            // Empty storage or JSON that parses to null both yield an empty list, so the view is
            // never handed null.
            if (loadTags == null)
            {
                loadTags = new ArrayList<>();
            }
            tags = loadTags;
            getView().onTagsLoaded(tags);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void saveTag(String tag)
    {
        if (TextUtils.isEmpty(tag))
            return;
        if (tags == null)
            tags = new ArrayList<>();

        // Example with [a, b, c]: saving b gives [b, a, c]; saving a returns early with no write
        // and no callback; with ten tags, a new tag drops the tenth and goes first.
        if (tags.contains(tag)) // 已存在，将最近点击的任务提前
        {
            int index = tags.indexOf(tag);
            if (index == 0)
            {
                return;
            }
            tags.remove(index);
            tags.add(0, tag);
        }
        else if (tags.size() == 10)  // 不存在 且已满10个任务
        {
            tags.remove(9); // 删除最后一个
            tags.add(0, tag);
        }
        else
        {
            tags.add(0, tag);
        }
        // 保存
        SPUtils.getInstance().put(tagKey + UserManager.getInstance().getUserId(), GsonUtils.toJson(tags));
        getView().onTagsSaved(tags);
    }
}
