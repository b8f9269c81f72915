/*
 * Builds a child-privacy consent screen: it inflates its layout, then adds two clickable policy
 * links to the text the layout already holds. Tapping a link opens that policy in
 * ProtocolWebViewActivity. Tapping either agree button saves the agreement version through
 * AgreementVersionManager and then calls the registered AgreeClickListener. The constructor must
 * run initViews before initAgreementText, because initAgreementText reads contentText.
 */
package com.iflytek.elpmobile.ailearning.ui.agreement;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.permission.NoUnderlineClickableSpan;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 *Desc:儿童个人隐私政策
 */
public class PocketSignChildAgreementView extends RelativeLayout implements View.OnClickListener {

    private boolean agreed = false;
    private ImageView headBgImage;
    private TextView contentText;
    private TextView parentAgreeButton;
    private TextView agreeButton;
    private AgreeClickListener agreeListener;

    private Context context;
    private int mode;

    public PocketSignChildAgreementView(Context context) {
        this(context, null);
    }

    public PocketSignChildAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PocketSignChildAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAgreementText();
    }

    private void notifyAgreed() {
        // The version is saved before the listener runs, so it is stored even when no listener has
        // been set.
        AgreementVersionManager.getInstance().saveVersion();
        if (agreeListener != null) agreeListener.onAgreed();
    }

    private void initAgreementText() {
        String content = contentText.getText().toString();
        // Links are added only when the layout supplies lead-in text; an empty content view is
        // left unchanged.
        if (TextUtils.isEmpty(content)) return;
        //设置隐私协议可点击
        SpannableString privacyString = new SpannableString("《隐私政策》");
        // The range 0 to 6 covers the whole six-character string, brackets included.
        privacyString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)), 0,
                6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                openWebPage("https://h5.edu-app.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", "隐私政策");
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(privacyString);
        //设置儿童隐私协议可点击
        SpannableString childPrivacyString = new SpannableString("和《儿童隐私政策》，取得同意后，再使用App进行学习，点击“监护人同意”即表示你的家长同意并接受全部条款.");
        // The range 1 to 9 skips the leading 和 at index 0 and covers the eight characters of
        // 《儿童隐私政策》. The rest of the sentence stays plain text.
        childPrivacyString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)),
                1, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        childPrivacyString.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                openWebPage("https://h5.edu-app.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", "儿童隐私政策");
            }
        }, 1, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(childPrivacyString);
        //显示可点击文字
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a pressed link from being painted with a coloured
        // background.
        contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        //防止点击出现蓝色区域
        contentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the TextView does not start text
                // selection over the links.
                return true;
            }
        });
    }

    /**
     * 跳转对应的隐私政策页面
     */
    private void openWebPage(String url, String title) {
        // Debounces link taps: when ClickFilter reports a rapid repeat, no page is opened.
        if (ClickFilter.isRapidKeyClickWithin(1000,
                1000L)) {
            return;
        }

        ProtocolWebViewActivity.launch(context, url, title);
    }


/*
初始化view
     */
    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly under this
        // RelativeLayout, which is why the findViewById calls below can find them.
        inflate(context, R.layout.pocket_sign_child_agreement_view, this);
        headBgImage = (ImageView) findViewById(R.id.sign_head_bg);
        contentText = (TextView) findViewById(R.id.txt_content);
        parentAgreeButton = (TextView) findViewById(R.id.btn_parent_agree);
        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        parentAgreeButton.setOnClickListener(this);
        ViewUtils2.setBackgroundResource(context, headBgImage, R.drawable.bg_agreement_head);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps that ClickFilter flags as rapid repeats for this id are ignored.
        if (ClickFilter.isRapidKeyClick(id)) {
            return;
        }
        // The child's button and the parent's button lead to the same agreement action.
        if (id == R.id.btn_agree || id ==R.id.btn_parent_agree) {
            notifyAgreed();
        }
    }

    /**
     * Only one listener is kept. A later call replaces the earlier listener, and null stops
     * notification.
     */
    public void setOnAgreeClickListener(AgreeClickListener listener) {
        this.agreeListener = listener;
    }

    public interface AgreeClickListener {
        void onAgreed();
    }
}
