/*
 * Binds one learning-resource row, an LmsResourcesModel, in a node-based BaseQuickAdapter list.
 * convert first checks the nodes directly before and after the row in the adapter data. From that
 * it decides whether the row starts, continues, ends or stands alone in a run of resource rows,
 * and sets shadow, backgrounds and divider to match. It then fills in the name, the VIP/free
 * badge, the learn button, the heat text, the mastery icon and one level tag. The compact flag is
 * fixed at construction and switches each styling choice between two visual variants. subject can
 * change later and affects only the level tag text.
 */
package com.iflytek.elpmobile.pocket.ui.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.iflytek.app.zxcorelib.utils.DensityUtil;
import com.iflytek.elpmobile.ailearning.ui.homeview.format.HomeTextFormatter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningFooterNode;
import com.iflytek.elpmobile.pocket.ui.utils.ModelLevelUtil;
import com.iflytek.elpmobile.pocket.ui.widget.SelfLeaningTagView;

import java.util.List;

public class SelfLearningLv2Provider extends PositionProvider {

    private String subject;
    /**
     * Set once in the constructor and read on every bind, so one provider instance renders only
     * one style. It picks shadow, backgrounds, margins, text colours, spacers, heat visibility and
     * the start-button label.
     */
    private final boolean compact;

    /**
     * Read once when the provider is built, so rows bound later still use this snapshot. convert
     * checks it for null before reading the show type or the button text.
     */
    private final ConfigParams.AcquiringNewUserInfo userInfo;

    public SelfLearningLv2Provider(String subject, boolean compact) {
        this.subject = subject;
        this.compact = compact;
        userInfo = ConfigParams.getAcquiringNewUserInfo();
    }

    /**
     * Replaces only the right margin and keeps the other three. The cast requires the view's
     * layout params to be MarginLayoutParams; it throws otherwise.
     */
    private void setRightMargin(View view, int rightMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);

    }

    /**
     * Static counterpart of setRightMargin that changes only the left margin. convert calls it on
     * the tag view after addView, so the view already has layout params from its LinearLayout
     * parent.
     */
    public static void setLeftMargin(View view, int leftMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }


    /**
     * Only the level tag text reads subject, so rows already on screen keep the old label until
     * they are bound again.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int getItemViewType() {
        // The node adapter sends nodes whose item type equals this value to this provider.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_self_learning_list_lv2;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BaseNode item) {
        // Neighbour-based styling runs only when the provider is attached to an adapter. Without
        // one, the row keeps the backgrounds left by the layout or by an earlier bind of the
        // recycled view.
        BaseQuickAdapter adapter = getAdapter();
        boolean lastResItem = false;
        boolean nextResItem = false;
        if (adapter != null) {
            // Precondition: a node must exist on each side of this row, because the list is read
            // at position - 1 and position + 1 with no bounds check.
            int currentPosition = getBindingAdapterPosition(holder);
            List<BaseNode> values = adapter.getData();
            BaseNode lastNode = values.get(currentPosition - 1);
            BaseNode nextNode = values.get(currentPosition + 1);
            // Together these two flags pick one of four looks: a lone card (neither flag), the top
            // of a run (next only), the middle of a run (both), or the bottom of a run (last
            // only).
            lastResItem = lastNode instanceof LmsResourcesModel;
            nextResItem = nextNode instanceof LmsResourcesModel;
            // 根据前后节点是否也是资源项，设置背景、阴影和分隔线
            ShadowLayout shadowLayout = holder.getView(R.id.shadowLayout);
            View clContainer = holder.getView(R.id.clContainer);
            View clParent = holder.getView(R.id.clParent);
            View grayLine = holder.getView(R.id.grayLine);
            // The compact variant zeroes the shadow limit up front. The branches below then only
            // toggle bottom-shadow hiding, backgrounds and the divider.
            if (compact) {
                shadowLayout.setShadowLimit(0);
            }
            // The row has no resource row above it, so it is either the top of a run or a lone
            // card.
            if (!lastResItem) {
                // Top of a run: the row keeps its top edge and shows the divider, because another
                // resource row follows in the same card.
                if (nextResItem) {
                    if (compact) {
                        clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_stroke_left_right));
                        shadowLayout.setShadowHiddenBottom(true);

                    } else {
                        clContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f6fbff_top_24));
                    }
                    grayLine.setVisibility(View.VISIBLE);
                } else {

                    if (compact) {
                        shadowLayout.setLayoutBackground(ContextCompat.getColor(context, R.color.transparent));
                        shadowLayout.setLayoutBackgroundTrue(ContextCompat.getColor(context, R.color.white));
                        // A lone compact row directly above a SelfLearningFooterNode gets the same
                        // open left/right-stroke background as a middle row. Its bottom shadow is
                        // hidden and the divider is GONE.
                        if (nextNode instanceof SelfLearningFooterNode) {
                            shadowLayout.setShadowHiddenBottom(true);
                            clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_stroke_left_right));
                            clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            grayLine.setVisibility(View.GONE);

                        } else {
                            // Any other lone compact row becomes a closed card: a bottom-stroked
                            // background with the bottom shadow shown. The divider is INVISIBLE,
                            // so it still takes up its space.
                            grayLine.setVisibility(View.INVISIBLE);
                            shadowLayout.setShadowHiddenBottom(false);
                            clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_bottom_stroke_24));
                            clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

                        }
                    } else {
                        // A lone non-compact row uses the fully rounded tinted background, shows
                        // its bottom shadow and hides the divider.
                        shadowLayout.setShadowHiddenBottom(false);
                        grayLine.setVisibility(View.INVISIBLE);
                        clContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f6fbff_24));
                    }

                }
            } else {
                // The row has a resource row above it. If no resource row follows, it closes the
                // run and shows no divider.
                if (!nextResItem) {
                    if (compact) {
                        // The compact footer check works as in the lone-row case: above the footer
                        // the row stays open at the bottom, anywhere else it gets the
                        // bottom-stroked closing background.
                        if (!(nextNode instanceof SelfLearningFooterNode)) {
                            clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_bottom_stroke_24));
                            clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            shadowLayout.setLayoutBackground(ContextCompat.getColor(context, R.color.transparent));
                            shadowLayout.setLayoutBackgroundTrue(ContextCompat.getColor(context, R.color.transparent));
                            shadowLayout.setShadowHiddenBottom(false);
                            grayLine.setVisibility(View.INVISIBLE);
                        } else {
                            shadowLayout.setShadowHiddenBottom(true);
                            clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_stroke_left_right));
                            clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            grayLine.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-compact bottom row sets both shadow-layout colours to white, hides
                        // the bottom shadow and uses the bottom-rounded tinted background.
                        shadowLayout.setLayoutBackground(ContextCompat.getColor(context, R.color.white));
                        shadowLayout.setLayoutBackgroundTrue(ContextCompat.getColor(context, R.color.white));
                        shadowLayout.setShadowHiddenBottom(true);
                        clContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_f6fbff_bottom_24));
                        grayLine.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Middle of a run: a flat background on both sides, and a visible divider to
                    // separate it from the next row.
                    if (compact) {
                        clParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangle_ffffff_stroke_left_right));
                        clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        shadowLayout.setShadowHiddenBottom(true);
                    } else {
                        clContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.f6fbff));
                    }
                    grayLine.setVisibility(View.VISIBLE);
                }

            }
        }

        TextView tvHeat = holder.getView(R.id.tv_heat);
        // The spacer views show only in non-compact mode.
        holder.getView(R.id.viewSpace).setVisibility(compact ? View.GONE : View.VISIBLE);
        holder.getView(R.id.viewSpaceEnd).setVisibility(compact ? View.GONE : View.VISIBLE);
        TextView tvPointName = holder.getView(R.id.tvPointName);
        tvPointName.setTextColor(ContextCompat.getColor(context, compact ? R.color.color_444444 : R.color.color_111111));
        // Looked up again because the earlier reference exists only inside the adapter branch. The
        // divider's insets and colour are set on every bind, wider in non-compact mode (px58/px16
        // against px42/px12).
        View grayLine = holder.getView(R.id.grayLine);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) grayLine.getLayoutParams();
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(compact ? R.dimen.px42 : R.dimen.px58);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(compact ? R.dimen.px12 : R.dimen.px16);
        grayLine.setLayoutParams(layoutParams);
        grayLine.setBackgroundColor(ContextCompat.getColor(context, compact ? R.color.pocket_color_F0F1F4 : R.color.pocket_color_D8D8D8));

        // The cast assumes that only LmsResourcesModel nodes reach view type 2.
        LmsResourcesModel resModel = (LmsResourcesModel) item;
        holder.setText(R.id.tvPointName, resModel.getName());

        // Only the exact string "0" shows the free badge and hides the VIP badge. Any other value,
        // null included, shows the VIP badge instead.
        boolean isFree = "0".equals(resModel.getVipStatus());
        holder.setGone(R.id.tvVip, isFree);
        holder.setGone(R.id.tvFree, !isFree);

        // A complete status of 2 hides the button and shows llHasLearn. Every other status does
        // the reverse.
        boolean showLearn = resModel.getCompleteStatus() != 2;

        holder.setGone(R.id.btnLearn, !showLearn);
        holder.setGone(R.id.llHasLearn, showLearn);

        TextView btnLearn = holder.getView(R.id.btnLearn);
        if (compact) {
            setRightMargin(btnLearn, 0);
        }

        // Statuses 0 and 99 each set text, background and text colour. The default branch changes
        // only the text, so its background and colour are whatever the layout or a previous bind
        // of this recycled view left. For status 2 the button is hidden anyway.
        switch (resModel.getCompleteStatus()) {
            case 0://继续学习
                btnLearn.setText("继续学习");
                btnLearn.setBackground(ContextCompat.getDrawable(context, R.drawable.paper_answer_btn_stroke_bg));
                btnLearn.setTextColor(ContextCompat.getColor(context, R.color.ax_theme_color));
                break;
            case 99: //开始学习
                // The configurable label is used only when the show type resolves to DRAG_NEW and
                // the row is not compact. If that label is empty, "免费学" is used instead. All other
                // cases use the plain start label.
                if (userInfo != null && PlanLearnShowType.getTypeByValue(userInfo.getShowType()) == PlanLearnShowType.DRAG_NEW) {
                    if (!compact)
                        btnLearn.setText(TextUtils.isEmpty(userInfo.getNonPaidActivityButtonText()) ? "免费学" : userInfo.getNonPaidActivityButtonText());
                    else
                        btnLearn.setText("开始学习");
                } else {
                    btnLearn.setText("开始学习");
                }

                btnLearn.setBackground(ContextCompat.getDrawable(context, R.drawable.paper_answer_btn_bg));
                btnLearn.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            default://再学一次
                btnLearn.setText("再学一次");
                break;
        }

        // The heat line shows only in non-compact mode with a positive study count. For example, a
        // count of 0 hides it.
        if (compact) {
            tvHeat.setVisibility(View.GONE);
        } else if (resModel.getStudyNum() > 0) {
            HomeTextFormatter.setStudyHeat(tvHeat, resModel.getStudyNum(), context.getString(R.string.str_self_learn_hot_total
            ), resModel.getSchoolStudyNum(), context.getString(R.string.str_learn_hot_self_school));
        } else {
            tvHeat.setVisibility(View.GONE);
        }

        // Grasp status 0 and 1 each get their own icon. Any other value, such as 2 or -1, falls to
        // the unstudied icon.
        switch (resModel.getGraspStatus()) {
            case 0:
                holder.setImageResource(R.id.ivPoint, R.drawable.fail_master_tag);
                break;
            case 1:
                holder.setImageResource(R.id.ivPoint, R.drawable.mastered_spot_tag);
                break;
            default:
                holder.setImageResource(R.id.ivPoint, R.drawable.unstudy_spot_tag);
        }

        LinearLayout llLabels = holder.getView(R.id.llTags);
        // Cleared first because the row view is recycled; without this, each bind would add
        // another tag. Exactly one SelfLeaningTagView is added per bind.
        llLabels.removeAllViews();
        String modelLevel = resModel.getModelLevel();
        TextView textView = new SelfLeaningTagView(context);
        llLabels.addView(textView);
        // The level name is looked up from the model level together with the current subject.
        textView.setText(ModelLevelUtil.getInstance().getLevelName(modelLevel, subject));
        // Set after addView so the view already has margin-aware params. The 4dp gap is converted
        // to pixels for the screen density.
        setLeftMargin(textView, DensityUtil.dpToPx(context, 4.0F));
    }
}
