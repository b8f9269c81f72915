/*
 * Builds the home screen's mixed composition list: for each non-empty section, a heading row
 * followed by its entries, with materials before templates. loadComposition rebuilds the single
 * items list, and that list drives the item count, the choice of view type, binding and clicks.
 * Header rows use CompositionHeaderViewHolder and every other type uses CompositionViewHolder.
 * Both route clicks to this adapter, which finds the item through the position stored as a view
 * tag. A header's "more" view opens the full section list, and an entry row opens the detail
 * screen and reports an analytics event.
 */
package com.iflytek.elpmobile.ailearning.correction.view.composition;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.HomeComposition;
import com.iflytek.elpmobile.ailearning.correction.composition.CompositionDetailActivity;
import com.iflytek.elpmobile.ailearning.correction.material.EnglishCompositionMaterialActivity;
import com.iflytek.elpmobile.ailearning.correction.material.mode.CompositionMaterial;
import com.iflytek.elpmobile.ailearning.correction.template.EnglishCompositionTemplateActivity;
import com.iflytek.elpmobile.ailearning.correction.template.mode.CompositionTemplate;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCompositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_MATERIAL = 2;
    public static final int TYPE_TEMPLATE = 3;

    private List<EnglishComposition> items;

    public HomeCompositionAdapter() {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The type follows the item's class, checked in this order; anything else falls through to the
     * base type, 0, which onCreateViewHolder treats as an entry row.
     */
    @Override
    public int getItemViewType(int position) {
        EnglishComposition item = getItem(position);
        if (item instanceof CompositionHeader) {
            return TYPE_HEADER;
        } else if (item instanceof CompositionMaterial) {
            return TYPE_MATERIAL;
        } else if (item instanceof CompositionTemplate) {
            return TYPE_TEMPLATE;
        }
        return super.getItemViewType(position);
    }

    public EnglishComposition getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * A null argument leaves the current rows untouched and sends no notification. Otherwise the
     * list is rebuilt from scratch: with two materials and no templates it becomes a material
     * heading plus those two entries, three rows in all. A section whose list is null or empty
     * gets no heading.
     */
    public void loadComposition(HomeComposition composition) {
        if (composition == null) return;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (composition.getMaterialEgs() != null && composition.getMaterialEgs().size() > 0) {
            items.add(new CompositionHeader(CompositionHeader.MATERIAL));
            items.addAll(composition.getMaterialEgs());
        }
        if (composition.getTemplateEgs() != null && composition.getTemplateEgs().size() > 0) {
            items.add(new CompositionHeader(CompositionHeader.TEMPLATE));
            items.addAll(composition.getTemplateEgs());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EnglishComposition item = getItem(position);
        // Entry rows are tagged on the whole item view, so a tap anywhere on the row reaches
        // onClick.
        if (viewHolder instanceof CompositionViewHolder) {
            viewHolder.itemView.setTag(position);
            CompositionViewHolder holder = (CompositionViewHolder) viewHolder;
            // bind runs first because it hides the grade; the material branch below then shows it
            // again when a grade name exists.
            holder.bind(item);
            //设置图标
            if (item instanceof CompositionMaterial) {
                CompositionMaterial material = (CompositionMaterial) item;
                holder.typeIconView.setImageResource(R.drawable.ai_learning_correction_home_en_write);
                //作文等级
                holder.gradeView.setVisibility(!TextUtils.isEmpty(material.gradeName) ? View.VISIBLE : View.GONE);
                holder.gradeView.setText(material.gradeName);
            } else if (item instanceof CompositionTemplate) {
                holder.typeIconView.setImageResource(R.drawable.ai_learning_correction_home_en);
            }
        } else if (viewHolder instanceof CompositionHeaderViewHolder) {
            // On a header row only the "more" view is tagged and clickable, so the title area does
            // not respond to taps.
            CompositionHeader header = item instanceof CompositionHeader ? (CompositionHeader) item : null;
            CompositionHeaderViewHolder holder = (CompositionHeaderViewHolder) viewHolder;
            holder.moreCompositionView.setTag(position);
            if (header != null && header.type == CompositionHeader.MATERIAL) {
                holder.typeTitleView.setText("英语写作素材");
            } else if (header != null && header.type == CompositionHeader.TEMPLATE){
                holder.typeTitleView.setText("英语万能模版");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both row kinds come through here. The item found at the tagged position decides the
        // action, and a position outside the list yields null and does nothing.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            EnglishComposition item = getItem(position);
            if (item instanceof CompositionHeader) {
                int type = ((CompositionHeader) item).type;
                if (type == CompositionHeader.MATERIAL) {
                    EnglishCompositionMaterialActivity.start(v.getContext());
                } else if (type == CompositionHeader.TEMPLATE) {
                    EnglishCompositionTemplateActivity.start(v.getContext());
                }
            } else if(item instanceof CompositionMaterial || item instanceof CompositionTemplate) {
                CompositionDetailActivity.start(v.getContext(), item, "1");

                // The analytics key differs by kind: sourceId for materials and templateId for
                // templates, each holding the item's composition id.
                HashMap<String, String> map = new HashMap<>();
                if (item instanceof CompositionMaterial) {
                    map.put("sourceId", item.getCompositionId());
                    LogInfoClient.getInstance().report("ax_engComp_compSource_click", "1001", map);
                } else {
                    map.put("templateId", item.getCompositionId());
                    LogInfoClient.getInstance().report("ax_engComp_compTemplate_click", "1001", map);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Only the header type gets the heading layout; material, template and default types all
        // share the entry layout.
        if (type == TYPE_HEADER) {
            CompositionHeaderViewHolder headerViewHolder = CompositionHeaderViewHolder.create(viewGroup);
            headerViewHolder.moreCompositionView.setOnClickListener(this);
            return headerViewHolder;
        }
        CompositionViewHolder viewHolder = CompositionViewHolder.create(viewGroup);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Marker entry that sits in the items list in front of a section. It extends
     * EnglishComposition so it can share that list, and its type picks which section it heads.
     */
    public static class CompositionHeader extends EnglishComposition {

        public static final int MATERIAL = 1;
        public static final int TEMPLATE = 2;

        public int type; // 1=作文素材，2=万能模版

        public CompositionHeader(int type) {
            this.type = type;
        }
    }

}
