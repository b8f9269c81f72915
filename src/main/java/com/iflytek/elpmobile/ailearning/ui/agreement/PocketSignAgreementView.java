/*
 * Provides a consent panel built as a RelativeLayout: agreement text with tappable 《…》 titles that
 * open the matching document page, two toggle views acting as checkboxes, and agree and disagree
 * buttons. Construction inflates the layout, binds the views and builds the clickable spans. All
 * clicks go through onClick, which drops rapid repeats. Agreeing requires both toggles to be
 * selected; it then notifies the OnAgreeListener and records the agreement version in preferences.
 * As an AgreementManager callback, the panel also receives the server version; agreed and
 * agreementVersion are shared between the two paths, so the version is saved whichever one happens
 * first.
 */
package com.iflytek.elpmobile.ailearning.ui.agreement;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.iflytek.app.zxcorelib.utils.permission.NoUnderlineClickableSpan;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.UnderlineFreeClickableSpan;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class PocketSignAgreementView extends RelativeLayout implements View.OnClickListener, AgreementManager.AgreementCallback {

    private TextView contentView;

    private TextView disagreeButton;

    private TextView agreeButton;

    private Context context;

    private OnAgreeListener onAgreeClickListener;

    private LoadingDialog loadingDialog;

    private TextView userAgreementView;

    private TextView imgAgreement;

    private TextView childAgreementView;

    private TextView imgChildAgreement;

    private ImageView headBgView;

    /**
     * Zero until onVersionResult supplies the server version; submitAgreement saves it only when
     * it is positive.
     */
    private int agreementVersion;

    /**
     * Set on a successful submit, so that a version result arriving later can still be saved.
     */
    private boolean agreed = false;

    static {

        // Runs once when the class loads, before any instance exists, and sets up the Toaster
        // library globally with the app context, a custom layout, bottom placement and a black
        // style.
        Toaster.init((Utils.getApp()));

        Toaster.setView(R.layout.kdkt_ui_common_toast);

        Toaster.setGravity(Gravity.BOTTOM);

        Toaster.setStyle(new BlackToastStyle());

    }

    public PocketSignAgreementView(Context context) {

        this(context, null);

    }

    public PocketSignAgreementView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    /**
     * initViews must run first, because setupAgreementText reads contentView, which is bound only
     * after inflation.
     */
    public PocketSignAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();

        setupAgreementText();

    }

    private void submitAgreement() {

        // The selected states of the two toggles act as checkboxes, and both must be on.
        if (imgAgreement.isSelected() && imgChildAgreement.isSelected()) {

            agreed = true;

            if (onAgreeClickListener != null) {

                onAgreeClickListener.onAgree();

            }

            // 更新用户协议版本

            if (agreementVersion > 0) {

                // If the server version has not arrived yet, nothing is saved here;
                // onVersionResult saves it later because agreed is now true.
                PreferenceUtils.putInt2("key_agreement_version", agreementVersion);

            }

        } else {

            KDKTCommonToast.showToast(context, "请先阅读并勾选相关协议", 3000);

        }

    }

    private void dismissLoading() {

        loadingDialog.dismiss();

    }

    /**
     * Turns the first 《…》 in the layout's text into a coloured link to the user service agreement,
     * then appends a privacy policy link and the child policy paragraph.
     */
    private void setupAgreementText() {

        String text = contentView.getText().toString();

        if (TextUtils.isEmpty(text)) {

            return;

        }

        int userAgreementStartIndex = text.indexOf("《");

        int userAgreementEndIndex = text.indexOf("》");

        // indexOf points at 》, and adding 1 makes the exclusive span end include it.
        userAgreementEndIndex++;

        SpannableString spannableString = new SpannableString(text);

        int agreementColor = getResources().getColor(R.color.ax_theme_color);

        spannableString.setSpan(new ForegroundColorSpan(agreementColor), userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new NoUnderlineClickableSpan() {

            @Override

            public void onClick(View widget) {

                openProtocol("https://h5.agreement.example/mobile/appcontainer/#/UserService?inApp=true", "用户服务协议");

            }

        }, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannableString);

        SpannableString privacyAgree = new SpannableString("《隐私政策》");

        // The range 0 to 6 covers the whole six-character 《隐私政策》.
        privacyAgree.setSpan(new ForegroundColorSpan(agreementColor), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyAgree.setSpan(new NoUnderlineClickableSpan() {

            @Override

            public void onClick(View widget) {

                openProtocol("https://h5.agreement.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", "隐私政策");

            }

        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.append(privacyAgree);

        SpannableString childPrivacyAgree = new SpannableString("、《儿童隐私政策》的全部内容。在此，特向您说明以下信息：\n\n1、小鹰爱学app将联网，为您提供我们的产品和服务。\n\n2、基于您的明示授权，我们会获取访问位置、相机、相册、麦克风和存储权限，用于为您提供定制化的学习内容、扫码、保存图片/文件等。\n\n3、我们会采取符合标准的安全措施保护您的隐私安全，进入APP后您可以在[我的]-[设置]-[关于我们]中查看我们的隐私政策和用户协议内容。\n\n请确保在家长监管下理解并同意这些条款后决定是否继续使用本应用。");

        // Index 0 is the leading 、, so the range 1 to 9 spans exactly the eight characters of
        // 《儿童隐私政策》.
        childPrivacyAgree.setSpan(new ForegroundColorSpan(agreementColor), 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        childPrivacyAgree.setSpan(new NoUnderlineClickableSpan() {

            @Override

            public void onClick(View widget) {

                openProtocol("https://h5.agreement.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", "儿童隐私政策");

            }

        }, 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.append(childPrivacyAgree);

        // ClickableSpan clicks fire only with LinkMovementMethod; the transparent highlight hides
        // the tap flash on the link.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Returning true consumes long presses on the text, so no further long-click handling
        // runs.
        contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override

            public boolean onLongClick(View v) {

                return true;

            }

        });

    }

    private void openProtocol(String url, String name) {

        // Returns early when ClickFilter reports a rapid repeat, so a burst of taps does not open
        // the page several times.
        if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {

            return;

        }

        ProtocolWebViewActivity.launch(context, url, name);

    }

    private void initViews() {

        // Inflates straight into this layout, so the findViewById calls below search its children.
        View.inflate(context, R.layout.pocket_sign_user_agreement_view, this);

        headBgView = (ImageView) findViewById(R.id.sign_head_bg);

        contentView = (TextView) findViewById(R.id.txt_content);

        disagreeButton = (TextView) findViewById(R.id.btn_disagree);

        agreeButton = (TextView) findViewById(R.id.btn_agree);

        agreeButton.setOnClickListener(this);

        disagreeButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(context);

        userAgreementView = (TextView) findViewById(R.id.user_agreement);

        imgAgreement = (TextView) findViewById(R.id.img_agreement);

        imgAgreement.setOnClickListener(this);

        childAgreementView = (TextView) findViewById(R.id.child_agreement);

        imgChildAgreement = (TextView) findViewById(R.id.img_child_agreement);

        imgChildAgreement.setOnClickListener(this);

        ViewUtils2.setBackgroundResource(context, headBgView, R.drawable.bg_agreement_head);

        setupUserAgreement();

        setupChildAgreement();

    }

    private void setupUserAgreement() {

        // LinkedHashMap keeps insertion order, so the user agreement is appended before the
        // privacy policy.
        Map<String, String> agreements = new LinkedHashMap<String, String>();

        agreements.put("《用户服务协议》", "https://h5.agreement.example/mobile/appcontainer/#/UserService?inApp=true");

        agreements.put("《隐私政策》", "https://h5.agreement.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true");

        for (String title : agreements.keySet()) {

            String url = agreements.get(title);

            int titleLength = title.length();

            // Final copies are required for capture by the anonymous span.
            final String finalTitle = title;

            final String finalUrl = url;

            SpannableString spannableString = new SpannableString(title);

            int agreementColor = getResources().getColor(R.color.ax_theme_color);

            spannableString.setSpan(new ForegroundColorSpan(agreementColor), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new UnderlineFreeClickableSpan() {

                @Override

                public void onClick(View widget) {

                    // Strips the brackets to get the page name: "《隐私政策》".split("《") gives ["",
                    // "隐私政策》"], and splitting element 1 on 》 gives "隐私政策".
                    openProtocol(finalUrl, finalTitle.split("《")[1].split("》")[0]);

                }

            }, 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Appends after whatever text the layout already placed in the view.
            userAgreementView.append(spannableString);

        }

        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());

        userAgreementView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        userAgreementView.setOnLongClickListener(new OnLongClickListener() {

            @Override

            public boolean onLongClick(View v) {

                return true;

            }

        });

    }

    /**
     * Uses the same span setup as setupAgreementText, here for the child policy view and its link.
     */
    private void setupChildAgreement() {

        String text = childAgreementView.getText().toString();

        if (TextUtils.isEmpty(text)) {

            return;

        }

        int userAgreementStartIndex = text.indexOf("《");

        int userAgreementEndIndex = text.indexOf("》");

        userAgreementEndIndex++;

        SpannableString spannableString = new SpannableString(text);

        int agreementColor = getResources().getColor(R.color.ax_theme_color);

        spannableString.setSpan(new ForegroundColorSpan(agreementColor), userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new NoUnderlineClickableSpan() {

            @Override

            public void onClick(View widget) {

                openProtocol("https://h5.agreement.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", "儿童隐私政策");

            }

        }, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        childAgreementView.setText(spannableString);

        childAgreementView.setMovementMethod(LinkMovementMethod.getInstance());

        childAgreementView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        childAgreementView.setOnLongClickListener(new OnLongClickListener() {

            @Override

            public boolean onLongClick(View v) {

                return true;

            }

        });

    }

    @Override

    public void onRequestFailed() {

    }

    @Override

    public void onVersionResult(boolean next, int currentAgreementVersion) {

        // Kept for a later submitAgreement; if the user already agreed, the version is written
        // only when newer, so stored 3 and current 5 saves 5, while stored 5 and current 5 leaves
        // it unchanged.
        this.agreementVersion = currentAgreementVersion;

        if (agreed) {

            int localVersion = PreferenceUtils.getInt2("key_agreement_version", 0);

            if (localVersion < currentAgreementVersion) {

                PreferenceUtils.putInt2("key_agreement_version", currentAgreementVersion);

            }

        }

        // Runs on every result, whether or not anything was saved.
        AgreementManager.getInstance().clearCallback();

    }

    private void showLoading(String msg) {

        loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);

        loadingDialog.showDialog(msg, false);

    }

    private void setImgAgreementState(TextView textView) {

        // Flips the selected state that submitAgreement checks.
        boolean select = !textView.isSelected();

        textView.setSelected(select);

    }

    @Override

    public void onClick(View v) {

        int viewId = v.getId();

        // A tap is dropped when ClickFilter reports a rapid repeat for this view id.
        if (ClickFilter.isRapidKeyClick(viewId)) {

            return;

        }

        switch (viewId) {

            case R.id.btn_agree:

                submitAgreement();

                break;

            case R.id.btn_disagree:

                // Declining asks for confirmation. One callback reports onDisagree; the other
                // retries submitAgreement, which still shows the toast unless both toggles are
                // selected.
                CommonDialog.showConfirmDialog(context, "温馨提示", "知道并退出", "继续同意", "我们仅会将您的信息用于提供服务或改善服务体验，我们将保护您的信息安全。", new CommandCallback() {

                    @Override

                    public void commandHandler() {

                        super.commandHandler();

                        if (onAgreeClickListener != null) {

                            onAgreeClickListener.onDisagree();

                        }

                    }

                }, new CommandCallback() {

                    @Override

                    public void commandHandler() {

                        super.commandHandler();

                        submitAgreement();

                    }

                }, false);

                break;

            case R.id.img_agreement:

                setImgAgreementState(imgAgreement);

                break;

            case R.id.img_child_agreement:

                setImgAgreementState(imgChildAgreement);

                break;

            default:

                break;

        }

    }

    public void setOnAgreeClickListener(OnAgreeListener listener) {

        this.onAgreeClickListener = listener;

    }

    /**
     * Receives the outcome: onAgree after a valid submit, and onDisagree from the confirmation
     * dialog's exit callback.
     */
    public interface OnAgreeListener {

        void onAgree();

        void onDisagree();

    }

}
