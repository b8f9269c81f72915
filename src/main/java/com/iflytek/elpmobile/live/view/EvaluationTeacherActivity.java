/*
 * A screen where the user rates a lesson's teacher with stars, picks feedback tags and adds text
 * before submitting. onCreate binds the views and reads the teacher and lesson id from the intent.
 * It loads the star levels into levels from a per-user cache or the network, and keeps the tag
 * area hidden until a star is tapped. Tapping a star applies the Level with that number, showing
 * its title and tags and enabling submit. Submitting posts the rating, title, joined tags and
 * text, then returns RESULT_CODE to the caller launched through start.
 */
package com.iflytek.elpmobile.live.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.Level;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.SharedPrefsCache;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.view.FlowLayout;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class EvaluationTeacherActivity extends BaseLoadingActivity implements View.OnClickListener {

	private static final String TAG = "EvaluationTeacherActivity";
	/***
	 * 跳转请求码相关
	 */
	public static final int REQUEST_CODE = 101;
	/**
	 * Result code set on a successful submit; its intent carries stars, title and, when present, a
	 * banner.
	 */
	public static final int RESULT_CODE = 102;

	private View backButton;
	private ImageView teacherIcon;// 老师头像
	private TextView classNameView;// 直播课名称
	private TextView teacherNameView;// 老师名称
	private TextView chapterView;// 对当前章节的评价内容
	private CustomRatingBar ratingBar;// 评分星级
	private TagFlowLayout tagLayout;// 评价标签
	private EditText descEdit;// 补充评价标签内容
	private Button submitButton;// 提交评价

	private HotTeacher teacher;
	private NetworkManager networkManager;
	private String lessonId;

	/**
	 * Filled by parseLevels; null or empty until the levels load, and while it is, star taps are
	 * ignored.
	 */
	private List<Level> levels;

	private String userId;
	/**
	 * Stays -1 until a matching level is tapped; any value of 3 or below hides the hand icon on
	 * tags.
	 */
	private int selectedStar = -1;// 记录选中的星数

	/**
	 * Joins the selected tag texts, each followed by a comma: tags A and C selected give "A,C,",
	 * and none selected gives an empty string.
	 */
	private String getSelectedTags() {
		String tags = "";
		for (int i : tagLayout.getSelectedList()) {
			tags += tagLayout.getAdapter().getItem(i).toString() + ",";
		}
		return tags;
	}

	private void loadTags() {
		// Cached per user id under the key tags; an empty value means nothing is cached.
		String result = SharedPrefsCache.getCachedValue(this, "" + userId, "tags");
		if (TextUtils.isEmpty(result)) {
			networkManager.getHomePageData(new NetworkCallbacks.FullCallback() {

				@Override
				public void onFailed(int errorCode, String msg) {
					Logger.c(TAG, msg + "");
				}

				@Override
				public void onSuccess(Object data) {

					// Only a response that parses to a non-empty level list is cached; anything
					// else goes to onFailed, which only logs.
					if (parseLevels(data.toString())) {
						SharedPrefsCache.putCachedValue(EvaluationTeacherActivity.this, "" + userId,
								"tags", data.toString());
					} else {
						onFailed(-1, "no tags data");
					}

				}

				@Override
				public void onTokenAccess(boolean tokenValid, String info) {
					// Once the token is valid the whole load runs again, starting from the cache
					// check.
					if (tokenValid) {
						loadTags();
					}
				}

				@Override
				public void onErrorWithData(int errorCode, String msg, Object data) {
                    CallbackUtils.notifyCallback(this, errorCode, msg, data);
				}
			});
		} else {// 标签评价存在
			// A cached value that no longer parses is cleared, so the next loadTags call fetches
			// from the network.
			if (!parseLevels(result)) {// 请求的数据无效的时候将记录的数据重置
				SharedPrefsCache.putCachedValue(this, "" + userId, "tags", "");
			}
		}
	}

	/**
	 * 设置事件监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Submit starts disabled with the inactive background; a star tap with levels loaded
		// enables it.
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.bg_not_having_class_square_border);

		ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
			@Override
			public void starClick(final int pos) {
				Logger.g(TAG, pos + "=pos");
				if (levels == null || levels.size() == 0)
					return;
				for (Level level : levels) {
					// Example: with pos 4, the Level whose getLevel is 4 is applied and
					// selectedStar becomes 4, so its tags show the hand icon.
					if (level.getLevel() == pos) {
						Logger.g(TAG, pos + ";level=pos");
						selectedStar = pos;
						applyLevel(level);
						break;
					}
				}
				// Reached whenever levels is non-empty, even if no level matched pos, so
				// selectedStar may still be -1 here.
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.evaluation_teacher_submit_btn_selector);
			}
		});
	}

	private boolean parseLevels(String result) {
		Gson gson = new Gson();
		try {
			// Expects a JSON array of Level objects; malformed JSON is caught and treated like
			// empty data.
			levels = gson.fromJson(result, new TypeToken<List<Level>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			levels = null;
		}
		return levels != null && levels.size() > 0;
	}

	/**
	 * 启动评价老师界面
	 */
	public static void start(Activity activity, HotTeacher teacher, String lessonId) {

		// Without a lesson id no screen opens; the extra key lessionId must match the one initData
		// reads.
		if (TextUtils.isEmpty(lessonId))
			return;

		Intent intent = new Intent(activity, EvaluationTeacherActivity.class);
		intent.putExtra("teacher", teacher);
		intent.putExtra("lessionId", lessonId);
		// Started for a result so the caller can receive RESULT_CODE and the result extras.
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private void submitEvaluation() {
		String content = descEdit.getText().toString();

		// 显示loading
		showLocalLoading(getString(R.string.str_p_commit_prise_teacher));
		// The title sent is chapterView's text, which holds the last applied level's title.
		networkManager.submitLessonFeedback(this, ratingBar.getRating(), chapterView.getText().toString(),
				getSelectedTags(), content, lessonId, new NetworkCallbacks.TypedCallback() {
					@Override
					public void onFailed(int errorCode, String msg) {
						stopLocalLoading();
						ToastUtils.showToast(EvaluationTeacherActivity.this, "评价失败:" + msg, 3000);
					}

					@Override
					public void onSuccess(Object data) {
						stopLocalLoading();
						Intent intent = new Intent();
						intent.putExtra("stars", ratingBar.getRating());
						intent.putExtra("title", chapterView.getText().toString());
						try {
							// A non-empty string response is parsed as Banner JSON and attached
							// under banner. A syntax error skips the banner, but the finally block
							// still returns the result.
							if (null != data && !TextUtils.isEmpty((String) data)) {
								Banner banner = new Gson().fromJson((String) data, Banner.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("banner", banner);
								intent.putExtras(bundle);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} finally {
							// Runs on every path through onSuccess, so the caller gets RESULT_CODE
							// and the screen closes.
							setResult(RESULT_CODE,  intent);
							if (null != data) {
								CoinUtils.checkCoinResponse(data.toString(), 0);
							}
							finish();
						}
					}

					@Override
					public void onErrorWithData(int errorCode, String msg, Object data) {
			             CallbackUtils.notifyCallback(this, errorCode, msg, data);
					}
				});
	}

	private void applyLevel(final Level level) {
		if (level == null)
			return;
		// An empty title leaves chapterView with its previous text.
		if (!TextUtils.isEmpty(level.getTitle())) {
			chapterView.setText("" + level.getTitle());
		}
		// A level without tags keeps the previous adapter, so tags from an earlier star stay
		// shown.
		if (level.getTags() != null && level.getTags().size() > 0) {
			tagLayout.setAdapter(new TagAdapter<String>(level.getTags()) {
				@Override
				public View getView(FlowLayout parent, int position, String s) {
					View view = LayoutInflater.from(EvaluationTeacherActivity.this).inflate(
							R.layout.tag_evaluation_teacher_item, tagLayout, false);

					TextView tagView = (TextView) view.findViewById(R.id.tv_tag);
					OSUtils.dpToPx(20.0F);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();// 获取
																							// TAG 标签布局

					tagView.setText(s);

					ImageView imgHand = (ImageView) view.findViewById(R.id.img_hand);
					// Example: with selectedStar 3 the tag has no hand and a zero right margin;
					// with 4 or more the hand shows and the right margin is 10dp.
					if (selectedStar <= 3) {// 3星及以下评价
						imgHand.setVisibility(View.GONE);
						layoutParams.setMargins(0, 0, 0, 0);// 给 TAG 标签文字添加 margin 右边为 0
						tagView.setLayoutParams(layoutParams);
					} else {
						imgHand.setVisibility(View.VISIBLE);
						layoutParams.setMargins(0, 0, OSUtils.dpToPx(10.0F), 0);// 给 TAG 标签添加
																					// margin 右边为
																					// 10dp
						tagView.setLayoutParams(layoutParams);
					}
					return view;
				}
			});
		}
		// Shown even when the level had no title or tags.
		setContentVisible(true);
	}

	private void setContentVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		tagLayout.setVisibility(visibility);
		chapterView.setVisibility(visibility);
	}

	/**
	 * 从intent中获取必要的信息
	 */
	private void initData() {
		teacher = (HotTeacher) getIntent().getSerializableExtra("teacher");
		lessonId = getIntent().getStringExtra("lessionId");
		userId = UserManager.getInstance().getUserId();
		if (teacher != null) {
			ImageLoadUtils.displayImage3(teacher.getAvatar(), teacherIcon,
					ImageLoadUtils.createDefaultOptions(R.drawable.pic_pocket_default));
			classNameView.setText(teacher.getTitle());
			teacherNameView.setText(teacher.getName());
			Logger.g(TAG, teacher.getName() + ";" + teacher.getTitle());
		}
		tagLayout.setMaxSelectCount(-1);

		// 设置星星之间的距离
		ratingBar.setStarsMargin(this.getResources().getDimensionPixelSize(R.dimen.px46));
		ratingBar.setStarWidth(this.getResources().getDimensionPixelSize(R.dimen.px54));
		ratingBar.setStarHeight(this.getResources().getDimensionPixelSize(R.dimen.px51));
		// Must be set before loadTags, which uses it when the cache is empty.
		networkManager = AppEngine.getInstance().getNetworkManager();
		// The tags and title stay hidden until applyLevel runs on a star tap.
		setContentVisible(false);
		loadTags();
	}

	/**
	 * 所有布局必要的初始化
	 */
	private void initView() {
		backButton = findViewById(R.id.img_head_back);
		TextView textView = (TextView) findViewById(R.id.txt_head_title);
		textView.setText(R.string.str_p_evaluation_teacher);

		teacherIcon = (ImageView) findViewById(R.id.iv_teacher_icon);
		classNameView = (TextView) findViewById(R.id.tv_class_name);
		teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);

		chapterView = (TextView) findViewById(R.id.tv_chapter);

		ratingBar = (CustomRatingBar) findViewById(R.id.rat_bar_course);

		tagLayout = (TagFlowLayout) findViewById(R.id.tfl_tags);

		descEdit = (EditText) findViewById(R.id.et_rate_desc);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_head_back) {
			onBackPressed();
		} else if (v.getId() == submitButton.getId()) {
			if (ratingBar.getRating() > 0) {
				EmbedPointReporter.reportMyCourseView18();
				submitEvaluation();
			} else {
				ToastUtils.showToast(this, getString(R.string.str_pocket_empty_star), 3000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_teacher);
		// initView must come first: it finds the views that initData fills and bindListeners
		// wires.
		initView();
		initData();
		bindListeners();

		EmbedPointReporter.reportEvaluateView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
