/*
 * Download options panel with three toggles for answer, parse and modify content, plus a doc or
 * pdf file-type choice. Each toggle's state lives in its TextView's selected flag; onClick flips
 * the flag and the is...Checked getters read it. The doc option is offered only when an X5 web
 * view extension is present and the app is not on the ZhiKe channel. Otherwise pdf is forced and
 * the doc button is hidden.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.downloadItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

public class DownloadItemView extends BaseView implements View.OnClickListener {

    private TextView answerCheck;
    private TextView parseCheck;
    private TextView modifyCheck;
    private RadioGroup fileTypeGroup;

    public DownloadItemView(Context context) {
        this(context, null);
    }


    public DownloadItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_download_info_item, this);
        fileTypeGroup = findViewById(R.id.rg_type);
        answerCheck = findViewById(R.id.tv_answer_check);
        parseCheck = findViewById(R.id.tv_parse_check);
        modifyCheck = findViewById(R.id.tv_modify_check);
        // All three options start selected.
        answerCheck.setSelected(true);
        parseCheck.setSelected(true);
        modifyCheck.setSelected(true);
        answerCheck.setOnClickListener(this);
        parseCheck.setOnClickListener(this);
        modifyCheck.setOnClickListener(this);

        // A throwaway WebViewEx is created only to probe for the X5 extension and is destroyed at
        // once.
        WebViewEx webViewEx = new WebViewEx(getContext());
        boolean hasX5Extension = webViewEx.getX5WebViewExtension() != null;
        webViewEx.destroy();
        if (hasX5Extension && !AppInfo.isZhiKeChannel()) {
            findViewById(R.id.rb_type_doc).setVisibility(VISIBLE);
            // The saved type is keyed per user: the student user id is appended when it is
            // present, otherwise the account user id.
            String fileType = PreferenceUtils.getString2("key_error_book_download_file_type" +
                    (TextUtils.isEmpty(UserManager.getInstance().getStudentUserId())
                            ? UserManager.getInstance().getUserId() : UserManager.getInstance().getStudentUserId()), null);
            // Only a stored value equal to "doc" picks doc; null or any other value falls back to
            // pdf.
            if (TextUtils.equals(fileType, "doc")) {
                fileTypeGroup.check(R.id.rb_type_doc);
            } else {
                fileTypeGroup.check(R.id.rb_type_pdf);
            }
        } else {
            fileTypeGroup.check(R.id.rb_type_pdf);
            findViewById(R.id.rb_type_doc).setVisibility(GONE);
        }

    }

    public boolean isAnswerChecked() {
        return answerCheck.isSelected();
    }

    public boolean isModifyChecked() {
        return modifyCheck.isSelected();
    }

    public boolean isParseChecked() {
        return parseCheck.isSelected();
    }

    /**
     * Any checked id other than the doc button, including -1 when nothing is checked, yields
     * "pdf".
     */
    public String getExportFileType() {
        return fileTypeGroup.getCheckedRadioButtonId() == R.id.rb_type_doc
                ? "doc" : "pdf";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tap flips the tapped option's selected state; clicks from any other id are ignored.
        if (id == R.id.tv_answer_check) {
            answerCheck.setSelected(!answerCheck.isSelected());
        } else if (id == R.id.tv_parse_check) {
            parseCheck.setSelected(!parseCheck.isSelected());
        } else if (id == R.id.tv_modify_check) {
            modifyCheck.setSelected(!modifyCheck.isSelected());
        }
    }
}
