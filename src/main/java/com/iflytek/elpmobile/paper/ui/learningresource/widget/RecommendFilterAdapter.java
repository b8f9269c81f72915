/*
 * Renders a list of catalog items as selectable text chips in a RecyclerView, where tapping a chip
 * makes it the single selected entry. Each bound row carries its item as a tag. The view holder's
 * click handler reads that tag back and passes it to selectItem, which rewrites every item's
 * isSelected flag and refreshes all rows so setItemBackground applies the selected or normal look.
 * The list is shared by reference with the caller, which reads the current selection through
 * getData.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐习题过滤内容适配器
 * 
 */
public class RecommendFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<RecCatalog.CatalogItem> items = new ArrayList<>();
	private Context context;
	
	private LayoutInflater inflater = null;

	public RecommendFilterAdapter(Context context, List<RecCatalog.CatalogItem> items) {
		super();
		this.context = context;
		
		// The caller's list is kept as given, so selection flags set here are visible to whoever
		// supplied it.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	private void setItemBackground(boolean isSelected, TextView itemName) {
		if (isSelected) {
			itemName.setBackgroundResource(R.drawable.recommend_filter_item_bg);
			itemName.setTextColor(Color.parseColor("#ffffff"));
		} else {
			itemName.setBackgroundResource(R.drawable.recommend_filter_item_nor_bg);
			itemName.setTextColor(Color.parseColor("#262729"));
		}
	}
	
	/**
	 * Matching is by code rather than identity, so every item whose code equals the tapped one
	 * becomes selected and all others are cleared. A full refresh is used because any row may
	 * change.
	 */
	private void selectItem(RecCatalog.CatalogItem selectedItem) {
		if (selectedItem == null) {
			return;
		}
		for (RecCatalog.CatalogItem item : items) {
    		if (item.code.equals(selectedItem.code)) {
    			item.isSelected = true;
    		} else {
    			item.isSelected = false;
    		}
    	}
    	notifyDataSetChanged();
	}

    public List<RecCatalog.CatalogItem> getData() {
        return items;
    }

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of failing.
		if (null != items) {
			return items.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			int position) {
		RecCatalog.CatalogItem item = items.get(position);
		ItemViewHolder itemViewHolder = (ItemViewHolder) viewholder;
		
		itemViewHolder.nameView.setText(item.name);
		// The tag is how the click handler learns which item this recycled row currently shows.
		itemViewHolder.nameView.setTag(item);
		setItemBackground(item.isSelected, itemViewHolder.nameView);
		
	}
	
	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
        TextView nameView;

        public ItemViewHolder(View rootView) {
            super(rootView);

            // 设置item的点击监听            
            View container = rootView.findViewById(R.id.container);
            container.setOnClickListener(this);
        }

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
    		case R.id.container:
    			// Reads the tag set during binding, so the row must have been bound before a tap
    			// is handled.
    			selectItem((RecCatalog.CatalogItem) nameView.getTag());
    			break;
			}
			
		}
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
		View convertView = inflater.inflate(R.layout.recommend_filter_content_item, viewgroup, false);
		ItemViewHolder itemViewHolder = new ItemViewHolder(convertView);
		
		// nameView is assigned here after the holder is constructed, not inside the holder's
		// constructor.
		itemViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
		return itemViewHolder;
	}


}
