/*
 * Shows a full-width dialog at the bottom of the screen with three choices: take a photo, pick
 * from the album, or cancel. A photo is taken either by the system camera, writing to imagePath,
 * or by TakePhotoActivity, and a camera permission request comes first in both cases; either way
 * the launch uses request code 2001. The album choice launches with code 2000, and results arrive
 * in the host Activity's onActivityResult. Every launch casts context to Activity, so the dialog
 * must be built from an Activity. setUseCamera and setTipsText take effect only if called before
 * the take-photo button is clicked.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.album.AlbumActivity;
import com.iflytek.elpmobile.pocketplayer.activity.TakePhotoActivity;

import java.io.File;
import java.util.List;

public class PhotoChooseDialog extends Dialog implements View.OnClickListener {

	Context context;

	/**
	 * Target file for the captured photo, passed as EXTRA_OUTPUT to the system camera or as an
	 * extra to TakePhotoActivity.
	 */
	String imagePath;

	/**
	 * Selection limit; below 2 the system single-image picker is used and no storage permission is
	 * requested.
	 */
	int maxCount;

	TextView takePicButton = null;

	TextView albumButton = null;

    TextView cancelButton = null;

	boolean multiSelect;

	/**
	 * True sends the take-photo button to the system camera, false sends it to TakePhotoActivity.
	 */
	boolean useCamera = true;

	/**
	 * Only forwarded to TakePhotoActivity, so it has no effect while useCamera is true.
	 */
	String tipsText = "";

	public interface CancelListener{
        void onCancel();
    }

    private CancelListener cancelListener;

	/**
	 * maxCount defaults to 1, which selects the system picker in openAlbum.
	 */
	public PhotoChooseDialog(Context context, String imagePath) {
		this(context, imagePath, 1);
	}

	public PhotoChooseDialog(Context context, String imagePath, int maxCount) {
		this(context, imagePath, maxCount, false);
	}

	/**
	 * requestWindowFeature runs before initViews calls setContentView; Android throws if a window
	 * feature is requested after content is set.
	 */
	public PhotoChooseDialog(Context context, String imagePath, int maxCount, boolean multiSelect) {
		super(context, R.style.AlertDlgStyle);

		this.context = context;
		this.imagePath = imagePath;
		this.maxCount = maxCount;
		this.multiSelect = multiSelect;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initViews();
	}
	
	private void initViews() {
		View dialogView = LayoutInflater.from(context).inflate(
						R.layout.head_portrait_dialog, null);
	
		setContentView(dialogView);
			Window window = getWindow();

		// Together with bottom gravity and a MATCH_PARENT width, this makes the dialog slide in as
		// a bottom sheet.
		window.setWindowAnimations(R.style.BottomPopAnimation); 

		window.setGravity(Gravity.BOTTOM);

		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);


		takePicButton = dialogView.findViewById(R.id.btn_takepic);
		albumButton = dialogView.findViewById(R.id.btn_ablum);
        cancelButton = dialogView.findViewById(R.id.btn_cancel_headportrait);

		takePicButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
	}

	/**
	 * With maxCount 1, ACTION_PICK starts at once; with maxCount 9, storage permission is
	 * requested and AlbumActivity opens in multi-select or start2 mode.
	 */
	private void openAlbum() {
		if (maxCount < 2) {
			try {
				final Intent intent4 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) context).startActivityForResult(intent4, 2000);
			} catch (Exception e) {
				// A failed launch, for example when no app handles ACTION_PICK, is only printed,
				// and onClick still dismisses the dialog.
				e.printStackTrace();
			}
		} else {
			PermissionRequester
					.with((Activity) context)
					.permissions(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
					.request(CustomPermission.PERMISS_STORAGE.getKey(),
							CustomPermission.PERMISS_STORAGE.getValue(),
							context.getResources().getString(R.string.permission_storage_dialog_content),
							new PermissionCallback() {
								@Override
								public void hasPermission(
										List<String> granted,
										boolean isAll) {
									// The flag chooses between the two AlbumActivity entry points,
									// and both receive the same limit and request code.
									if (multiSelect)
										AlbumActivity.startWithPath((Activity) context, maxCount, 2000, true);
									else
										AlbumActivity.start2((Activity)context, maxCount, 2000);
								}

								@Override
								public void noPermission(
										List<String> denied,
										boolean isAll,
										boolean quick) {
									// The denied dialog is shown only when quick is false.
									if (!quick) {
										PermissionRequester.showDeniedDialog((Activity) context,
												CustomPermission.PERMISS_STORAGE.getValue(),
												context.getResources().getString(R.string.permission_storage_dialog_content),false);
									}
								}
							});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_takepic) {
			if (useCamera) {
				openCamera(imagePath);
			} else {
				openTakePhoto(imagePath);
			}
			// Dismissal follows the permission request at once, and the callbacks use only the
			// context field, not this dialog's views, so they still run afterwards.
			dismiss();
		} else if (v.getId() == R.id.btn_ablum) {
			openAlbum();
			dismiss();
		} else if (v.getId() == R.id.btn_cancel_headportrait) {
			// Only the cancel button notifies cancelListener, so back presses or outside touches
			// do not call it.
			dismiss();
			if (cancelListener != null)
			cancelListener.onCancel();
		}
	}

	public void setCancelListener(CancelListener listener){
        this.cancelListener = listener;
    }

	public void setTipsText(String text) {
		tipsText = text;
	}

	public void setTakePicVisibility(int visibility) {
		if (takePicButton != null)
			takePicButton.setVisibility(visibility);
	}

	public void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

    /**
     * The divider v_split is hidden or shown together with the cancel button, and findViewById
     * works because the content view was set in the constructor.
     */
    public void setCancelVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        findViewById(R.id.v_split).setVisibility(visible);
        cancelButton.setVisibility(visible);
    }

	/**
	 * The TakePhotoActivity intent is built before permission is granted and is carried to the
	 * callback, which launches it.
	 */
	private void openTakePhoto(final String savePath) {
		Intent intent = new Intent(context, TakePhotoActivity.class);
		intent.putExtra(TakePhotoActivity.KEY_TIPS_TEXT, tipsText);
		intent.putExtra(TakePhotoActivity.KEY_IMAGE_PATH, savePath);

		PermissionRequester
				.with((Activity) context)
				.permissions(PermissionConstants.CAMERA)
				.request(CustomPermission.PERMISS_CAMERA.getKey(),
						CustomPermission.PERMISS_CAMERA.getValue(),
						context.getResources().getString(R.string.permission_camera_dialog_content),
						new TakePhotoCallback(intent));
	}

	/**
	 * Before launching, hasPermission checks the camera grant again through PermissionUtils and
	 * shows the denied dialog if it is missing. The launch itself is guarded by an instanceof
	 * Activity check.
	 */
	class TakePhotoCallback implements PermissionCallback {
		private Intent takePhotoIntent = null;

		public TakePhotoCallback(Intent intent) {
			this.takePhotoIntent = intent;
		}

		@Override
		public void hasPermission(List<String> granted,
				boolean isAll) {
			try {
				if (context != null
						&& PermissionUtils.isGranted(PermissionConstants.CAMERA)) {
					if(context instanceof Activity)
						((Activity) context).startActivityForResult(takePhotoIntent,
							2001);
				} else {
					if (context != null)
						PermissionRequester.showDeniedDialog((Activity)context,
								CustomPermission.PERMISS_CAMERA.getValue(),
								context.getResources().getString(R.string.permission_camera_dialog_content),false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void noPermission(
				List<String> denied,
				boolean isAll,
				boolean quick) {
			if (!quick) {
				PermissionRequester.showDeniedDialog((Activity)context,
						CustomPermission.PERMISS_CAMERA.getValue(),
						context.getResources().getString(R.string.permission_camera_dialog_content ),false);
			}
		}
	}

	private void openCamera(final String savePath) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		// The file need not exist yet; the camera app writes the image to this location.
		File out = new File(savePath);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri modelUri = FileProvider.getUriForFile(context,
					context.getApplicationContext().getPackageName()
							+ ".provider", out);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, modelUri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		}
		final Intent takepictureIntent = intent;

		PermissionRequester
				.with((Activity) context)
				.permissions(PermissionConstants.CAMERA)
				.request(CustomPermission.PERMISS_CAMERA.getKey(),
						CustomPermission.PERMISS_CAMERA.getValue(),
						context.getResources().getString(R.string.permission_camera_dialog_content),
						new CameraIntentCallback(takepictureIntent));
	}

	/**
	 * Mirrors TakePhotoCallback for the system camera intent, re-checking the grant before
	 * starting it with code 2001.
	 */
	class CameraIntentCallback implements PermissionCallback {
		private Intent cameraIntent = null;

		public CameraIntentCallback(Intent intent) {
			this.cameraIntent = intent;
		}

		@Override
		public void hasPermission(List<String> granted,
				boolean isAll) {
			try {
				if (context != null
						&& PermissionUtils.isGranted(PermissionConstants.CAMERA)) {
					((Activity) context).startActivityForResult(cameraIntent,
							2001);
				} else {
					if (context != null) {
						PermissionRequester.showDeniedDialog((Activity)context,
								CustomPermission.PERMISS_CAMERA.getValue(),
								context.getResources().getString(R.string.permission_camera_dialog_content),false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * This callback also shows the denied dialog only when quick is false.
		 */
		@Override
		public void noPermission(List<String> denied,
				boolean isAll,
				boolean quick) {
			if (!quick) {
				PermissionRequester.showDeniedDialog((Activity)context,
						CustomPermission.PERMISS_CAMERA.getValue(),
						context.getResources().getString(
								R.string.permission_camera_dialog_content),false);
			}
		}
	}

	/**
	 * Delegates unchanged to Dialog.
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

}
