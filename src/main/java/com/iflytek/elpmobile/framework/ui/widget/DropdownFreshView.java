/*
 * A vertical LinearLayout that adds pull-down-to-refresh and pull-up-to-load-more around one
 * scrollable child. It places a header above the child, hidden by a negative top margin, and a
 * footer after it. onInterceptTouchEvent asks isChildAtEdge whether the child is scrolled to its
 * top or bottom, and if so takes the gesture. onTouchEvent then moves the header's top margin,
 * which shifts the whole column, and tracks per-edge states. On release it either starts a refresh
 * and calls the listener, or snaps the header back. Callers end a refresh with
 * completeHeaderRefresh or completeFooterRefresh.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.ListViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;

public class DropdownFreshView extends LinearLayout{

	/**
	 * Values for headerState and footerState. pullDirection reuses two of them: STATE_AT_EDGE
	 * means a pull down at the top, and STATE_NONE means a pull up at the bottom.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_AT_EDGE = 1;
	private static final int STATE_PULLING = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;

	/**
	 * Picks which edge onTouchEvent reacts to. DISABLE makes onInterceptTouchEvent return false,
	 * so this view never takes a gesture.
	 */
	public enum DropMode{
		ALL,
		HEAD,
		FOOTER,
		DISABLE
	}
	
	private String headerPullLabel, headerReleaseLabel, headerRefreshingLabel;
	private String footerPullLabel, footerReleaseLabel, footerRefreshingLabel;
	private int headerState;
	private int footerState;
	private View headerView;
	private View footerView;
	private ImageView headerImage;
	private ImageView footerImage;
	private ImageView headerProgressImage;
	private ImageView footerProgressImage;
	private AnimationDrawable headerAnimation;
	private AnimationDrawable footerAnimation;
	private TextView footerText;
	/**
	 * Set only by isChildAtEdge when it returns true, and read on MOVE and UP to decide whether
	 * the header or the footer logic runs.
	 */
	private int pullDirection;
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	private WebView webView;
	private com.tencent.smtt.sdk.WebView tbsWebView;
	private NestedScrollView nestedScrollView;
	private RecyclerView recyclerView;
	private RotateAnimation flipAnimation, reverseFlipAnimation;
	/**
	 * Measured once, when the header and footer are inflated. All margin thresholds are computed
	 * from these two heights.
	 */
	private int headerHeight, footerHeight;
	private OnFooterRefreshListener footerRefreshListener;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnReloadListener reloadListener;
	private DropMode dropMode = DropMode.ALL;
	private LayoutInflater inflater;
	private boolean checkHorizontalMove = false;
	private int touchStartX;
	/**
	 * Holds the raw down position for onInterceptTouchEvent. onTouchEvent overwrites it on every
	 * MOVE, so its deltaY is per event rather than since the down.
	 */
	public int touchStartY;
	/**
	 * Scratch arrays passed to offerNestedPreScroll; only index 1 (y) is read back.
	 */
	private final int[] offsetInWindow = new int[2];
	private final int[] consumedOffset = new int[2];
	/**
	 * Set when shouldStartNestedFling takes a gesture. While true, moves scroll a ListView child
	 * instead of dragging the header, and resetNestedScroll clears it on UP or CANCEL.
	 */
	public boolean isNestedScrolling = false;

	public DropdownFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DropdownFreshView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Runs after XML children are added. The footer must be appended before findScrollableChild,
	 * which expects the header first and the footer last.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFooter();
		findScrollableChild();
	}
	
	/**
	 * In this class the hook consumes nothing and returns false, so the offset adjustment in
	 * onTouchEvent is skipped.
	 */
	public boolean offerNestedPreScroll(int dx, int dy, int[] mConsumed, int[] offsetInWindow, int type) {
		return false;
	}

	public boolean offerNestedScroll(int dyConsumed,  int dyUnconsumed) {
		return false;
	}

	/**
	 * Returns false here, so the nested branch of onInterceptTouchEvent is never taken by this
	 * class itself.
	 */
	public boolean shouldStartNestedFling(int dy){
		return false;
	}

	public void resetNestedScroll(int type){
		isNestedScrolling = false;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(dropMode == DropMode.DISABLE)
			return false;
		// Raw screen coordinates are used, so the deltas do not change as the layout moves under
		// the finger.
		int curTouchY = (int) event.getRawY();
		int curTouchX = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = curTouchY - touchStartY;
			// deltaY is measured from the DOWN point, and isChildAtEdge sets pullDirection as a
			// side effect before the gesture is taken.
			if (isChildAtEdge(deltaY)) {
				if(checkHorizontalMove){
					int deltaX = Math.abs(curTouchX - touchStartX);
					// A mostly sideways swipe is left to the child. For example, dx 30 px and dy
					// 10 px is not intercepted, provided 30 px is over 5 dp.
					if(deltaX > OSUtils.dpToPx(5.0f) && deltaX > Math.abs(deltaY)){
						return false;
					}
				}
				offerNestedScroll(2, 0);

				return true;
			} else if(shouldStartNestedFling(deltaY)) {
				offerNestedScroll(2, 0);
				isNestedScrolling = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchStartX = curTouchX;
			touchStartY = curTouchY;
			break;
		// UP, CANCEL and other actions never intercept.
		default:
			return false;
		}

		return false;
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int curTouchY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The header margin holds the drag distance. At or above 0 the header is fully shown;
			// below -headerHeight the footer is being pulled into view.
			int margin = getHeaderTopMargin();
			if (pullDirection == STATE_AT_EDGE) {
				if(margin >= 0){
					startHeaderRefresh();
				} else {
					// Released before the header was fully shown, so it is hidden again and the
					// idle arrow and image are restored.
					setHeaderTopMargin(-headerHeight);
					headerImage.clearAnimation();
					headerProgressImage.clearAnimation();
					headerAnimation.stop();
					headerImage.setVisibility(View.VISIBLE);
					// The resource is chosen by AppInfo.isBengBuChannel(), matching the images set
					// in completeHeaderRefresh.
					headerImage.setImageResource(AppInfo.isBengBuChannel() ? R.drawable.icon_refresh_down : R.drawable.ai_learning_refresh_00);
					headerProgressImage.setVisibility(View.GONE);
				}
			} else if (pullDirection == STATE_NONE) {
				int topMargin = Math.abs(margin);
				// Pull-up release. With headerHeight 100 and footerHeight 80, a margin of -180
				// gives 180 - 100 = 80 ≥ 80, which starts loading, while -150 gives 50 and snaps
				// back.
				if (topMargin - headerHeight >= footerHeight) {
					startFooterRefresh();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			resetNestedScroll(0);
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = curTouchY - touchStartY;
			// If the nested pre-scroll reports consumption, the consumed y is added back into
			// deltaY and the event is shifted by the window offset.
			if(offerNestedPreScroll(0, -deltaY, consumedOffset, offsetInWindow, 0)){
				deltaY += consumedOffset[1];
				event.offsetLocation(0, offsetInWindow[1]);
			}
			if(isNestedScrolling){
				if(adapterView instanceof ListView){
					// Negating deltaY makes a downward finger move scroll the list content down.
					ListViewCompat.scrollListBy((ListView) adapterView, -deltaY);
				}
			} else {
				// Header and footer dragging share one margin. The mode decides whether the pull
				// may move it, and pullDirection, fixed at interception, decides which state
				// machine is updated.
				if ((dropMode == DropMode.ALL|| dropMode == DropMode.HEAD) && pullDirection == STATE_AT_EDGE) {
					updateHeaderState(deltaY);
				} else if ((dropMode == DropMode.ALL|| dropMode == DropMode.FOOTER) && pullDirection == STATE_NONE) {
					updateFooterState(deltaY);
				}
			}
			// Resetting the start point makes the next deltaY incremental, which applyPullOffset
			// needs because it adds to the current margin.
			touchStartY = curTouchY;
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setBgColor(int colorId){
		setBackgroundColor(getResources().getColor(colorId));
	}

	public void setDropMode(DropMode dropMode){
		this.dropMode = dropMode;
	}

	public void setOnFooterRefreshListener(
			OnFooterRefreshListener headerRefreshListener) {
		this.footerRefreshListener = headerRefreshListener;
	}

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnReloadListener(
			OnReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}
	
	public void setCheckHorizontalMove(boolean checkHorizontalMove){
		this.checkHorizontalMove = checkHorizontalMove;
	}

	/**
	 * Called from both constructors, before any XML children exist, so the header becomes child 0.
	 */
	private void initView() {
		resetState();
		
		setBackgroundColor(getResources().getColor(R.color.color_fafafa));
		setOrientation(LinearLayout.VERTICAL);

		// Rotates the arrow 180° about its centre in 250 ms. setFillAfter keeps it flipped after
		// the animation ends; reverseFlipAnimation turns it back.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);
		
		inflater = LayoutInflater.from(getContext());
		
		initHeader();
	}
	
	private void initHeader() { 
		headerView = inflater.inflate(R.layout.refresh_header, this, false); 
		headerImage = (ImageView)headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgressImage = (ImageView)headerView.findViewById(R.id.pull_to_refresh_progress);
		// The progress view's background must be an AnimationDrawable, or this cast throws.
		headerAnimation = (AnimationDrawable)headerProgressImage.getBackground();
		measureView(headerView);
		// The header is measured before layout so its height is known for the initial margin.
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to its own height hides the header above the top edge.
		layoutParams.topMargin = -headerHeight;
		addView(headerView, layoutParams);
		initHeaderLabels();
	}
	
	private void initFooter() { 
		footerView = inflater.inflate(R.layout.refresh_footer, this, false); 
		footerImage = (ImageView)footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView)footerView.findViewById(R.id.pull_to_load_text);
		footerProgressImage = (ImageView)footerView.findViewById(R.id.pull_to_load_progress);
		footerAnimation = (AnimationDrawable)footerProgressImage.getBackground();
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
		addView(footerView, layoutParams);
		initFooterLabels();
	}
	
	/**
	 * Measures a detached view at its natural height. A positive fixed height in the layout params
	 * is used exactly; otherwise the height is unspecified, so content decides.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	private void findScrollableChild() {
		int count = getChildCount();
		// Expects header, at least one content child, and the footer. With fewer than 3 children
		// this throws during inflation.
		if (count < 3) {
			throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		
		// The last child (the footer) is skipped. If several children match one type, the later
		// one wins.
		for (int i=0; i<count-1; ++i) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
			if(view instanceof NestedScrollView){
				nestedScrollView = (NestedScrollView) view;
			}

			if(view instanceof  WebView){
				webView = (WebView) view;
			}

			if (view instanceof com.tencent.smtt.sdk.WebView){
				tbsWebView = (com.tencent.smtt.sdk.WebView) view;
			}
			if(view instanceof RecyclerView)
			{
				recyclerView = (RecyclerView) view;
			}
		}
		if (adapterView == null && scrollView == null && webView == null && recyclerView == null && tbsWebView == null && nestedScrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}
	
	private void initFooterLabels() {
		footerPullLabel = getResources().getString(R.string.pull_to_refresh_footer_pull_label);
		footerReleaseLabel = getResources().getString(R.string.pull_to_refresh_footer_release_label);
		footerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
	}
	
	private void initHeaderLabels() {
		headerPullLabel = getResources().getString(R.string.pull_to_refresh_pull_label);
		headerReleaseLabel = getResources().getString(R.string.pull_to_refresh_release_label);
		headerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_refreshing_label);
	}

	/**
	 * Returns true when the child is at the edge the finger is moving toward, and records that
	 * edge in pullDirection. Moves of 3 px or less never count. The child types are checked in
	 * order, and the first match decides. While either edge is refreshing, no new pull is started.
	 */
	private boolean isChildAtEdge(int deltaY) { 
		if(headerState == STATE_REFRESHING || footerState == STATE_REFRESHING)
			return false;
		if (adapterView != null) {
			if (deltaY > 0 && (Math.abs(deltaY) > 3)) {
				View c = adapterView.getChildAt(0);
				// An empty adapter view has no children and is treated as being at the top.
				if (c == null) { 
					pullDirection = STATE_AT_EDGE;
					return true;
				} else if (adapterView.getFirstVisiblePosition() == 0 && c.getTop() == 0) { //下拉到顶部
					pullDirection = STATE_AT_EDGE;
					return true;
				} else {
					int top = c.getTop();
					int padding = adapterView.getPaddingTop();
					// Allows up to 8 px between the first child's top and the list's top padding.
					// For example, padding 10 and top 16 still counts as at the top.
					if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
						pullDirection = STATE_AT_EDGE;
						return true;
					}
				}
			} else if (deltaY < 0 && (Math.abs(deltaY) > 3)) { //上拉刷新
				View c = adapterView.getChildAt(adapterView.getChildCount() - 1); 
				if (c == null) { 
					pullDirection = STATE_NONE;
					return true;
				} else if (c.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					pullDirection = STATE_NONE;
					return true;
				}
			}
		}
		
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (deltaY > 0 && (Math.abs(deltaY) > 3) && scrollView.getScrollY() == 0) {
				pullDirection = STATE_AT_EDGE;
				return true;
			} else if (deltaY < 0 && (Math.abs(deltaY) > 3)) {
				// Non-positive when the content height is no more than this layout's height plus
				// the scroll offset, meaning the bottom is reached.
				int diff = (child.getMeasuredHeight() - getHeight() - scrollView.getScrollY());
				if (diff <= 0) {
					pullDirection = STATE_NONE;
					return true;
				}
			}
		}

		if(nestedScrollView != null){
			View child = nestedScrollView.getChildAt(0);
			if (deltaY > 0 && (Math.abs(deltaY) > 3) && nestedScrollView.getScrollY() == 0) {
				pullDirection = STATE_AT_EDGE;
				return true;
			} else if (deltaY < 0 && (Math.abs(deltaY) > 3)) {
				int diff = (child.getMeasuredHeight() - getHeight() - nestedScrollView.getScrollY());
				if (diff <= 0) {
					pullDirection = STATE_NONE;
					return true;
				}
			}
		}

		if(webView != null){
			if (deltaY > 0 && (Math.abs(deltaY) > 3) && webView.getScrollY() == 0) {
				pullDirection = STATE_AT_EDGE;
				return true;
			} else if (deltaY < 0 && (Math.abs(deltaY) > 3)) {
				// Content height is scaled to pixels. Within 3 px of the bottom counts as at the
				// edge.
				float diff = webView.getContentHeight()*webView.getScale() - (webView.getHeight() + webView.getScrollY());
				if (diff <= 3) {
					pullDirection = STATE_NONE;
					return true;
				}
			}
		}

		if (tbsWebView != null){
			if (deltaY > 0 && (Math.abs(deltaY) > 3) && tbsWebView.getWebScrollY() == 0) {
				pullDirection = STATE_AT_EDGE;
				return true;
			}  else if (deltaY < 0 && (Math.abs(deltaY) > 3)) {
				float diff = tbsWebView.getContentHeight()*tbsWebView.getScale()-tbsWebView.getHeight() - 3;
				if (tbsWebView.getWebScrollY()
						>= diff) {
					pullDirection = STATE_NONE;
					return true;
				}
			}
		}

		if(recyclerView != null){
			// The RecyclerView must use a LinearLayoutManager; any other manager fails this cast.
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int pos = layoutManager.findFirstVisibleItemPosition();

			if (deltaY > 0 && (Math.abs(deltaY) > 3)) {

				View c = recyclerView.getChildAt(0);
				if (c == null || pos < 0) {
					pullDirection = STATE_AT_EDGE;
					return true;
				} else {
					View itemView = layoutManager.findViewByPosition(pos);
					if(itemView != null){
						int top = itemView.getTop();
						// The first visible item's top must lie within 0 to 14 px to count as at
						// the top.
						if(top <= 14 && top >= 0){
							pullDirection = STATE_AT_EDGE;
							return true;
						}
					}
				}
			} else if (deltaY < 0 && (Math.abs(deltaY) > 3)) {

				View c = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
				if (c == null) {
					pullDirection = STATE_NONE;
					return true;
				} else {
					// The visible child count plus the first visible position reaching the item
					// count means the last item is on screen.
					int endPos = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
					int total = layoutManager.getItemCount();
					if (endPos >= total && c.getBottom() <= getHeight()) {
						pullDirection = STATE_NONE;
						return true;
					}
				}
			}

		}
		return false;
	}

	private void updateHeaderState(int deltaY){
		// The offset is the header's top margin after this move. 0 or more means the header is
		// fully shown.
		int offset = applyPullOffset(deltaY);
		if (offset >= 0 && headerState != STATE_RELEASE) {
			// When AppInfo.isBengBuChannel() is false, the image is set to its full px48 size once
			// the header is fully out.
			if(!AppInfo.isBengBuChannel()){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)headerImage.getLayoutParams();
				lp.width = getResources().getDimensionPixelSize(R.dimen.px48);
				lp.height = getResources().getDimensionPixelSize(R.dimen.px48);
				headerImage.setLayoutParams(lp);
			}
			headerImage.clearAnimation();
			if(AppInfo.isBengBuChannel()){
				headerImage.startAnimation(flipAnimation);
			}
			// Once the header is fully shown during the drag, the spinner starts at once.
			// showHeaderRefreshing sets STATE_REFRESHING, and the next line overrides that with
			// STATE_RELEASE.
			showHeaderRefreshing();
			headerState = STATE_RELEASE;
		} else if (offset < 0 && offset > -headerHeight) {
			if(!AppInfo.isBengBuChannel()){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)headerImage.getLayoutParams();
				// The image scales with how much of the header is visible. With headerHeight 100
				// and offset -40, p is 0.6, so the size is 60% of px48.
				float p = (float)(headerHeight - Math.abs(offset))/(float)headerHeight;
				lp.width = (int)(getResources().getDimensionPixelSize(R.dimen.px48) * p);
				lp.height = (int)(getResources().getDimensionPixelSize(R.dimen.px48) * p);
				headerImage.setLayoutParams(lp);
			}
			headerImage.clearAnimation();
			if(AppInfo.isBengBuChannel()){
				headerImage.startAnimation(flipAnimation);
			}
			headerState = STATE_PULLING;
		}
	}
	
	/**
	 * Moves the header margin by 30% of the finger delta, which gives the pull its resistance.
	 * With margin -100 and deltaY 40, the new margin is -88. A pull can't cross the resting margin
	 * -headerHeight in the other direction: a footer drag moving down stops there, and so does a
	 * header drag moving up.
	 */
	private int applyPullOffset(int deltaY){
		LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		float f = layoutParams.topMargin;
		f = f + deltaY * 0.3f;
		if(deltaY > 0 && pullDirection == STATE_NONE && Math.abs(layoutParams.topMargin) <= headerHeight)
			return layoutParams.topMargin;
		else if(deltaY < 0 && pullDirection == STATE_AT_EDGE && layoutParams.topMargin <= -headerHeight)
			return layoutParams.topMargin;
		layoutParams.topMargin = (int) f;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	private void updateFooterState(int deltaY){
		int offset = applyPullOffset(deltaY);
		// Release is offered once the margin is past -headerHeight by at least a full footer
		// height.
		if (Math.abs(offset) - headerHeight >= footerHeight
				&& footerState != STATE_RELEASE) { 
			footerText.setText(footerReleaseLabel);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipAnimation);
			footerState = STATE_RELEASE;
		} else if (Math.abs(offset) - headerHeight < footerHeight) {
			// The arrow is flipped back only when leaving the release state, so it does not
			// re-animate on every move.
			if (footerState == STATE_RELEASE) {
				footerImage.clearAnimation();
				footerImage.startAnimation(reverseFlipAnimation);
			}
			footerText.setText(footerPullLabel);
			footerState = STATE_PULLING;
		}
	}

	private void startFooterRefresh(){
		footerState = STATE_REFRESHING;
		// This margin keeps the whole footer on screen while loading.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
		footerProgressImage.setVisibility(View.VISIBLE);
		// The frame animation is started through the view's message queue, after the visibility
		// change above is applied.
		footerView.post(new Runnable() {
			
			@Override
			public void run() {
				footerAnimation.start();			
			}
		});
		footerText.setText(footerRefreshingLabel);
		if(footerRefreshListener != null){
			footerRefreshListener.onFooterRefresh(this);
		}
	}
	
	private void setHeaderTopMargin(int topMargin){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	private void startHeaderRefresh(){
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		if(!AppInfo.isBengBuChannel()){
			headerProgressImage.setBackgroundResource(R.drawable.dropdown_refresh_animation);
			headerAnimation = (AnimationDrawable)headerProgressImage.getBackground();
		}
		headerProgressImage.setVisibility(View.VISIBLE);
		headerView.post(new Runnable() {
			
			@Override
			public void run() {
				headerAnimation.start();			
			}
		});
		if(headerRefreshListener != null){
			headerRefreshListener.onHeaderRefresh(this);
		}
	}
	
	/**
	 * Hides the footer again and restores its arrow and label. When AppInfo.isBengBuChannel() is
	 * false, this is delayed by 200 ms. footerState ends as STATE_PULLING, which lets
	 * isChildAtEdge accept new pulls.
	 */
	public void completeFooterRefresh(){
		if(!AppInfo.isBengBuChannel()){
			headerView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setHeaderTopMargin(-(headerHeight));
					footerImage.setVisibility(View.VISIBLE);
					footerImage.setImageResource(R.drawable.icon_refresh_up);
					footerText.setText(footerPullLabel);
					footerProgressImage.setVisibility(View.GONE);
					footerAnimation.stop();
					footerState = STATE_PULLING;
				}
			}, 200);
		} else {
			setHeaderTopMargin(-(headerHeight));
			footerImage.setVisibility(View.VISIBLE);
			footerImage.setImageResource(R.drawable.icon_refresh_up);
			footerText.setText(footerPullLabel);
			footerProgressImage.setVisibility(View.GONE);
			footerView.post(new Runnable() {
				
				@Override
				public void run() {
					footerAnimation.stop();		
				}
			});
			footerState = STATE_PULLING;
		}
	}

	/**
	 * Hides the header and restores its idle image. The two branches differ in timing and image,
	 * as in completeFooterRefresh, and headerState is left as STATE_PULLING.
	 */
	public void completeHeaderRefresh() {

		if(!AppInfo.isBengBuChannel()){
			headerView.postDelayed(new Runnable() {

				@Override
				public void run() {
					setHeaderTopMargin(-(headerHeight));
					headerImage.setVisibility(View.VISIBLE);
					headerImage.setImageResource(R.drawable.ai_learning_refresh_00);
					headerProgressImage.setVisibility(View.GONE);
					headerAnimation.stop();
					headerState = STATE_PULLING;
				}
			}, 200);
		} else {
			setHeaderTopMargin(-(headerHeight));
			headerImage.setVisibility(View.VISIBLE);
			headerImage.setImageResource(R.drawable.icon_refresh_down);
			headerProgressImage.setVisibility(View.GONE);
			headerView.post(new Runnable() {

				@Override
				public void run() {
					headerAnimation.stop();
					headerState = STATE_PULLING;
				}
			});
			headerState = STATE_PULLING;
		}
	}
	
	public void setLastUpdated(CharSequence label){
	}
	
	/**
	 * Ends a header refresh after passing the label to setLastUpdated.
	 */
	public void refreshCompleted(CharSequence label){
		setLastUpdated(label);
		completeHeaderRefresh();
	}
	
	private int getHeaderTopMargin(){
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}
	
	/**
	 * Shows the header spinner the same way showHeaderRefreshing does, but notifies reloadListener
	 * instead of headerRefreshListener. It returns false and does nothing while either edge is
	 * refreshing.
	 */
	public boolean triggerReload(){
		if(headerState == STATE_REFRESHING || footerState == STATE_REFRESHING)
			return false;
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		// The progress background is reset to a fresh drawable, and headerAnimation is re-read
		// because the start and stop calls go through that field.
		if(!AppInfo.isBengBuChannel()){
			headerProgressImage.setBackgroundResource(R.drawable.dropdown_refresh_animation);
			headerAnimation = (AnimationDrawable)headerProgressImage.getBackground();
		}
		headerProgressImage.setVisibility(View.VISIBLE);
		headerView.post(new Runnable() {
			
			@Override
			public void run() {
				headerAnimation.start();			
			}
		});
		if(reloadListener != null){
			reloadListener.onReload(this);
		}
		return true;
	}

	/**
	 * Also called from initView, so both edges start idle.
	 */
	public void resetState(){
		headerState = STATE_NONE;
		footerState = STATE_NONE;
	}
	
	public void setLabels(String headerPullLabel, String headerReleaseLabel, 
			String headerRefreshingLabel, String footerPullLabel, 
			String footerReleaseLabel, String footerRefreshingLabel){
		// Empty or null arguments keep the current label, so a caller can replace just one.
		if(!TextUtils.isEmpty(headerPullLabel)){
			this.headerPullLabel = headerPullLabel;
		}
		if(!TextUtils.isEmpty(headerReleaseLabel)){
			this.headerReleaseLabel = headerReleaseLabel;
		}
		if(!TextUtils.isEmpty(headerRefreshingLabel)){
			this.headerRefreshingLabel = headerRefreshingLabel;
		}
		if(!TextUtils.isEmpty(footerPullLabel)){
			this.footerPullLabel = footerPullLabel;
		}
		if(!TextUtils.isEmpty(footerReleaseLabel)){
			this.footerReleaseLabel = footerReleaseLabel;
		}
		if(!TextUtils.isEmpty(footerRefreshingLabel)){
			this.footerRefreshingLabel = footerRefreshingLabel;
		}
	}

	/**
	 * Forces the header fully open with the spinner running, without calling any listener.
	 * updateHeaderState also calls it mid-drag.
	 */
	public void showHeaderRefreshing(){
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		if(!AppInfo.isBengBuChannel()){
			headerProgressImage.setBackgroundResource(R.drawable.dropdown_refresh_animation);
			headerAnimation = (AnimationDrawable)headerProgressImage.getBackground();
		}
		headerProgressImage.setVisibility(View.VISIBLE);
		headerView.post(new Runnable() {

			@Override
			public void run() {
				headerAnimation.start();
			}
		});
	}

	/**
	 * True while either edge is in STATE_REFRESHING. isChildAtEdge and triggerReload use the same
	 * condition.
	 */
	public boolean getIsRefreshing(){
		return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
	}

	/**
	 * Called from startFooterRefresh on a pull-up release. The implementer should later call
	 * completeFooterRefresh.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(DropdownFreshView view);
	}
	
	/**
	 * Called from startHeaderRefresh on a pull-down release. The implementer should later call
	 * completeHeaderRefresh or refreshCompleted.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(DropdownFreshView view);
	}
	
	/**
	 * Called only from triggerReload.
	 */
	public interface OnReloadListener {
		void onReload(DropdownFreshView view);
	}
}
