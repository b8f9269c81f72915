/*
 * Shows a category tree, either textbook chapters or knowledge points, as a flat expandable list.
 * setupCategories or reloadCategories clears the cached nodes. It then either fetches the press's
 * book list first, to pick a book code from the student's cached selection, or goes straight to
 * the category request chosen by the category type. The JSON reply is parsed recursively: every
 * node is cached by its code in categoryMap, while only level-0 nodes enter categoryRoots, the
 * list the adapter shows. Tapping a row with children inserts them just below it or removes its
 * expanded descendants, and load outcomes go to the load listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.db.BookSelCacheManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 分类树数据展示控件
 */
public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener, CategoryView.CategoryClickListener {
    /**
     * 树加载完成的回调接口
     */
    public interface OnTreeLoadFinishedListener {
        /**
         * 加载完成通知
         */
        public void onLoadSuccess();

        /**
         * 加载失败通知
         */
        public void onLoadFailed();

        /**
         * 加载数据为空通知
         */
        public void onNoData();
    }

    /**
     * Adapter over categoryRoots, the rows currently visible; it reads the list live, so every
     * change to the list has to be followed by notifyDataSetChanged.
     */
    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categoryRoots.size();
        }

        @Override
        public CategoryInfo getItem(int position) {
            return categoryRoots.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are rebound below, so each bind resets both the data and the
                // listener.
                convertView = new CategoryView(context);
            }
            CategoryView v = (CategoryView) convertView;
            final CategoryInfo info = getItem(position);
            boolean noIndicator = true;
            // The last row always gets true; any other row gets true only when the next row is a
            // level-0 node and this row is deeper. E.g. current level 2 with next level 0 gives
            // true, while levels 0 and 0 give false, as do levels 1 and 1.
            if (position < getCount() - 1) {
                CategoryInfo nextInfo = getItem(position + 1);
                int curLevel = info.getCategoryLevel();
                int nextLevel = nextInfo.getCategoryLevel();
                noIndicator = nextLevel == 0 && nextLevel < curLevel;
            }
            v.bindData(info, noIndicator);
            // Category clicks from any row go to this view, which forwards them to the listener
            // given to setupCategories.
            v.setOnCategoryClickListener(CategoryTreeView.this);
            return v;
        }
    }

    private String gradeCode = null;
    private String subjectId = null;

    /**
     * Sent with the book category request; with useSubjectBook it is replaced by the code chosen
     * from the fetched book list.
     */
    private String bookCode = null;
    private String versionCode = null;

    /**
     * categoryMode分类模式，0为教材，1为知识点
     */
    private int categoryMode = 0;
    private ArrayList<CategoryInfo> categoryRoots = new ArrayList<CategoryInfo>();    // 当前展示的结点列表
    /**
     * Keys are node codes; a later node with the same code replaces the earlier one, and expansion
     * looks children up through this map.
     */
    private HashMap<String, CategoryInfo> categoryMap = new HashMap<String, CategoryInfo>();    // 所有结点的cache
    private CategoryAdapter adapter;
    private CategoryView.CategoryClickListener categoryClickListener;
    private OnTreeLoadFinishedListener loadListener;
    private Context context;
    private int categoryType;
    /**
     * When true, the book list is fetched first so a book code can be chosen before the category
     * request.
     */
    private boolean useSubjectBook;

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryTreeView(Context context) {
        super(context);
        initView();
    }

    /**
     * 获取缓存中所选的教材编码
     */
    private String getBookCodeCache() {
        // Reads the saved book choice for the current student and subject from the
        // bookSelCacheTable; loadBookList matches the result against the fetched book codes.
        BookSelCacheManager manager = (BookSelCacheManager) EngineManager.getInstance().getDbManager().getTableManager("bookSelCacheTable");
        String stuId = UserManager.getInstance().getStudentInfo().getId();
        return manager.getBookCode(stuId, subjectId);
    }

    /**
     * 获取教材分类数据
     */
    private void getBookCategory() {
        // Without a subject the request is not sent, and the listener hears a failure.
        if (subjectId == null) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }
        EngineManager.getInstance().getNetworkManager().getPressBookList(context, subjectId, versionCode, bookCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
                // The server message is toasted when present, otherwise a generic failure text.
                String showMsg = TextUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg;
                ToastUtils.show(context, showMsg, 2000);
            }

            @Override
            public void onSuccess(Object obj) {
                // Only a String payload is parsed, and anything else counts as no data; an empty
                // array still reports success with no rows.
                if (obj instanceof String) {
                    // Level-0 parsing appends to categoryRoots and categoryMap, which
                    // setupCategories and reloadCategories clear.
                    parseBookCategories((String) obj, 0);
                    refreshAdapter();
                    notifyTreeLoadFinished();
                } else {
                    if (loadListener != null) {
                        loadListener.onNoData();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String errorMsg, Object data) {
                // The code, message and data are passed with this callback to
                // CallbackUtils.notifyCallback.
                CallbackUtils.notifyCallback(this, code, errorMsg, data);
            }
        });
    }

    /**
     * 获取分类数据
     */
    private void getDetailData() {
        if (categoryType == 0) {
            getBookCategory();
        } else {
            getKonwledgeCategory();
        }
    }

    /**
     * 获取知识点数据
     */
    private void getKonwledgeCategory() {
        // Without a subject nothing is requested.
        if (subjectId == null) {
            return;
        }
        EngineManager.getInstance().getNetworkManager().getSubjectPolicy(context, subjectId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
                String showMsg = TextUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg;
                ToastUtils.show(context, showMsg, 2000);
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof String) {
                    // Parsed from level 0 so that top-level knowledge points become the visible
                    // rows, as with books.
                    parseKnowledgeCategories((String) obj, 0);
                    refreshAdapter();
                    notifyTreeLoadFinished();
                } else {
                    if (loadListener != null) {
                        loadListener.onNoData();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, code, errorMsg, data);
            }
        });
    }

    private void refreshAdapter() {
        // The first call creates the adapter and attaches it; setupCategories and reloadCategories
        // call this right after clearing, so the list shows empty while loading.
        if (adapter == null) {
            adapter = new CategoryAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void expandCategory(int position, CategoryInfo info) {
        // Looks the node up by its code, so with duplicate codes the children of the last cached
        // node are used.
        CategoryInfo curInfo = categoryMap.get(info.getCategoryId());
        for (CategoryInfo child : curInfo.getCategories()) {
            // Pre-increment inserts the children in order right after the parent: a parent at row
            // 3 with children A and B puts A at 4 and B at 5. Only direct children are inserted,
            // and collapseCategory clears their expanded flags, so after a collapse they reappear
            // collapsed.
            categoryRoots.add(++position, child);
        }
    }

    private void collapseCategory(CategoryInfo info) {
        CategoryInfo curInfo = categoryMap.get(info.getCategoryId());
        ArrayList<CategoryInfo> children = curInfo.getCategories();
        // Descendants that have children are collapsed first, so every row below this node leaves
        // the list and has its flag cleared; removing a child that is not shown changes nothing.
        for (int i = 0; i < children.size(); i++) {
            CategoryInfo child = children.get(i);
            if (child.getHasChild()) {
                collapseCategory(child);
            }
            child.setIsExpand(false);
            categoryRoots.remove(child);
        }
    }

    /**
     * 加载版本教材列表数据
     */
    private void loadBookList(String subjectId, String versionCode) {
        EngineManager.getInstance().getNetworkManager().getPressBooks(context, subjectId, versionCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    // A non-String payload or bad JSON throws and is reported as no data; an empty
                    // list is also reported as no data.
                    List<BookInfo> bookList = BookInfo.getBookInfoListFromJson((String) obj);
                    // The cached choice wins when a book with that exact code exists, and the
                    // first match is used; with no cache or no match, the first book is chosen.
                    if (bookList != null && bookList.size() > 0) {
                        int defaultIndex = 0;
                        String selCode = getBookCodeCache();
                        if (selCode != null && selCode.length() > 0) {
                            int bookCount = bookList.size();
                            for (int i = 0; i < bookCount; i++) {
                                if (bookList.get(i).getCode().equals(selCode)) {
                                    defaultIndex = i;
                                    break;
                                }
                            }
                        }

                        bookCode = bookList.get(defaultIndex).getCode();
                        // The category request runs only after the book code is chosen, so it asks
                        // for that book.
                        getDetailData();
                    } else if (loadListener != null) {
                        loadListener.onNoData();
                    }
                } catch (Exception e) {
                    if (loadListener != null) {
                        loadListener.onNoData();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, code, errorMsg, data);
            }
        });
    }

    private void initView() {
        // Keeps the context for the adapter, the requests and the toasts, and handles row taps
        // itself.
        this.context = this.getContext();
        this.setOnItemClickListener(this);
    }

    private void notifyTreeLoadFinished() {
        if (loadListener != null) {
            loadListener.onLoadSuccess();
        }
    }

    /**
     * Parses one JSON array of chapters at the given depth; nested courses are reparsed from their
     * string form at the next level.
     */
    private ArrayList<CategoryInfo> parseBookCategories(String coursesStr, int categoryLevel) {
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
        try {
            // A JSON error stops this level; nodes parsed before it stay in the returned list, in
            // the map and, at level 0, in the visible rows.
            JSONArray array = new JSONArray(coursesStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject categoryObj = array.getJSONObject(i);
                CategoryInfo info = new CategoryInfo();
                info.setCategoryLevel(categoryLevel);
                info.setSubjectId(subjectId);
                info.setHasCard(categoryObj.optBoolean("hasCard", false));
                info.setCategoryId(categoryObj.optString("code", ""));
                info.setCategoryName(categoryObj.optString("name", ""));
                info.setCategoryType(0);
                if (categoryObj.has("courses")) {
                    ArrayList<CategoryInfo> children = parseBookCategories(categoryObj.optString("courses"), categoryLevel + 1);
                    info.setCategories(children);
                    // A node counts as having children only when the nested array yields at least
                    // one node, so an empty courses array leaves it a leaf.
                    if (info.getCategories() != null && info.getCategories().size() > 0) {
                        info.setHasChild(true);
                    }
                }
                categories.add(info);
                categoryMap.put(info.getCategoryId(), info);
                // Only top-level nodes are shown at first; deeper ones wait in the map until their
                // parent is expanded.
                if (categoryLevel == 0) {
                    categoryRoots.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Same walk as the book parser but over the children key, tagging nodes with type 1 and
     * copying masterRatio into the correct ratio when present.
     */
    private ArrayList<CategoryInfo> parseKnowledgeCategories(String childrenStr, int categoryLevel) {
        ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
        try {
            JSONArray array = new JSONArray(childrenStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject categoryObj = array.getJSONObject(i);
                CategoryInfo info = new CategoryInfo();
                if (categoryObj.has("masterRatio")) {
                    info.setCorrectRatio(categoryObj.optDouble("masterRatio", 0));
                }
                info.setHasCard(categoryObj.optBoolean("hasCard", false));
                info.setCategoryLevel(categoryLevel);
                info.setSubjectId(subjectId);
                info.setCategoryId(categoryObj.optString("code", ""));
                info.setCategoryName(categoryObj.optString("name", ""));
                info.setCategoryType(1);
                if (categoryObj.has("children")) {
                    ArrayList<CategoryInfo> children = parseKnowledgeCategories(categoryObj.optString("children"), categoryLevel + 1);
                    info.setCategories(children);
                    if (info.getCategories() != null && info.getCategories().size() > 0) {
                        info.setHasChild(true);
                    }
                }
                categories.add(info);
                categoryMap.put(info.getCategoryId(), info);
                if (categoryLevel == 0) {
                    categoryRoots.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the flat visible list, which matches the adapter rows.
        CategoryInfo info = categoryRoots.get(position);
        if (info.getHasChild()) {
            if (info.getIsExpand()) {
                collapseCategory(info);
            } else {
                expandCategory(position, info);
            }
            // The flag is flipped after the list change, because the branch above reads the old
            // state to choose between expand and collapse.
            info.setIsExpand(!info.getIsExpand());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器是否已准备好
     */
    public boolean isAdapterReady() {
        // True once setupCategories or reloadCategories has run, even before any data arrives.
        return adapter != null;
    }

    /**
     * 通知树数据发生变化
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnTreeLoadFinishedListener(OnTreeLoadFinishedListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onCategoryClick(CategoryInfo category) {
        if (categoryClickListener != null) {
            categoryClickListener.onCategoryClick(category);
        }
    }

    /**
     * 重新加载分类数据
     */
    public void reloadCategories() {
        // Clears the rows and node cache held so far, then reloads.
        categoryMap.clear();
        categoryRoots.clear();
        this.refreshAdapter();
        // Repeats the request path chosen in the last setupCategories call, with its stored
        // parameters.
        if (useSubjectBook) {
            loadBookList(subjectId, versionCode);
        } else {
            getDetailData();
        }
    }

    /**
     * 初始化界面，展示教材/知识点
     *
     * @param categoryMode          0为教材，1为知识点
     * @param gradeCode             年级编码
     * @param subjectId             学科id
     * @param versionCode           版本教材编码
     * @param categoryClickListener 分类点击回调
     * @param useSubjectBook        是否先加载教材列表再获取分类数据
     */
    public void setupCategories(int categoryMode, String gradeCode, String subjectId, String versionCode,
                                CategoryView.CategoryClickListener categoryClickListener, boolean useSubjectBook) {
        // 重置变量
        categoryMap.clear();
        categoryRoots.clear();
        this.refreshAdapter();

        this.categoryMode = categoryMode;
        this.gradeCode = gradeCode;
        this.subjectId = subjectId;
        this.versionCode = versionCode;
        this.categoryClickListener = categoryClickListener;
        // categoryMode is copied into categoryType, which getDetailData uses to choose the
        // request.
        this.categoryType = categoryMode;
        this.useSubjectBook = useSubjectBook;
        if (useSubjectBook) {
            loadBookList(subjectId, versionCode);
        } else {
            getDetailData();
        }
    }
}
