/*
 * Draws text character by character so that each wrapped line except a paragraph's last spans the
 * full width, while that last line follows left, center or right alignment. On the first layout
 * after construction or after setText(text, end), onLayout splits the text on newlines, breaks
 * each paragraph with calc, and compares the line count with a plain TextView's; added lines are
 * paid for with extra bottom padding. onDraw then paints the stored lines without the default
 * TextView drawing, greying the first mEnd characters of line one.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决需求
 * 1、两端对齐的问题
 * 2、换行字符显示的时候 单独处理
 * 3、每一行的行距，支持手动设置
 * 4、第一行的前若干个字符 显示不同的 颜色
 */

public class AlignTextView extends AppCompatTextView {
    /** 对齐方式 左 中 右 .*/
    public enum Align {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT,
    }
    /**
     * 临时存储 分隔 的文本 .*/
    private List<String> lines;
    /**
     * 换行的字符串的下标 集合 .*/
    private List<Integer> tailLines;
    /**
     * 对齐方式 .*/
    private Align align;
    /**
     * 额外行间距 .*/
    private float textLineSpaceExtra = 0.0f;

    /** 单行高度. */
    private float textHeight;
    /**
     * 控件可用宽度 .*/
    private int width;
    /** 行间距倍数. */
    private  float lineSpacingMultiplier = 1.0f;
    /** 额外行间距，默认0. */
    private  float lineSpacingAdd = 0.0f;
    /**
     * 第一行中前 mEnd 个字符以灰色绘制.
     */
    private int mEnd = 0;
    //是否需要重新计算分行
    private volatile boolean firstCalc = true;
    /** 原始高度. */
    private int originalHeight = 0;
    /** 默认字符行. */
    private int originalLineCount = 0;
    /** 原始底部padding，多出的行高在此基础上增加.*/
    private int originalPaddingBottom = 0;
    /** 标记本次 setPadding 来自自身的重新计算，此时不覆盖 originalPaddingBottom */
    private boolean setPaddingFromMe = false;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run once super returns, resetting anything setPadding stored during
        // the super constructor; the padding baseline is set to 2dp below.
        lines = new ArrayList<>();
        tailLines = new ArrayList<>();
        align = Align.ALIGN_LEFT;
        setTextIsSelectable(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
        });
        this.lineSpacingAdd = ta.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplier = ta.getFloat(1, 1.0F);
        originalPaddingBottom= Utils.dip2px(getContext(),2f);
        ta.recycle();

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        int alignIndex = types.getInt(R.styleable.AlignTextView_align, 0);
        switch (alignIndex) {
            case 1:
                align = Align.ALIGN_CENTER;
                break;
            case 2:
                align = Align.ALIGN_RIGHT;
                break;
            default:
                align = Align.ALIGN_LEFT;
        }
        types.recycle();
    }


    /**
     * Breaks one newline-free paragraph into lines no wider than width, appending them to lines
     * and recording the paragraph's last line index in tailLines; an empty paragraph adds one
     * newline string and no tail index.
     */
    private void calc(Paint paint, String text) {
        if (text.length() == 0) {
            lines.add("\n");
        } else {
            // Width 300 and glyph width 30 give widthCount 10, so the first guess takes 10
            // characters.
            float tmpTextw = paint.measureText("\u4e2d");
            int widthCount = (int) (this.width / tmpTextw);
            int start = 0;
            int end = widthCount;
            // The first widthCount characters are assumed to fit; a paragraph no longer than that
            // skips the loop and becomes one line.
            StringBuilder builder = new StringBuilder(text.substring(0, Math.min(end, text.length())));
            for (end = widthCount; end < text.length(); ++end) {
                String tmpstr = text.substring(start, end + 1);
                if (paint.measureText(tmpstr) > this.width) {
                    this.lines.add(builder.toString());
                    builder = new StringBuilder();
                    // Continuing the example with 25 glyphs each 30 wide: end 10 overflows, so
                    // characters 0-9 form a line and builder takes 10-19; end 20 overflows, and
                    // with 5 left (25-20 ≤ 10) characters 20-24 are added at once, giving lines of
                    // 10, 10 and 5.
                    if (text.length() - end <= widthCount) {
                        this.lines.add(text.substring(end));
                        break;
                    }

                    builder.append(text.substring(end, end + widthCount));
                    start = end;
                    // Minus one because ++end runs next, so the following test spans start to
                    // start+widthCount inclusive.
                    end = end + widthCount - 1;
                } else {
                    builder.append(text.charAt(end));
                }
            }

            if (builder.length() > 0) {
                this.lines.add(builder.toString());
            }

            // Marks the paragraph's final line so onDraw leaves it unjustified and applies align
            // to it.
            this.tailLines.add(this.lines.size() - 1);
        }
    }
    /**
     * Lays out a throwaway TextView with the same text and size at exactly viewWidth, storing its
     * line count and pixel height as the reference for onLayout.
     */
    private void measureTextViewHeight(String text,float textSize,int viewWidth){
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth,MeasureSpec.EXACTLY);
        int heightMeasureSpec=MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec,heightMeasureSpec);
        originalLineCount=textView.getLineCount();//行数
        originalHeight=textView.getMeasuredHeight();//高度，单位px
        String tmpLog="originalLineCount="+originalLineCount;
    }
    /**
     * Does not call super.onDraw, and relies on lines, tailLines and the textHeight field having
     * been filled by onLayout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
      
        paint.setColor(getCurrentTextColor());//设置颜色
        paint.drawableState = getDrawableState();
        this.width = getMeasuredWidth();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Sum of the font's space below descent and above ascent; this local shadows the
        // textHeight field used below as line pitch.
        float textHeight = fontMetrics.bottom - fontMetrics.descent + fontMetrics.ascent - fontMetrics.top;
        //控件的行高
        float textLineHeight = this.getTextSize();
        float fillheight = textLineHeight - textHeight;
        //未设置该标志位时，在行内垂直居中
        if ((this.getGravity() & 0x1000) == 0) {
            fillheight = fillheight + (this.textHeight - fillheight) / 2.0F;
        }

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        this.width = this.width - paddingLeft - paddingRight;


        for(int i = 0; i < this.lines.size(); ++i) {
            String line = this.lines.get(i);
            float x = (float) paddingLeft;
            float blankNum = (float) this.width - paint.measureText(line);
            float blankperwidth = 0.0f;//每一个字符之间填充多少空格
            // Justified lines spread their slack over the gaps: width 300 and a 10-character line
            // measuring 282 give 18 spare pixels, 2 per gap, so the last character ends at the
            // right edge.
            if(!this.tailLines.contains(i)) {//如果不是一行的最后一个 可以进行两端对齐了；
                blankperwidth = blankNum / (float)(line.length()-1);
            } else {
                blankperwidth = 0.0f;
                // Only a paragraph's last line moves with align: half the slack for center, all of
                // it for right.
                if(this.align == Align.ALIGN_CENTER) {
                    x += blankNum / 2.0f;
                } else if(this.align == Align.ALIGN_RIGHT) {
                    x += blankNum;
                }
            }

            for(int j = 0; j < line.length(); ++j) {//循环换行后的每一行的每一个字符
                //是需要 两边对齐的
                float currentCharLength =  blankperwidth * j;
                float dx = paint.measureText(line.substring(0, j));
                dx += currentCharLength;

                // Line pitch is textHeight plus textLineSpaceExtra, so line i sits i pitches below
                // the first baseline.
                float lineX=this.textHeight * (float) i + fillheight+textLineSpaceExtra*(float)i;
                if(i==0&&j<mEnd){
                    paint.setColor(Color.parseColor("#A2A7AC"));
                    canvas.drawText(line.substring(j, j + 1), dx + x, (float)paddingTop + lineX, paint);
                }else{
                    paint.setColor(getCurrentTextColor());//设置颜色
                    canvas.drawText(line.substring(j, j + 1), dx + x, (float)paddingTop + lineX, paint);
                }

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once per text set; the padding change below relayouts the view, and the flag keeps
        // that pass from splitting again.
        if (firstCalc) {
            //计算可用的控件宽度
            width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            String textStr = getText().toString();
            TextPaint paint = getPaint();
            //自己采用 分割的lines 作为显示数组
            lines.clear();
            tailLines.clear();
            //测量系统 TextView 显示同一文本时的行数和高度
            measureTextViewHeight(textStr,
                    paint.getTextSize(),
                    getMeasuredWidth()-getPaddingLeft()-getPaddingRight());
            // String.split drops trailing empty strings, so a final newline adds no line, while
            // empty text gives one empty paragraph.
            String [] strings =  textStr.split("\\n");
            for ( String text : strings) {
                calc(paint, text);
            }
            String tmpLog="lines="+lines.size();

            if(originalLineCount>lines.size()){
                originalLineCount=lines.size();
            }
            textHeight = originalHeight * 1.0f/originalLineCount;
            float originalLineSpaceExtra =textHeight;
            //按行间距倍数和额外行间距计算每行多出的间距
            textLineSpaceExtra=(this.lineSpacingMultiplier - 1.0F) *textHeight  + this.lineSpacingAdd;
            //计算行高
            float complyLineHeight=textLineSpaceExtra+originalLineSpaceExtra;
            //多出的行所需高度通过底部padding 撑开
            int extra=(int) (complyLineHeight*(lines.size()-originalLineCount));
            // Example: originalHeight 120 over 3 lines gives textHeight 40; multiplier 1.5 adds
            // 20, pitch 60, so 5 calc lines raise bottom padding by 60 × 2 = 120 over the
            // baseline. The flag keeps setPadding from storing this as the baseline.
            setPaddingFromMe=true;
            setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(), originalPaddingBottom+extra);
            firstCalc = false;
        }
    }

    /**
     * 设置对齐方式
     * @param align 对齐方式
     */
    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Outside calls set the baseline bottom padding and calls from onLayout keep it; the flag
        // clears after each call, so only the next call counts as internal.
        if(!setPaddingFromMe){
            this.originalPaddingBottom=bottom;
        }
        setPaddingFromMe=false;
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Sets how many leading first-line characters are drawn grey and forces a new split; the
     * inherited setText leaves firstCalc alone, so only this overload re-splits.
     */
    public void setText(CharSequence text,int end) {
        mEnd = end;
        firstCalc = true;
        super.setText(text);
    }
}
