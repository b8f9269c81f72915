/*
 * Wraps the Android Camera2 API to open one camera on its own handler thread, stream frames into
 * an ImageReader and hand each frame to a registered callback as a packed YUV byte array. Callers
 * set size, format, fps and facing with setParam, then call start3, which marks the manager
 * running and asks the system to open the camera. When the device opens, mStateCallback picks an
 * output size, builds the reader and creates a capture session whose repeating preview request
 * feeds mImageListener. The listener repacks each image's planes through getDataFromImage into a
 * shared buffer and passes it on with the frame orientation. mIsRunning and mOpenCameraId, guarded
 * by the instance monitor, let a late onOpened close a device that is no longer wanted.
 */
package com.iflytek.xrtcsdk.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;

import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.util.IXCameraUtils;
import com.iflytek.xrtcsdk.basic.util.IXUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 打开相机
 *
 */
public class IXCameraManager {

    public static final String LOG_TAG = "IXCameraManager";

    public Context context;
    public CameraManager mCameraManager; // CameraManager集中管理系统摄像头设备
    public static final String THREAD_NAME = "thread_camera2";
    /**
     * Dedicated thread whose looper runs the device, session and image callbacks, so frame copying
     * stays off the caller's thread.
     */
    public HandlerThread mCameraThread;
    public Handler mHandler; // 摄像头handle
    public ImageReader mImageReader; // image reader 输出数据
    public CameraCharacteristics mCameraCharacteristics;
    /**
     * Set true by start3 before opening. Cleared by stop, releaseCamera and every open failure.
     * onOpened closes any device that arrives while this is false.
     */
    public boolean mIsRunning = false;

    public CameraCaptureSession mCaptureSession;
    /**
     * Device accepted in onOpened; it is written and compared under the instance lock.
     */
    private CameraDevice mCameraDevice;
    /**
     * Id passed to the most recent openCamera call. onOpened rejects a device with any other id,
     * and releaseCamera clears it.
     */
    private String mOpenCameraId;


    /**
     * Requested frame width; onOpened replaces mWidth and mHeight with the best supported size it
     * finds.
     */
    public int mWidth = 0;
    public int mHeight = 0;
    /**
     * Must be YUV_420_888 or NV21, or getDataFromImage never fills the frame buffer and no frames
     * reach the callback.
     */
    public int mFormat = 0;
    public int mFps = 0;
    /**
     * When empty, the camera is chosen by mIsFrontCamera; when set, it overrides facing on the
     * next open.
     */
    public String mCustomCameraId = "";
    /**
     * Packed output frame, reused across frames and reallocated only when the computed length
     * changes. The same array goes to the callback each time, and the next frame overwrites it in
     * place.
     */
    public byte[] mFrameBuffer;
    /**
     * Scratch space for one strided plane row, sized to the row stride of plane 0.
     */
    public byte[] mRowBuffer;

    public CameraCallback callback;
    /**
     * Computed in onOpened from display rotation and camera characteristics, then sent with every
     * frame.
     */
    public int frameOrientation = 0;

    public IXCameraManager(Context context) {
        this.context = context.getApplicationContext();
        mCameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);

        mCameraThread = new HandlerThread(THREAD_NAME);
        mCameraThread.start(); // 开启线程
        mHandler = new Handler(mCameraThread.getLooper()); // 创建handler
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    // 提供单例
    public static IXCameraManager sharedInstance;

    /**
     * Lazily creates the instance under the class lock; the context is used only on the first
     * call.
     */
    public static IXCameraManager getInstance(Context context) {
        synchronized (IXCameraManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new IXCameraManager(context);
            }
            return sharedInstance;
        }
    }

    /**
     * Stops the camera and quits the thread before clearing the field, so the next getInstance
     * builds a fresh manager.
     */
    public static void destroySharedInstance() {
        synchronized (IXCameraManager.class) {
            if (sharedInstance != null) {
                IXLog.i(LOG_TAG, "destroySharedInstance: ");
                sharedInstance.destroyInstance();
                sharedInstance = null;
            }
        }
    }

    public void setCustomCameraId(String cameraId) {
        IXLog.i(LOG_TAG, "setCustomCameraId cameraId: " + cameraId);
        mCustomCameraId = cameraId;
    }

    /**
     * Returns 0 once the open request is queued, because the real outcome arrives later through
     * mStateCallback. Returns -1301 when no id is found, the format is unsupported or an exception
     * is thrown, and each of these resets mIsRunning.
     */
    @SuppressLint("MissingPermission")
    private synchronized int openCamera() {
        IXLog.d(LOG_TAG, "openIVCamera mCustomCameraId: " + mCustomCameraId);

        String strCamIdx;

        if (!TextUtils.isEmpty(mCustomCameraId)) {
            strCamIdx = mCustomCameraId;
        } else {
            strCamIdx = IXCameraUtils.getCameraId(IXCoolVideoSDK.getContext(), mIsFrontCamera);
        }
        IXLog.i(LOG_TAG, "openIVCamera strCamIdx: " + strCamIdx);

        if (TextUtils.isEmpty(strCamIdx)) {
            IXLog.e(LOG_TAG, "openIVCamera can not find strCamIdx: " + strCamIdx);
            mIsRunning = false;
            return -1301;
        }

        try {
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(strCamIdx);
            StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Checks the requested format against the camera's stream map before opening, so an
            // unsupported format fails here instead of at ImageReader creation.
            if (map != null && map.isOutputSupportedFor(mFormat)) {
                if (mHandler != null) {
                    // Recorded before the asynchronous open so onOpened can match the device it
                    // receives.
                    mOpenCameraId = strCamIdx;
                    mCameraManager.openCamera(strCamIdx, mStateCallback, mHandler);
                }
            } else {
                IXLog.e(LOG_TAG, "openIVCamera isOutputSupportedFor false mFormat: " + mFormat);
                mIsRunning = false;
                return -1301;
            }
        } catch (Exception e) {
            mIsRunning = false;
            IXLog.e(LOG_TAG, "openIVCamera: ", e);
            return -1301;
        }

        return 0;
    }

    public CaptureRequest.Builder mPreviewRequestBuilder;

    public CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            IXLog.d(LOG_TAG, "onOpened:" + cameraDevice);
            synchronized (IXCameraManager.this) {
                // A device that arrives after stop, or after a switch to another id, is closed at
                // once so a stale open does not hold the camera.
                if (!mIsRunning || !cameraDevice.getId().equals(mOpenCameraId)) {
                    cameraDevice.close();
                    return;
                }
                mCameraDevice = cameraDevice;
            }
            StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                // Chooses among the SurfaceTexture output sizes through IXCameraUtils; if none
                // matches, the requested size is kept.
                Size bestSize = IXCameraUtils.getBestMatchSize(map.getOutputSizes(SurfaceTexture.class), mWidth, mHeight);
                if (bestSize != null) {
                    IXLog.i(LOG_TAG, "openIVCamera bestSize: " + bestSize.toString());
                    mWidth = bestSize.getWidth();
                    mHeight = bestSize.getHeight();
                }
                // Two images let acquireLatestImage drop an older pending frame while one is held.
                mImageReader = ImageReader.newInstance(mWidth, mHeight, mFormat, 2);
                if (mHandler != null) {
                    mImageReader.setOnImageAvailableListener(mImageListener, mHandler);
                }
            }
            // 得到屏幕旋转角度
            int rotation = IXCameraUtils.getDisPlayRotation(context);
            // 得到摄像头的角度
            frameOrientation = IXCameraUtils.getCameraFrameOrientation(rotation, mCameraCharacteristics);
            // 开始预览了
            initPreviewRequest(cameraDevice, mImageReader);
        }

        // Reports -1382, then stops any repeating request and releases everything.
        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            IXLog.e(LOG_TAG, "onDisconnected:" + cameraDevice);
            if (callback != null) {
                callback.onError(-1382, "camera onDisconnected");
            }
            closeCamera();
        }

        // Reports -1383 with the platform error code, then releases without stopping the repeat
        // first.
        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i) {
            IXLog.e(LOG_TAG, "Camera Open failed, camera: " + cameraDevice + "error :" + i);
            if (callback != null) {
                callback.onError(-1383, "camera onError " + i);
            }
            releaseCamera();
        }
    };

    /**
     * The fps range is pinned at mFps on both ends, so 15 gives [15,15]. The reader surface is the
     * session's only output. Session setup is asynchronous: onConfigured stores the session, adds
     * continuous autofocus and starts the repeating request.
     */
    private void initPreviewRequest(CameraDevice cameraDevice, ImageReader imageReader) {
        if (cameraDevice == null || imageReader == null) {
            IXLog.e(LOG_TAG, "initPreviewRequest mCameraDevice: " + cameraDevice + " mImageReader:" + imageReader);
            return;
        }
        try {
            mPreviewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mFps, mFps));
            mPreviewRequestBuilder.addTarget(imageReader.getSurface());
            if (mHandler != null) {
                cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        mCaptureSession = session;
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        CaptureRequest previewRequest = mPreviewRequestBuilder.build();
                        startPreview(previewRequest);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        IXLog.e(LOG_TAG, "ConfigureFailed. session: " + session);
                        synchronized (IXCameraManager.this) {
                            // Releases only when the failed session belongs to the current device;
                            // a failure from a device that has already been replaced is ignored.
                            if (session.getDevice() == mCameraDevice) {
                                releaseCamera();
                            }
                        }
                    }
                }, mHandler);
            }
        } catch (Exception e) {
            IXLog.e(LOG_TAG, "initPreviewRequest: ", e);
        }
    }

    /**
     * Replaces whatever repeating request is active; zoom and torch changes also resubmit through
     * here. Does nothing before a session exists.
     */
    private void startPreview(CaptureRequest captureRequest) {
        IXLog.d(LOG_TAG, "startPreview");
        if (mCaptureSession == null || captureRequest == null) {
            IXLog.e(LOG_TAG, "startPreview: mCaptureSession or captureRequest is null");
            return;
        }
        // 启动预览
        try {
            if (mHandler != null) {
                // No capture callback is passed, so frames arrive only through the ImageReader
                // listener.
                mCaptureSession.setRepeatingRequest(captureRequest, null, mHandler);
            }
        } catch (Exception e) {
            IXLog.e(LOG_TAG, "startPreview: ", e);
        }
    }


    /**
     * Stops the camera first, while the handler still exists, and only then quits the looper and
     * drops the thread.
     */
    private void destroyInstance() {
        stop();

        mCustomCameraId = "";

        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }

        if (mCameraThread != null) {
            mCameraThread.getLooper().quit();
            mCameraThread = null;
        }
    }


    /**
     * Synchronized against onOpened so a device cannot be accepted halfway through teardown.
     */
    private synchronized int closeCamera() {
        IXLog.i(LOG_TAG, "closeIVCamera: ");
        stopPreview();
        releaseCamera();
        return 0;
    }

    private void stopPreview() {
        IXLog.d(LOG_TAG, "stopPreview");
        if (mCaptureSession != null) {
            try {
                mCaptureSession.stopRepeating();
                // Discards captures already in flight so no more frames are produced for the
                // closing reader.
                mCaptureSession.abortCaptures();
            } catch (Exception e) {
                IXLog.e(LOG_TAG, "stopPreview: ", e);
            }
        }
    }

    /**
     * Closes the session's device, the session, the tracked device and the reader. It also resets
     * the running flag and both buffers, so the next frame reallocates them at the new size.
     */
    private void releaseCamera() {
        IXLog.d(LOG_TAG, "releaseCamera");
        if (mCaptureSession != null) {
            mCaptureSession.getDevice().close();
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        mOpenCameraId = null;

        if (mImageReader != null) {
            // The listener is detached before closing so no callback runs against a closed reader.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }

        mIsRunning = false;
        mFrameBuffer = null;
        mRowBuffer = null;
    }

    /**
     * Takes only the newest image, discarding older queued ones. It closes the image after the
     * callback returns, which frees the reader slot.
     */
    public ImageReader.OnImageAvailableListener mImageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image;
            try {
                image = imageReader.acquireLatestImage();
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    getDataFromImage(image, mFormat);
                    // The buffer is still null when the format is unsupported or no copy has yet
                    // succeeded.
                    if (mFrameBuffer != null && callback != null)
                        callback.onData(mFrameBuffer, w, h, frameOrientation, mFormat);
                    image.close();
                }
            } catch (Exception e) {
                IXLog.e(LOG_TAG, "onImageAvailable: ", e);
            }
        }

    };

    /**
     * get Data from Image, YUV420 or NV21.
     *
     * @param image      input source
     * @param colorForat 必须要和输出的format一样
     */
    public void getDataFromImage(Image image, int colorForat) {
        if (image == null) {
            IXLog.e(LOG_TAG, "getDataFromImage:image is null");
            return;
        }
        if (colorForat != ImageFormat.YUV_420_888 && colorForat != ImageFormat.NV21) {
            IXLog.e(LOG_TAG, "getDataFromImage:nly support ImageFormat.YUV_420_888 and ImageFormat.NV21");
            return;
        }
        try {
            Rect crop = image.getCropRect();
            int imageFormat = image.getFormat();
            int w = crop.width();
            int h = crop.height();
            Image.Plane[] planes = image.getPlanes();
            //Y数据大小
            int ySize = w * h;
            // Both YUV_420_888 and NV21 report 12 bits per pixel, giving one and a half bytes per
            // pixel.
            int bufferLength = w * h * ImageFormat.getBitsPerPixel(imageFormat) / 8;

            if (mFrameBuffer == null) {
                mFrameBuffer = new byte[bufferLength];
                // Chroma rows read (w2-1)*pixelStride+1 bytes, for example 319*2+1 = 639 for width
                // 640 with pixel stride 2.
                mRowBuffer = new byte[planes[0].getRowStride()];
            } else if (mFrameBuffer.length != bufferLength) {
                mFrameBuffer = new byte[bufferLength];
                mRowBuffer = new byte[planes[0].getRowStride()];
            }

            int channelOffset = 0;
            int outputStride = 1;

            for (int i = 0; i < planes.length; i++) {
                if (i == 0) {
                    channelOffset = 0;
                    outputStride = 1;
                } else if (i == 1) {
                    if (colorForat == ImageFormat.YUV_420_888) {
                        channelOffset = ySize;
                        outputStride = 1;
                    } else if (colorForat == ImageFormat.NV21) {
                        channelOffset = ySize + 1;
                        outputStride = 2;
                    }
                } else if (i == 2) {
                    //单独处理u,v数据为了方便
                    if (colorForat == ImageFormat.YUV_420_888) {
                        // ySize*1.25 equals ySize plus one quarter plane, so V starts right after
                        // U.
                        channelOffset = (int) (ySize * 1.25);
                        outputStride = 1;
                    } else if (colorForat == ImageFormat.NV21) {
                        channelOffset = ySize;
                        outputStride = 2;
                    }
                }
                ByteBuffer buffer = planes[i].getBuffer();
                int rowStride = planes[i].getRowStride();
                int pixelStride = planes[i].getPixelStride();

                // For multi-planar yuv images, assuming yuv420 with 2x2 chroma subsampling.
                int widthDivisor = i == 0 ? 1 : 2;
                int heightDivisor = i == 0 ? 1 : 2;
                int w2 = w / widthDivisor;
                int h2 = h / heightDivisor;
                // Fill the bytebuffer with the image data
                int top = crop.top / heightDivisor;
                int left = crop.left / widthDivisor;
                // Byte offset of the crop's first sample in this plane. For a chroma plane with
                // crop top 8, left 4, row stride 640 and pixel stride 2, top is 4, left is 2 and
                // total is 4*640+2*2 = 2564.
                int total = top * rowStride + left * pixelStride;
                ((Buffer) buffer).position(total);
                for (int row = 0; row < h2; row++) {
                    int length;
                    // Tightly packed rows going to a packed destination are copied in one bulk
                    // read.
                    if (pixelStride == 1 && outputStride == 1) {
                        length = w2;
                        buffer.get(mFrameBuffer, channelOffset, length);
                        channelOffset += length;
                    } else {
                        // Reads the span from the row's first sample to its last, then takes every
                        // pixelStride-th byte. It writes those bytes outputStride apart, which
                        // interleaves V and U for NV21.
                        length = (w2 - 1) * pixelStride + 1;
                        buffer.get(mRowBuffer, 0, length);
                        for (int col = 0; col < w2; col++) {
                            mFrameBuffer[channelOffset] = mRowBuffer[col * pixelStride];
                            channelOffset += outputStride;
                        }
                    }
                    // Skips row padding. The last row is left alone because the buffer may end
                    // right after its final sample, and advancing a full stride could pass the
                    // buffer limit.
                    if (row < h2 - 1) {
                        ((Buffer) buffer).position(buffer.position() + rowStride - length);
                    }
                }
            }
        } catch (Exception e) {
            IXLog.e(LOG_TAG, "getDataFromImage: ", e);
        }
    }

    /**
     * Returns 0 without reopening while running. It sets the flag before opening so onOpened
     * accepts the device.
     */
    public synchronized int start3() {
        IXLog.d(LOG_TAG, "start: ");
        if (mIsRunning) {
            IXLog.e(LOG_TAG, "start: isRunning return");
            return 0;
        }

        mIsRunning = true;
        return openCamera();
    }

    /**
     * Clears the flag before closing so an onOpened still pending will close its device.
     */
    public synchronized int stop() {
        IXLog.d(LOG_TAG, "stop: ");
        mIsRunning = false;
        return closeCamera();
    }

    public boolean mIsFrontCamera = false;

    /**
     * Returns -1381 when IXUtil.isFastClick rejects the call. Otherwise it reopens with the new
     * facing, unless a custom camera id overrides it.
     */
    public int switchCamera(boolean isFrontCamera) {
        IXLog.i(LOG_TAG, "switchCamera frontCamera : " + isFrontCamera);
        if (IXUtil.isFastClick()) {
            IXLog.e(LOG_TAG, "switchCamera: you switch too fast");
            return -1381;
        }
        mIsFrontCamera = isFrontCamera;
        stop();
        return start3();
    }


    public boolean isFrontCamera() {
        IXLog.i(LOG_TAG, "isFrontCamera: " + mIsFrontCamera);
        return mIsFrontCamera;
    }

    /**
     * Only stores values, which are read on the next open; a running session keeps its current
     * reader and request.
     */
    public synchronized int setParam(boolean isFrontCamera, int width, int height, int format, int frameRate, long bitrate) {
        IXLog.i(LOG_TAG, "setParam, [isFrontCamera:"
                + isFrontCamera + " width:" + width + " height:" + height + " format:" + format + " fps:" + frameRate + "]");
        mIsFrontCamera = isFrontCamera;
        mWidth = width;
        mHeight = height;
        mFormat = format;
        mFps = frameRate;

        return 0;
    }

    /**
     * Returns 0 before any camera has been opened, since characteristics are loaded only by
     * openCamera.
     */
    public float getCameraZoomMaxRatio() {
        float maxDigitalZoomRatio = 0f;
        if (mCameraCharacteristics != null) {
            maxDigitalZoomRatio = mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        }

        IXLog.i(LOG_TAG, "getCameraZoomMaxRatio: " + maxDigitalZoomRatio);
        return maxDigitalZoomRatio;
    }

    /**
     * Maps an input in [0,max] linearly onto a zoom of [1,max]. With max 4 and input 2: 1 + 0.5*3
     * = 2.5. Input 0 gives 1, and input 4 gives 4. Inputs outside [0,max] return -1315.
     */
    public int setCameraZoomRatio(float zoomRatio) {
        IXLog.i(LOG_TAG, "setCameraZoomRatio: zoomRatio: " + zoomRatio);
        if (mCameraCharacteristics == null || mPreviewRequestBuilder == null) {
            IXLog.e(LOG_TAG, "setCameraZoomRatio: mCameraCharacteristics is null ");
            return -1;
        }

        float maxDigitalZoomRatio = mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (zoomRatio < 0.0f || zoomRatio > maxDigitalZoomRatio) {
            IXLog.e(LOG_TAG, "invalid zoom value : " + zoomRatio + ", while max zoom is " + maxDigitalZoomRatio);
            return -1315;
        }

        float newZoom = 1 + (zoomRatio / maxDigitalZoomRatio) * (maxDigitalZoomRatio - 1);
        Rect newRect = IXCameraUtils.getZoomRect(mCameraCharacteristics, newZoom, maxDigitalZoomRatio);

        if (newRect == null) {
            IXLog.e(LOG_TAG, "setCameraZoomRatio: newRect is null ");
            return -1;
        }

        // The crop region stays in the shared builder, so a later torch change resubmits it as
        // well.
        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newRect);

        startPreview(mPreviewRequestBuilder.build());

        return 0;
    }

    /**
     * Returns -1 before a session's builder exists or when the camera reports no flash unit;
     * otherwise sets the torch or off flash mode and resubmits the preview.
     */
    public int enableCameraTorch(boolean enable) {
        IXLog.i(LOG_TAG, "enableCameraTorch: " + enable);
        if (mCameraCharacteristics == null || mPreviewRequestBuilder == null) {
            IXLog.e(LOG_TAG, "enableCameraTorch: mCameraCharacteristics is null");
            return -1;
        }

        boolean flashAvailable = mCameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        IXLog.i(LOG_TAG, "enableCameraTorch flashAvailable: " + flashAvailable);

        if (flashAvailable) {
            int torchMode;
            if (enable) {
                torchMode = CameraCharacteristics.FLASH_MODE_TORCH;
            } else {
                torchMode = CameraCharacteristics.FLASH_MODE_OFF;
            }

            mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, torchMode);

            startPreview(mPreviewRequestBuilder.build());
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns the fps configured through setParam, not a measured frame rate.
     */
    public int getActualFps() {
        IXLog.d(LOG_TAG, "getActualFps: " + mFps);
        return mFps;
    }
}
