/*
 * Keeps one shared shopping-cart state and tells registered TrolleyObserver instances about cart
 * changes. updateTrolley rebuilds four derived collections from a TrolleyInfo: a display list with
 * activity header rows and disabled rows, the cart items, the payable non-pre-sale items, and the
 * selection. addToTrolley and removeFromTrolley each send a TrolleyCourseRequest with this manager
 * as its listener. The response callbacks then update local state, using removeItems for removals,
 * and notify observers. The selection and price methods read the selected flag stored on each
 * item, so that flag and selectedItems must be changed together.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.database.Observable;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.helper.TrolleyCourseRequest;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CartDiscountUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends android.database.Observable, whose protected mObservers list is iterated here to notify
 * every registered observer.
 */
public class TrolleyManager extends Observable<TrolleyManager.TrolleyObserver> implements BaseRequest.RequestListener2{
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object;
     * reset sets it to null so the next getInstance creates a new manager.
     */
    private static volatile TrolleyManager instance;

    private TrolleyManager(){
    }

    public static TrolleyManager getInstance(){
        if (instance == null){
            synchronized (TrolleyManager.class){
                if (instance == null){
                    instance = new TrolleyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Display order: each activity bean followed by its items, then standalone items, then a
     * marker row and the disabled items.
     */
    private List<SpecialCourseInfo> allItems = new ArrayList<>(); // 所有的条目
    /**
     * Items from activities and standalone items that are not pre-sale. Disabled items never enter
     * this list.
     */
    private List<SpecialCourseInfo> payableItems = new ArrayList<>(); // 可支付的条目
    /**
     * Must agree with each item's selected flag; selectItem, deselectItem and toggleSelectAll
     * change both.
     */
    private Set<SpecialCourseInfo> selectedItems = new HashSet<>(); // 当前选中的条目
    /**
     * Activity items, standalone items and disabled items, without the activity beans or the
     * marker row; getItemCount counts this list.
     */
    private List<SpecialCourseInfo> cartItems = new ArrayList<>();

    private TrolleyInfo trolleyInfo;


    /**
     * Removes the bought items from the local cart first, so that observers reading the manager in
     * onBuyFromTrolley see the cart after the removal.
     */
    private void buyItems(Set<SpecialCourseInfo> items){
        if (CommonUtils.setIsEmpty(items)){
            return;
        }

        removeItems(items);

        // 通知观察者
        for (TrolleyObserver observer : mObservers){
            observer.onBuyFromTrolley(items);
        }
    }

    public boolean isSelectionEmpty(){
        return CommonUtils.setIsEmpty(selectedItems);
    }

    public void notifyNeedRefresh(Activity activity, int which) {
        for (TrolleyObserver observer : mObservers){
            observer.onNeedRefresh(activity, which);
        }
    }

    /**
     * Values stored as the request's coin type, used in onRequestSuccess to decide how to handle a
     * response.
     */
    private interface ACTIONS{
        int ADD = 200;
        int REMOVE = 201;
    }


    // 从购物车去除商品
    public void removeFromTrolley(Set<SpecialCourseInfo> courses){
        if (CommonUtils.setIsEmpty(courses)){
            return;
        }

        // Each add or remove gets its own requester. The response callbacks read the courses and
        // type back from the request that answered, so they must stay set until it arrives.
        TrolleyCourseRequest requester = new TrolleyCourseRequest();
        requester.setListener(this);
        requester.setCoinType(ACTIONS.REMOVE);
        requester.setCourses(courses);


        // 通知观察者
        for (TrolleyObserver observer : mObservers){
            // The message is looked up again for each observer; every observer gets the same text
            // and the REMOVE type before the request starts.
            String content = AppEngine.getInstance().getApplication().getString(R.string.str_p_opering_text);
            observer.onOperationTrolleyStart(content, requester.getCoinType());
        }


        // 请求网络
        requester.execute();
    }


    // 取消选中
    public void deselectItem(SpecialCourseInfo item){
        // A null item is ignored.
        if (item != null){
            item.setSelected(false);
            selectedItems.remove(item);
        }
    }

    /**
     * Removes the given items from every activity's item list, from the standalone list and from
     * the disabled list. Emptied activities are dropped, and the derived collections are then
     * rebuilt. Nothing happens before updateTrolley has supplied cart data.
     */
    public void removeItems(Set<SpecialCourseInfo> items){
        if (trolleyInfo == null){
            return;
        }

        // The lists are changed in place, so the TrolleyInfo passed to updateTrolley is changed as
        // well.
        List<TrolleyInfo.CourseActivitysBean> activities = trolleyInfo.getCourseActivitys();

        // 删除活动上的课
        final Set<TrolleyInfo.CourseActivitysBean> toRemoves = new HashSet<>();
        if (!ListUtils2.isEmpty(activities)){
            List<TrolleyInfo.CourseGood> items1;
            for (TrolleyInfo.CourseActivitysBean bean : activities){
                items1 = bean.getCartItems();

                // 删除
                if (!ListUtils2.isEmpty(items1)){
                    // removeAll relies on the items' equals, so a removal works only on items
                    // equal to ones in the cart.
                    items1.removeAll(items);
                }

                // 如果为空则准备把这个活动去掉
                if (ListUtils2.isEmpty(items1)){
                    // Collected and removed after the loop, because removing from activities while
                    // iterating it would break the iteration.
                    toRemoves.add(bean);
                }
            }

            if (!CommonUtils.setIsEmpty(toRemoves)){
                activities.removeAll(toRemoves);
            }
        }

        // 删除零购的课程
        if (!ListUtils2.isEmpty(trolleyInfo.getCourseCartItems())){
            // Standalone items leave the cart here.
            trolleyInfo.getCourseCartItems().removeAll(items);
        }

        // 删除失效的课程
        if (!ListUtils2.isEmpty(trolleyInfo.getDisabledCourses())){
            trolleyInfo.getDisabledCourses().removeAll(items);
        }

        // 重新计算
        updateTrolley(trolleyInfo);

        // updateTrolley clears selectedItems, but the items keep their selected flags, so the
        // selection is rebuilt from those flags. Only payable items return to it.
        for (SpecialCourseInfo item : payableItems) {
            if (item.isSelected()){
                selectedItems.add(item);
            }
        }
    }

    /**
     * Returns the activity's price as calculated by CartDiscountUtils, or 0 for a null bean.
     */
    private int getActivityCount(TrolleyInfo.CourseActivitysBean bean){
        if (bean == null){
            return 0;
        }

        return CartDiscountUtils.calculatePayablePrice(bean);
    }

    /**
     * Every call clears all four collections before rebuilding them. Passing null leaves the cart
     * empty and makes later price and index queries return their zero values.
     */
    public void updateTrolley(TrolleyInfo trolleyInfo) {
        this.trolleyInfo = trolleyInfo;

        allItems.clear();;
        payableItems.clear();
        selectedItems.clear();
        cartItems.clear();

        if (trolleyInfo == null){
            return;
        }

        // 活动的
        if (!ListUtils2.isEmpty(trolleyInfo.getCourseActivitys())){
            for (TrolleyInfo.CourseActivitysBean activitysBean : trolleyInfo.getCourseActivitys()){
                // Marks the bean as an activity header row and each of its items as a course row;
                // the items also record the activity's id, which getIndexInActivity and
                // getActivityPricesOf later match.
                activitysBean.setMyCourseType(TYPE_ACTIVITY);
                allItems.add(activitysBean);
                if (!ListUtils2.isEmpty(activitysBean.getCartItems())){
                    for (SpecialCourseInfo item : activitysBean.getCartItems()){
                        item.setMyCourseType(TYPE_COURSE);
                        item.setMyActivityId(activitysBean.getId());
                        // Pre-sale items appear in the cart but cannot be selected for payment.
                        if (!item.isPreSale()){
                            payableItems.add(item);
                        }
                    }
                    cartItems.addAll(activitysBean.getCartItems());
                    allItems.addAll(activitysBean.getCartItems());
                }
            }
        }

        // 零购的
        if (!ListUtils2.isEmpty(trolleyInfo.getCourseCartItems())){
            allItems.addAll(trolleyInfo.getCourseCartItems());
            cartItems.addAll(trolleyInfo.getCourseCartItems());

            for (SpecialCourseInfo item : trolleyInfo.getCourseCartItems()){
                if (!item.isPreSale()){
                    payableItems.add(item);
                }
            }
        }

        // 失效
        if (!ListUtils2.isEmpty(trolleyInfo.getDisabledCourses())){
            // A marker row with no course data, typed 203, is placed before the disabled items,
            // which are typed 204. It goes only into allItems, not cartItems.
            SpecialCourseInfo flag = new TrolleyInfo.CourseGood();
            flag.setMyCourseType(203);
            allItems.add(flag);
            for (SpecialCourseInfo item : trolleyInfo.getDisabledCourses()){
                item.setMyCourseType(204);
                allItems.add(item);
            }
            cartItems.addAll(trolleyInfo.getDisabledCourses());
        }
    }


    public int getCartItemCount(){
       return getItemCount();
    }


    // 去除观察者
    @Override
    public void unregisterObserver(TrolleyObserver observer) {
        // Observable.unregisterObserver throws for an observer that is not registered, so null and
        // unknown observers are filtered out here first.
        if (observer == null || mObservers.indexOf(observer)< 0){
            return;
        }

        try {
            super.unregisterObserver(observer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 选择或取消选择所有
    public boolean toggleSelectAll(boolean selectAll){
        // Sizes taken before any change decide the branch. When every payable item is already
        // selected, a call with selectAll true clears the selection instead.
        final int selectedCount = selectedItems.size();
        final int totalCount = payableItems.size();

        boolean shouldChange = true;

        if (selectAll && selectedCount < totalCount){
            // 设为选中
            for (SpecialCourseInfo item : payableItems){
                item.setSelected(true);
            }

            selectedItems.clear();
            selectedItems.addAll(payableItems);
        }else{
            // 取消选中
            for (SpecialCourseInfo item : selectedItems){
                item.setSelected(false);
            }

            // Clears selectedItems only after the flags are reset, because the loop iterates this
            // same set.
            selectedItems.clear();
        }

        // Returns true in every case.
        return shouldChange;
    }

    public void addToTrolley(Set<SpecialCourseInfo> courses){
        if (CommonUtils.setIsEmpty(courses)){
            return;
        }

        TrolleyCourseRequest requester = new TrolleyCourseRequest();
        requester.setListener(this);
        requester.setCoinType(ACTIONS.ADD);
        requester.setCourses(courses);


        // 通知观察者
        for (TrolleyObserver observer : mObservers){
            String content = AppEngine.getInstance().getApplication().getString(R.string.str_p_opering_text);
            observer.onOperationTrolleyStart(content, requester.getCoinType());
        }


        // 请求网络
        requester.execute();

    }

    public void selectItem(SpecialCourseInfo item){
        if (item != null){
            item.setSelected(true);
            selectedItems.add(item);
        }
    }


    // 支付选中的
    public void payForSelected(Activity activity, Set<SpecialCourseInfo> courses, int coinType) {
        // The courses argument only guards against an empty call; the ids actually come from
        // getSelectedPayableItems.
        if (CommonUtils.setIsEmpty(courses)){
            return;
        }

        final List<SpecialCourseInfo> selectedList = getSelectedPayableItems();

        final StringBuilder ids = new StringBuilder();

        for (SpecialCourseInfo item : selectedList){

            if (item instanceof TrolleyInfo.CourseGood){
                ids.append(((TrolleyInfo.CourseGood) item).getCourseId()).append(",");
            }
        }

        // Items 12 and 34 build "12,34,", and the substring drops the trailing comma to give
        // "12,34". No screen opens if no selected payable item is a CourseGood.
        if (ids.length() > 1){
            PocketNewClassPayActivity.launch(activity,
                    ids.substring(0, ids.length()-1), coinType, "trolley" ,null);
        }
    }

    // 将给定 id 的可支付课程作为已购买处理
    public void selectCourses(String courses){
        if (TextUtils.isEmpty(courses)){
            return;
        }

        // For example, "12,34" becomes the set {"12", "34"}, matched against each payable item's
        // course id.
        Set<String> courseSet = new HashSet<>(Arrays.asList(courses.split(",")));

        Set<SpecialCourseInfo> buy = new HashSet<>();

        for (SpecialCourseInfo item : payableItems){
            if (item instanceof TrolleyInfo.CourseGood){
                if (courseSet.contains(((TrolleyInfo.CourseGood) item).getCourseId())){
                    buy.add((TrolleyInfo.CourseGood)item);
                }
            }
        }

        // Matching items are removed from the local cart and observers get onBuyFromTrolley; no
        // request is sent.
        buyItems(buy);
    }

    /**
     * Adds the CartDiscountUtils price of every activity to the origin discount price of the
     * selected standalone items.
     */
    public int getSelectedPrice() {
        if (trolleyInfo == null){
            return 0;
        }

        // 活动的

        int price = getActivityTotal();

        // 零购的
        for (SpecialCourseInfo item : trolleyInfo.getCourseCartItems()){
            // Standalone items count only when selected.
            if (item.isSelected()) {
                price += item.getOriginDiscountPrice();
            }
        }

        return price;
    }

    /**
     * Adds getActivityCount for every activity; an absent or empty activity list gives 0.
     */
    private int getActivityTotal(){
        int price = 0;

        if (trolleyInfo != null && !ListUtils2.isEmpty(trolleyInfo.getCourseActivitys())){
            for (TrolleyInfo.CourseActivitysBean activityBean : trolleyInfo.getCourseActivitys()) {
                price += getActivityCount(activityBean);
            }
        }

        return price;
    }

    // 某个活动选中的总的价格
    public int getActivitySelectedPrice(TrolleyInfo.CourseActivitysBean activity){
        // Sums origin discount prices of the activity's selected items, with no activity discount
        // applied. An activity with no items gives 0.
        if (ListUtils2.isEmpty(activity.getCartItems())){
            return 0;
        }
        int price = 0;
        for (SpecialCourseInfo item : activity.getCartItems()){
            if (item.isSelected()){
                price +=item.getOriginDiscountPrice();
            }
        }

        return price;
    }

    // 选中的总价
    public int getTotalSelectedPrice(){

        // Unlike getSelectedPrice, activity items are summed here at their origin discount prices,
        // without the CartDiscountUtils price.
        if (trolleyInfo == null){
            return 0;
        }

        int price = 0;
        // 活动的
        if (!ListUtils2.isEmpty(trolleyInfo.getCourseActivitys())){
            for (TrolleyInfo.CourseActivitysBean activityBean : trolleyInfo.getCourseActivitys()){
                price += getActivitySelectedPrice(activityBean);
            }
        }

        // 零购的
        if (!ListUtils2.isEmpty(trolleyInfo.getCourseCartItems())){
            for (SpecialCourseInfo item : trolleyInfo.getCourseCartItems()){
                if (item.isSelected()) {
                    price += item.getOriginDiscountPrice();
                }
            }
        }

        return price;
    }

    public static final int TYPE_ACTIVITY = 200;

    public static final int TYPE_COURSE = 201;

    public static final int TYPE_EXTRA= 202;

    // index 和 size
    public int[] getIndexInActivity(SpecialCourseInfo info){
        // Returns {index, size}: {0, 0} when there is no data or no activity matches. For an item
        // missing from its matched activity the result is {-1, size}, since indexOf gives -1.
        int[] indices = new int[]{0, 0};

        if (trolleyInfo == null || info == null || ListUtils2.isEmpty(trolleyInfo.getCourseActivitys())){
            return indices;
        }
        for (TrolleyInfo.CourseActivitysBean bean : trolleyInfo.getCourseActivitys()) {
            if (TextUtils.equals(bean.getId(), info.getMyActivityId())) {
                List<TrolleyInfo.CourseGood> items = bean.getCartItems();
                if (ListUtils2.isEmpty(items)){
                    return indices;
                }

                indices[0] = items.indexOf(info);
                indices[1] = items.size();

                return indices;
            }
        }

        return indices;
    }

    // 所在活动中选中的价格和活动计算出的价格
    public int[] getActivityPricesOf(SpecialCourseInfo item) {
        // Returns {selected sum, calculated activity price} for the item's activity, or {0, 0}
        // when none matches.
        int[] prices = new int[]{0, 0};
        if (trolleyInfo == null || item == null || ListUtils2.isEmpty(trolleyInfo.getCourseActivitys())){
            return prices;
        }


        for (TrolleyInfo.CourseActivitysBean bean : trolleyInfo.getCourseActivitys()){
            if (TextUtils.equals(bean.getId(), item.getMyActivityId())){
                int origin = getActivityCount(bean);
                int down = getActivitySelectedPrice(bean);
                prices[0] = down;
                prices[1] = origin;
                return prices;
            }
        }

        return prices;
    }

    public boolean isCartEmpty() {
        return ListUtils2.isEmpty(allItems);
    }

    public void reset() {
        // Drops all observers and local lists and clears the singleton. trolleyInfo stays only on
        // this old instance.
        unregisterAll();
        selectedItems.clear();
        allItems.clear();
        payableItems.clear();
        cartItems.clear();

        instance = null;
    }

    public int getPayableCount() {
        return ListUtils2.isEmpty(payableItems) ? 0 : payableItems.size();
    }

    @Override
    public void onRequestFailure(BaseRequest request, int i, String s) {
        // 通知观察者
        for (TrolleyObserver observer : mObservers){
            // The request passed in carries the coin type, so observers can tell whether an add or
            // a remove failed.
            observer.onOperationTrolleyFinish(false, s, request.getCoinType());
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String s) {

        // The switch and the observers both use the type and courses carried by the request
        // passed in.
        final TrolleyCourseRequest done = (TrolleyCourseRequest) request;
        // Reading type and courses from the answering request lets several requests be in progress
        // at once without one overwriting another.
        switch (request.getCoinType()){

            case ACTIONS.ADD:
                // 通知观察者
                for (TrolleyObserver observer : mObservers){
                    observer.onAddToTrolley(done.getCourses());
                    observer.onOperationTrolleyFinish(true, null, request.getCoinType());
                }

                // After a successful add, a core-manager broadcast with what 20024 is sent after
                // the observers are notified.
                Message msg = Message.obtain();
                msg.what = 20024;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                break;

            // The local cart changes before observers are told, so they read the updated state.
            case ACTIONS.REMOVE:
                // 删除本地的
                removeItems(done.getCourses());

                // 通知观察者
                for (TrolleyObserver observer : mObservers){
                    observer.onRemoveFromTrolley(done.getCourses());
                    observer.onOperationTrolleyFinish(true, null, request.getCoinType());
                }

                break;

            default:

                break;
        }
    }

    public List<SpecialCourseInfo> getAllItems(){
        // Returns a copy, so callers cannot change the manager's list, though the items themselves
        // are shared.
        return new ArrayList<SpecialCourseInfo>(allItems);
    }

    // 所有项的数量
    public int getItemCount() {
        // Counts cartItems, which excludes activity headers and the disabled-section marker.
        return ListUtils2.isEmpty(cartItems) ? 0 : cartItems.size();
    }

    // 失效项的课程
    public Set<SpecialCourseInfo> getDisabledItems(){
        if (trolleyInfo == null || ListUtils2.isEmpty(trolleyInfo.getDisabledCourses())){
            return new HashSet<>();
        }

        // Returns a new set that callers may change without affecting the cart.
        return new HashSet<>(trolleyInfo.getDisabledCourses());
    }

    // 失效项的数量
    public int getDisabledCount() {

        return trolleyInfo == null || ListUtils2.isEmpty(trolleyInfo.getDisabledCourses()) ?
                0 : trolleyInfo.getDisabledCourses().size();
    }

    public Set<SpecialCourseInfo> getSelectedItems(){
        return new HashSet<>(selectedItems);
    }

    public int getSelectedCount(){
        return selectedItems == null ? 0 : selectedItems.size();
    }

    /**
     * Walks payableItems in display order and keeps items whose selected flag is set, rather than
     * reading selectedItems.
     */
    public List<SpecialCourseInfo> getSelectedPayableItems(){
        List<SpecialCourseInfo> list = new ArrayList<>();
        for (SpecialCourseInfo item : payableItems){
            if (item.isSelected()){
                list.add(item);
            }
        }
        return list;
    }

    public boolean isLastInActivity(SpecialCourseInfo info) {
        int[] indices = getIndexInActivity(info);
        // True only for the last item of a matched activity. For example, index 2 of size 3 is
        // last, while {-1, 0} or {0, 0} never counts.
        return indices[1] > 0 && indices[0] == indices[1] - 1;
    }

    public boolean isLastDisabled(SpecialCourseInfo info) {
        if (trolleyInfo == null || info == null || ListUtils2.isEmpty(trolleyInfo.getDisabledCourses())){
            return false;
        }

        final List<TrolleyInfo.CourseGood> items = trolleyInfo.getDisabledCourses();

        // An item missing from the list gives -1, which never equals size - 1 because the list is
        // not empty.
        return items.indexOf(info) == items.size() - 1;
    }

    public boolean isAllSelected() {
        // An empty selection is never all selected, even when there are no payable items.
        return !CommonUtils.collectionIsEmpty(selectedItems) && selectedItems.size() == payableItems.size();
    }


    // 观察者
    public interface TrolleyObserver { // 业务观察者
        /**
         * Same values as the manager's TYPE_ constants, so observers can compare an item's course
         * type without naming the manager.
         */
        int TYPE_ACTIVITY = 200;

        int TYPE_COURSE = 201;

        int TYPE_EXTRA = 202;

        void onAddToTrolley(Set<SpecialCourseInfo> courses);

        void onRemoveFromTrolley(Set<SpecialCourseInfo> courses);

        void onBuyFromTrolley(Set<SpecialCourseInfo> courses);

        void onNeedRefresh(Activity activity, int whichTab);

        void onOperationTrolleyStart(String message, int coinType);

        void onOperationTrolleyFinish(boolean success, String message,  int coinType);

    }
}
