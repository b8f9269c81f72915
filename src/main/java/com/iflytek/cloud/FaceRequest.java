/*
 * Runs face requests. g replaces any held q_2 with a new one and passes it the data, plus a
 * listener wrapper that replays callbacks on the main thread. f drops the current request. All
 * access to c is synchronized on this.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.thirdparty.ag;
import com.iflytek.cloud.thirdparty.n_2;
import com.iflytek.cloud.thirdparty.q_2;

/**
 * 人脸请求
 * 
 */
public class FaceRequest extends n_2 {

	public FaceRequest(Context ctx) {
		d = ctx;
	}

	public void f() {
		synchronized (this) {
			if (null != c) {
				c.a();
				c = null;
			}
		}
	}

	public int g(byte[] data, j_2 listener) {
		synchronized (this) {
			// The previous request gets a() and is discarded first, so c holds at most one
			// request.
			if (null != c) {
				c.a();
				c = null;
			}
			c = new q_2(d, a_4);
			return c.f(data, new a(listener));
		}
	}

	@Override
	public boolean b() {
		boolean ret;
		synchronized (this) {
			ret = (null == c) || c.b();
		}
		// super.b() runs only when there is no c or c.b() returns true; otherwise false is returned directly.
		return (ret) ? super.b() : ret;
	}

	@Override
	public boolean e(String key, String value) {
		return super.e(key, value);
	};

	@Override
	public String c(String key) {
		return super.c(key);
	}

	/**
	 * 将回调转发到主线程执行
	 */
	protected class a
	implements j_2 {

		public a(j_2 listener) {
			this.a_4 = listener;
		}

		/**
		 * Field initializers run before the constructor body, so this null is assigned first and
		 * then replaced by the listener.
		 */
		private j_2 a_4 = null;

		/**
		 * Bound to the main looper, so the wrapper can be built on any thread while callbacks
		 * still run on the main thread.
		 */
		private Handler b = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				if (null == a_4) {
					return;
				}
				ag.b("SpeechListener onMsg = " + msg.what);
				// Code 0 carries the event type in arg1 and a Bundle in obj, 1 carries a byte
				// array, and 2 carries the SpeechError, matching the senders below.
				switch (msg.what) {
				case 0:
					a_4.b(msg.arg1, (Bundle) msg.obj);
					break;
				case 1:
					a_4.a((byte[]) msg.obj);
					break;
				case 2:
					a_4.onCompleted((SpeechError) msg.obj);
					break;
				}
				super.handleMessage(msg);
			}

		};

		@Override
		public void a(byte[] data) {
			Message msg = b.obtainMessage(1, data);
			b.sendMessage(msg);
		}

		@Override
		public void b(int eventType, Bundle params) {
			Message msg = b.obtainMessage(0, eventType, 0, params);
			b.sendMessage(msg);
		}

		@Override
		public void onCompleted(SpeechError error) {
			Message msg = b.obtainMessage(2, error);
			b.sendMessage(msg);
		}
	}

	private Context d = null;
	private q_2 c = null;
}
