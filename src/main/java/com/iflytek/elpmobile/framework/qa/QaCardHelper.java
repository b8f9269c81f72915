/*
 * Opens customer-service chats and web pages for question-answering scenarios, with the chat setup
 * chosen by the CCType passed in. Each chat method first calls SobotApiHelper.checkIMConnected,
 * then builds a new SobotApiHelper through a chain of setters and ends with openChat or
 * openChatWithPermission; a type that matches no branch opens nothing. Caller-supplied
 * QaCardCallback objects get hyperlink clicks through onLinkClick. They get the success flag
 * through onCardResult only on the openChatWithPermission paths. The web-page methods fill a
 * SoBotInfo and start SoBotWebActivity instead, and openHistoryCardChat replays a saved
 * HistoryCard through startQaCardChat or startQaChat.
 */
package com.iflytek.elpmobile.framework.qa;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.IntentUtils2;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.sobot.chat.listener.HyperlinkListener;

/**
 * AI问答相关的工具类
 */

public class QaCardHelper {

    /**
     * Opens a plain chat with no customer fields and no consulting card. Homework and AI-question
     * types get the menu customised and report the permission-gated open result. Daily, paper,
     * English, learning and self types forward URL clicks instead and report no result. Any other
     * type, including null (every == test is false), only runs the connection check.
     */
    public static void startQaChat(Context context, CCType ccType, String ccTypeName, String partnerGroup, String partnerId,
                                   String subject, String grade, QaCardCallback callback, SobotApiHelper.PlusMenuListener plusMenuListener) {
        // Runs before the type check, so it happens even when no branch opens a chat.
        SobotApiHelper.checkIMConnected(context);
        if (ccType == CCType.QA_HOMEWORK || ccType == CCType.QA_AI_QUESTION) {
            // No hyperlink listener is given here, so unlike the other branch this method does not
            // wire callback.onLinkClick to this chat.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setServiceMode(2)
                    .setHyperlinkListener(null)
                    .hideMenuItems()
                    .addPlusMenu(plusMenuListener)
                    .openChatWithPermission(new SobotApiHelper.ResultCallback() {
                        // Receives the outcome of openChatWithPermission; with a null callback the
                        // outcome is simply dropped.
                        @Override
                        public void onResult(boolean success) {
                            if (callback != null)
                                callback.onCardResult(success);
                        }
                    });
        } else if (ccType == CCType.QA_DAILY || ccType == CCType.QA_PAPER
                || ccType == CCType.QA_ENGLISH || ccType == CCType.QA_LEARNING
                || ccType == CCType.QA_SELF) {
            // This branch skips hideMenuItems and addPlusMenu, so plusMenuListener is not used for
            // these types. It also opens with openChat, so onCardResult is never called here.
            new SobotApiHelper(context)
                    .setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setServiceMode(2)
                    .setHyperlinkListener(new HyperlinkListener() {
                        // Only URL clicks are forwarded, together with the Context given to
                        // startQaChat; email and phone clicks are ignored by the empty methods
                        // below.
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChat();
        }
    }

    /**
     * Starts the web customer-service page with a SoBotInfo holding only the group id and partner
     * id; unlike openCardWebPage, it attaches no card or customer info.
     */
    public static void openSupportChat(Context context,String title,String groupId,String partnerId,String sCode,String pCode){
        SoBotInfo soBotInfo = new SoBotInfo(groupId,partnerId);
        SoBotWebActivity.start(context,soBotInfo);
    }

    /**
     * Web-page counterpart of the card chat. It fills a CardInfo from the card arguments and a
     * CustomerInfo from the user arguments, attaches both to a SoBotInfo, and starts
     * SoBotWebActivity with it.
     */
    public static void openCardWebPage(Context context,
                                       CustomParams params,
                                       String title,
                                       int svip,
                                       String groupId,
                                       String partnerId,
                                       String cardUrl,
                                       String grade,
                                       String subject,
                                       String cardDesc,
                                       String cardLabel,
                                       String cardPicUrl) {
        SoBotInfo.CardInfo cardInfo = new SoBotInfo.CardInfo();
        // The title argument is used twice: as the card title here and as a customer field below.
        cardInfo.title = title;
        cardInfo.picUrl = cardPicUrl;
        cardInfo.desc = cardDesc;
        cardInfo.url = cardUrl;
        cardInfo.label = cardLabel;
        // svip becomes a yes/no text: 1 gives "是" (yes), and any other value, such as 0 or 2,
        // gives "否" (no). The raw int still goes to the SoBotInfo constructor on the next line.
        SoBotInfo.CustomerInfo customerInfo = new SoBotInfo.CustomerInfo(params, title, grade, subject, svip == 1 ? "是" : "否");
        SoBotInfo soBotInfo = new SoBotInfo(groupId, partnerId, svip);
        soBotInfo.setCustomerInfo(customerInfo);
        soBotInfo.setCardInfo(cardInfo);
        SoBotWebActivity.start(context, soBotInfo);
    }

    /**
     * Same flow as openCardWebPage but without a CardInfo. cardDesc goes into the six-argument
     * CustomerInfo constructor instead of a card, with the same svip yes/no mapping.
     */
    public static void openCustomerWebPage(Context context,
                                           CustomParams params,
                                           String title,
                                           int svip,
                                           String groupId,
                                           String partnerId,
                                           String grade,
                                           String subject,
                                           String cardDesc) {
        SoBotInfo.CustomerInfo customerInfo = new SoBotInfo.CustomerInfo(params, title, grade, subject, svip == 1 ? "是" : "否", cardDesc);
        SoBotInfo soBotInfo = new SoBotInfo(groupId, partnerId, svip);
        soBotInfo.setCustomerInfo(customerInfo);
        SoBotWebActivity.start(context, soBotInfo);
    }

    /**
     * Opens a chat carrying customer fields, queue priority from svip, and a consulting card built
     * from the arguments. The CCType chooses the card texts and image, ccSubType only changes the
     * learning and self text, and sendCard goes to setConsultingContent in every branch. URL
     * clicks go to callback.onLinkClick. All branches end with openChat, so this method never
     * calls onCardResult, and types outside the three branches open nothing.
     */
    public static void startQaCardChat(Context context,
                                       CCType ccType,
                                       int ccSubType,
                                       String ccTypeName,
                                       int svip,
                                       String cardExtra,
                                       CustomParams params,
                                       String partnerGroup,
                                       String partnerId,
                                       String goodsUrl,
                                       String grade,
                                       String subject,
                                       String cardTitle,
                                       String cardDesc,
                                       boolean sendCard,
                                       QaCardCallback callback,
                                       SobotApiHelper.PlusMenuListener plusMenuListener) {
        SobotApiHelper.checkIMConnected(context);
        // Homework is the only branch here that hides menu items and adds the plus menu. Unlike
        // startQaChat and startQaSummaryChat, this method opens nothing for AI_QUESTION.
        if (ccType == CCType.QA_HOMEWORK) {
            // The card's first text is the type name and its title is cardTitle, shown with the
            // default card image.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(ccTypeName, defaultCardPicUrl, goodsUrl, cardTitle, cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .hideMenuItems()
                    .addPlusMenu(plusMenuListener)
                    .openChat();
        } else if ((ccType == CCType.QA_DAILY) || (ccType == CCType.QA_LEARNING) || (ccType == CCType.QA_SELF)) {
            // Default first text for daily, learning and self cards, saying the current question's
            // information was fetched automatically.
            String customContent = "已自动获取当前题目信息";
            // 学习视频相关的子类型取视频画面
            if (((ccType == CCType.QA_LEARNING)||(ccType == CCType.QA_SELF))
                    && (ccSubType == 1 || ccSubType == 6)) {
                // Only learning and self types with subtype 1 or 6 switch to the video-frame text.
                // For example, LEARNING with subtype 6 gets it, while DAILY with subtype 1 keeps
                // the question text because its type fails the first test.
                customContent = "已自动获取视频当前画面信息";
            }
            // The card title here is a fixed prompt inviting the user to send the question in one
            // tap, so cardTitle is not used in this branch.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(customContent, defaultCardPicUrl, goodsUrl, "一键发送此题，答疑更快速哦", cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChat();
        } else if (ccType == CCType.QA_PAPER || ccType == CCType.QA_ENGLISH) {
            // Paper cards reuse the default image, while English cards get their own image.
            String picUrl = ccType == CCType.QA_PAPER ? defaultCardPicUrl : "https://static.app.example/qa/static/png/englishDefaultCardPic.png";
            // Paper cards keep cardTitle; English cards replace it with a fixed text saying the AI
            // analysis has finished.
            String typeCard = ccType == CCType.QA_PAPER ? cardTitle : "AI智能分析已完成";
            // Unlike the daily branch, the first card text here is ccTypeName.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(ccTypeName, picUrl, goodsUrl, typeCard, cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChat();
        }
    }

    /**
     * 需要废弃
     * */
    @Deprecated
    public static void startQaCardChat(Context context,
                                       CCType ccType,
                                       String ccTypeName,
                                       int svip,
                                       String cardExtra,
                                       CustomParams params,
                                       String partnerGroup,
                                       String partnerId,
                                       String goodsUrl,
                                       String grade,
                                       String subject,
                                       String cardTitle,
                                       String cardDesc,
                                       QaCardCallback callback,
                                       SobotApiHelper.PlusMenuListener plusMenuListener) {
        // Older overload without ccSubType or sendCard. Homework uses setGoodsInfo instead of a
        // consulting card, daily and paper/English pass false as the send flag, and learning and
        // self types open nothing.
        SobotApiHelper.checkIMConnected(context);
        if (ccType == CCType.QA_HOMEWORK) {
            // setGoodsInfo receives the same five values that the newer overload passes to
            // setConsultingContent, minus the send flag.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setGoodsInfo(ccTypeName, defaultCardPicUrl, goodsUrl, cardTitle, cardDesc)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .hideMenuItems()
                    .addPlusMenu(plusMenuListener)
                    .openChat();
        } else if (ccType == CCType.QA_DAILY) {
            // Unlike the newer overload, the title stays cardTitle instead of the fixed one-tap
            // prompt.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent("已自动获取当前题目信息", defaultCardPicUrl, goodsUrl, cardTitle, cardDesc, false)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChat();
        } else if (ccType == CCType.QA_PAPER || ccType == CCType.QA_ENGLISH) {
            String picUrl = ccType == CCType.QA_PAPER ? defaultCardPicUrl : "https://static.app.example/qa/static/png/englishDefaultCardPic.png";
            // English cards here keep cardTitle rather than the fixed analysis text used by the
            // newer overload.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(ccTypeName, picUrl, goodsUrl, cardTitle, cardDesc, false)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChat();
        }
    }

    /**
     * Summary variant of the card chat: it sets the same customer fields and consulting content,
     * but each branch opens through openChatWithPermission and forwards the success flag to
     * callback.onCardResult. It accepts AI_QUESTION alongside homework, while learning and self
     * types open nothing.
     */
    public static void startQaSummaryChat(Context context,
                                          CCType ccType,
                                          String ccTypeName,
                                          int svip,
                                          String cardExtra,
                                          CustomParams params,
                                          String partnerGroup,
                                          String partnerId,
                                          String goodsUrl,
                                          String grade,
                                          String subject,
                                          String cardTitle,
                                          String cardDesc,
                                          boolean sendCard,
                                          QaCardCallback callback,
                                          SobotApiHelper.PlusMenuListener plusMenuListener) {
        SobotApiHelper.checkIMConnected(context);
        // Homework and AI-question chats are the only ones in this method that hide menu items and
        // add plusMenuListener.
        if (ccType == CCType.QA_HOMEWORK || ccType == CCType.QA_AI_QUESTION) {
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(ccTypeName, defaultCardPicUrl, goodsUrl, cardTitle, cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .hideMenuItems()
                    .addPlusMenu(plusMenuListener)
                    .openChatWithPermission(new SobotApiHelper.ResultCallback() {
                        // Called with the outcome of the permission-gated open; with a null
                        // callback the result is discarded, as in the other two branches.
                        @Override
                        public void onResult(boolean success) {
                            if (callback != null)
                                callback.onCardResult(success);
                        }
                    });
        } else if (ccType == CCType.QA_DAILY) {
            // The first text is fixed to the auto-fetched-question message, while the title stays
            // cardTitle and the send flag follows sendCard.
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent("已自动获取当前题目信息", defaultCardPicUrl, goodsUrl, cardTitle, cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChatWithPermission(new SobotApiHelper.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (callback != null)
                                callback.onCardResult(success);
                        }
                    });
        } else if (ccType == CCType.QA_PAPER || ccType == CCType.QA_ENGLISH) {
            // Uses the same image choice as startQaCardChat, but English cards keep cardTitle as
            // their title.
            String picUrl = ccType == CCType.QA_PAPER ? defaultCardPicUrl : "https://static.app.example/qa/static/png/englishDefaultCardPic.png";
            new SobotApiHelper(context).setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setConsultingContent(ccTypeName, picUrl, goodsUrl, cardTitle, cardDesc, sendCard)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    })
                    .openChatWithPermission(new SobotApiHelper.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (callback != null)
                                callback.onCardResult(success);
                        }
                    });
        }
    }

    /**
     * Opens a chat for daily, paper or English types with customer fields and queue priority, but
     * with no consulting card, no menu changes and no result reporting. Any other type only runs
     * the connection check.
     */
    public static void startQaDailyChat(Context context,
                                        CCType ccType,
                                        String ccTypeName,
                                        int svip,
                                        String cardExtra,
                                        CustomParams params,
                                        String partnerGroup,
                                        String partnerId,
                                        String grade,
                                        String subject,
                                        QaCardCallback callback) {
        SobotApiHelper.checkIMConnected(context);
        if (ccType == CCType.QA_DAILY || ccType == CCType.QA_PAPER || ccType == CCType.QA_ENGLISH) {
            new SobotApiHelper(context)
                    .setCcType(ccType)
                    .setPartnerGroup(partnerGroup, partnerId)
                    .setCustomerFields(params, ccTypeName, grade, subject, svip, cardExtra)
                    .setServiceMode(2)
                    .setQueueFirst(svip)
                    .setHyperlinkListener(new HyperlinkListener() {
                        @Override
                        public void onUrlClick(String url) {
                            if (callback != null)
                                callback.onLinkClick(context, url);
                        }

                        @Override
                        public void onEmailClick(String s) {
                        }

                        @Override
                        public void onPhoneClick(String s) {
                        }
                    }).openChat();
        }
    }

    /**
     * Reopens a chat from a saved HistoryCard, which must not be null because its getters are
     * called unchecked. When needSendCard is 1, it goes through startQaCardChat with the card's
     * type, subtype, group, partner and URL, svip 0, null params and empty texts; otherwise it
     * uses startQaChat. Both paths route link clicks through IntentUtils2.dispatchRoute and hand
     * results to CardResultNotifier.
     */
    public static void openHistoryCardChat(Context context,
                                           QAHistoryInfo.HistoryCard card,
                                           SobotApiHelper.PlusMenuListener plusMenuListener) {
        if (card.getNeedSendCard() == 1) {
            // The auto-send flag is true only when getAutoSendCard() returns 1; 0 or 2, for
            // example, gives false. Because startQaCardChat ends with openChat, this callback's
            // onCardResult is not reached on this path.
            startQaCardChat(context, CCType.getTypeByValue(card.getCcType()), card.getCcSubType(), card.getCcTypeName(), 0, "", null,
                    card.getGroupId(), card.getPartnerId(), card.getUrl(), "", "", "", "", card.getAutoSendCard() == 1,
                    new QaCardCallback() {
                        @Override
                        public void onLinkClick(Context context, String url) {
                            IntentUtils2.dispatchRoute(context, url);
                        }

                        @Override
                        public void onCardResult(boolean success) {
                            // this is the anonymous callback itself, so the notifier receives the
                            // instance the result belongs to.
                            CardResultNotifier.notifyResult(this, success);
                        }
                    }, plusMenuListener);
        } else {
            // Grade and subject are empty strings. A chat opens only if the type mapped from
            // card.getCcType() matches one of startQaChat's branches.
            startQaChat(context, CCType.getTypeByValue(card.getCcType()), card.getCcTypeName(), card.getGroupId(),
                    card.getPartnerId(), "", "", new QaCardCallback() {
                        @Override
                        public void onLinkClick(Context context, String url) {
                            IntentUtils2.dispatchRoute(context, url);
                        }

                        @Override
                        public void onCardResult(boolean success) {
                            CardResultNotifier.notifyResult(this, success);
                        }
                    }, plusMenuListener);
        }
    }

    /**
     * Implemented by callers to receive events from the chats opened above. Every call site checks
     * the callback for null, so passing null is allowed.
     */
    public interface QaCardCallback {
        /**
         * Receives the Context given to the start method and the URL clicked in the chat.
         */
        void onLinkClick(Context context, String url);

        /**
         * Receives the flag from openChatWithPermission, which only startQaChat and
         * startQaSummaryChat use.
         */
        void onCardResult(boolean success);
    }

    /**
     * Default card image for homework, daily, learning, self and paper cards; English cards use a
     * separate image.
     */
    private static final String defaultCardPicUrl = "https://static.app.example/qa/static/png/defaultCardPic.png";
}
