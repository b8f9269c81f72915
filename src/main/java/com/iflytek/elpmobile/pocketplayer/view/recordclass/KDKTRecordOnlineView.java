/*
 * Shows an online count in a TextView and updates it each time the observer from the base layout
 * delivers an UPDATE_ONLINE_COUNT event.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;

public class KDKTRecordOnlineView extends KDKTObserverFrameLayout {
	
	/**
	 * Event key whose value is expected to be an Integer count.
	 */
	public static final String UPDATE_ONLINE_COUNT = "update_online_count";
	
	private TextView tvOnline;
	
	public KDKTRecordOnlineView(@NonNull Context context) {
		this(context, null);
	}
	
	public KDKTRecordOnlineView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public KDKTRecordOnlineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.kdkt_zb_record_online_view, this, true);
		tvOnline = findViewById(R.id.tv_online);
		// Only Integer values are formatted into the string resource; any other type is ignored
		// and the text stays as it was.
		getObserver().addEventHandler(UPDATE_ONLINE_COUNT, value -> {
			if (value instanceof Integer) {
				tvOnline.setText(String.format(getResources().getString(R.string.kdkt_zb_online_count), value));
			}
		});
	}
}
