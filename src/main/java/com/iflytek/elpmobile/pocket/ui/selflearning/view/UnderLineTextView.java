/*
 * Draws a rounded bar under each laid-out line of text while the view is selected, and a
 * transparent one otherwise. Colour and thickness come from the OverlineTextView attributes,
 * defaulting to the default text colour and 1 px.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.iflytek.elpmobile.pocket.R;

public class UnderLineTextView extends AppCompatTextView {

	/** 绘制线条的画笔 */
	private Paint linePaint;
	/** 分割线的颜色 */
	private int lineColor;
	/** 分割线的高度 */
	private int lineHeight = 0;



	public UnderLineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OverlineTextView);
		lineColor = typedArray.getColor(R.styleable.OverlineTextView_overline_color, getTextColors().getDefaultColor());
		lineHeight = typedArray.getDimensionPixelSize(R.styleable.OverlineTextView_overline_height, 1);
		typedArray.recycle();
	}

	/**
	 * Returns 0 before layout, when getLayout() is null, so onDraw adds no bars.
	 */
	private int getLinesCount() {
		Layout layout = getLayout();
		return layout != null ? layout.getLineCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isSelected()) {
			linePaint.setColor(Color.TRANSPARENT);
		}else{
			linePaint.setColor(lineColor);
		}
		Paint.FontMetrics fm = linePaint.getFontMetrics();
		//绘制线条
		int count = getLinesCount();
		for (int i = 0; i < count; i++) {
			int lineStart = getLayout().getLineStart(i);
			int lineEnd = getLayout().getLineEnd(i);
			String lineStr = getText().toString().substring(lineStart,lineEnd);
			// The bar's bottom sits at the line bottom plus top padding plus the descent of
			// linePaint's own font metrics, and it rises lineHeight pixels from there.
			int y = (int) (getLayout().getLineBottom(i) + getPaddingTop() + fm.descent);
			Rect rect = new Rect(getPaddingLeft() - getResources().getDimensionPixelSize(R.dimen.px5), y - lineHeight, getPaddingLeft() + (int)getPaint().measureText(lineStr) + getResources().getDimensionPixelSize(R.dimen.px5),
					y);
			RectF rf= new RectF(rect);
			// Corner radius uses integer division, so a 3 px bar gets 1 px corners; the bar is
			// painted before super.onDraw so the text lands on top of it.
			canvas.drawRoundRect(rf,lineHeight / 2,lineHeight / 2, linePaint);
			super.onDraw(canvas);
		}
	}

}
