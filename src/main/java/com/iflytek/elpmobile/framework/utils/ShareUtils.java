package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;

/**
 * Shares a link: the platform choice dialog opens with the title, text, link and (when given) the
 * image at imageUrl. Only an Activity can show the dialog; with any other context nothing is
 * shared.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * @param type      what is shared; a thread link is the only kind
     * @param attachData extra data of the share; the link itself carries what the receiver needs
     */
    public static void share(Context context, EnumContainer.SharedType type, String title, String text,
                             String url, String imageUrl, String attachData) {
        if (!(context instanceof Activity)) {
            return;
        }
        ShareParams params = new ShareParams(context);
        params.setTitle(title);
        params.setDescription(text);
        params.setUrl(url);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImagePath(imageUrl);
        }
        ShareChoiceDialog dialog = new ShareChoiceDialog((Activity) context);
        dialog.setShareParams(params);
        dialog.show();
    }
}
