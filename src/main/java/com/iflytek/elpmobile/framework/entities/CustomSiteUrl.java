/*
 * Clickable text span that opens WebLinkActivity with its URL and share content as extras, then
 * calls an optional click handler, and draws the link in a fixed color.
 */
package com.iflytek.elpmobile.framework.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.WebLinkActivity;

public class CustomSiteUrl extends ClickableSpan{
	private String mUrl = null;  // 需要跳转的网页，可以在构造函数中带入
	private String mShareContent = null; //网页分享的内容，可以在构造函数中带入
	private Context mCtx = null;  //上下文内容也需要在构造函数中带入
	private SpanClickHandler mDoClick = null; //处理超连接点击事件
	
	/**
	 * Leaves the URL, share content and handler null until the setters fill them.
	 */
	public CustomSiteUrl(Context ctx){
		mCtx = ctx;
	}
	
	public CustomSiteUrl( Context ctx, String url, String htmlStr,SpanClickHandler handler ){
		mCtx = ctx;
		mUrl = url;
		mShareContent = htmlStr;
		mDoClick = handler;
	}
	
	@Override		
	public void onClick(View widget) {		
		Intent newIntent = new Intent(mCtx, WebLinkActivity.class);
		newIntent.putExtra("linkurl", mUrl); 
		newIntent.putExtra("sharecontent", mShareContent);
		((Activity)mCtx).startActivity(newIntent);
		if( mDoClick != null ){
			mDoClick.onClick(widget);
		}
	}
	
	/**
	 * Skips super.updateDrawState, so ClickableSpan's default styling is not applied and only this
	 * color is set.
	 */
	@Override   
	public void updateDrawState(TextPaint ds) {
		//不带下划线
		ds.setColor(Color.parseColor("#6680b8"));
	}
	
	public void setUrl( String url ){
		mUrl = url;
	}
	
	public void setShareContent( String content ){
		mShareContent = content;
	}
	
	public void setSpanClick( SpanClickHandler handler ){
		mDoClick = handler;
	}
	
	public interface SpanClickHandler {
		/**自定义点击事件接口*/
		abstract void onClick(View widget);
	}
}
