/*
 * Feeds user names to an endlessly scrolling list. Whenever a list is set, the item count is
 * Integer.MAX_VALUE, and each position maps back into the list by modulo, so the names repeat in
 * order.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.randomview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.RandomInfo;

import java.util.List;

public class AutoPollAdapter<T> extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {

	private List<RandomInfo.User> datas;
	private Context context;

	public AutoPollAdapter(Context context, List<RandomInfo.User> list) {
		this.context = context;
		this.datas = list;
	}

	@Override
	public int getItemCount() {
		// A null list gives no items. A non-null list must not be empty, because binding divides
		// by its size.
		return datas == null ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// For example, with 3 names, position 7 gives 7 % 3 = 1, which is the second name.
		holder.textView.setText(datas.get(position % datas.size()).userName);
	}

	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.kdkt_zb_mic_random_item,viewGroup,false);
		return new ViewHolder(itemView);
	}


	static class ViewHolder extends RecyclerView.ViewHolder{

		public TextView textView;

		public ViewHolder(View view) {
			super(view);
			textView = view.findViewById(R.id.random_text);
		}
	}
}
