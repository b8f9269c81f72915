/*
 * A FrameLayout that shows a CameraX preview and acts as its own LifecycleOwner, so the camera
 * runs according to the view's window attachment and visibility rather than an activity's
 * lifecycle. startCamera posts setUpCamera, which fetches the ProcessCameraProvider asynchronously
 * on the main executor. bindUseCases then builds Preview and ImageCapture for the current lens and
 * binds them. Binding fills the shared fields camera and imageCapture, which the torch, flash and
 * capture methods read; those methods do nothing until a bind has succeeded. Camera open/close
 * events and captured image bytes reach registered CameraCallbacks through CallbackDispatcher.
 */
package com.iflytek.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraView extends FrameLayout implements LifecycleOwner {
    /**
     * Values accepted by setFlash; only FLASH_OFF and FLASH_ON change the torch, and FLASH_AUTO
     * changes the capture flash mode.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_AUTO = 1;
    public static final int FLASH_ON = 2;
    /**
     * Reference ratios that computeAspectRatio measures the screen's long-to-short side ratio
     * against.
     */
    private static final double RATIO_4_3 = 4.0d / 3.0d;
    private static final double RATIO_16_9 = 16.0d / 9.0d;
    /**
     * Flipped by switchCamera and read only at the next bindUseCases, so a change made before the
     * provider is ready still applies at the first bind.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    /**
     * Driven solely by the window callbacks below; CameraX starts and stops the bound camera as
     * this registry moves through STARTED.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private PreviewView previewView;

    /**
     * Stays 0 (FLASH_OFF) until setFlash is called while a camera is bound.
     */
    private int flashMode;

    private Camera camera;
    /**
     * Wanted torch state, kept across rebinds and reapplied to each new camera by restoreTorch.
     */
    private boolean torchEnabled = false;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    private ProcessCameraProvider cameraProvider;

    private DisplayMetrics displayMetrics;

    private ImageCapture imageCapture;

    /**
     * Runs capture callbacks off the UI thread; shut down on detach and recreated on reattach.
     */
    private ExecutorService executor;

    private CallbackDispatcher callbackDispatcher;

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_camera_view, this, true);
        initViews();
    }

    /**
     * Divides the long side by the short side so portrait and landscape give the same ratio, then
     * picks the nearer preset, with ties going to 4:3. Example: 1080x2340 gives 2.167, which is
     * 0.833 from 4:3 and 0.389 from 16:9, so 16:9 is chosen. One zero side gives Infinity and 4:3,
     * and two zero sides give NaN and 16:9.
     */
    private int computeAspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / (double) Math.min(width, height);
        return Math.abs(previewRatio - RATIO_4_3) <= Math.abs(previewRatio - RATIO_16_9)
                ? AspectRatio.RATIO_4_3
                : AspectRatio.RATIO_16_9;
    }

    /**
     * Silently returns until setUpCamera has stored the provider; after that, each call rebuilds
     * and rebinds every use case.
     */
    private void bindUseCases() {
        if (cameraProvider == null) {
            return;
        }

        try {
            // Uses the whole screen's metrics, not this view's size.
            final int aspectRatio = computeAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // getDisplay is null while the view is detached, so rotation falls back to 0 (natural
            // orientation).
            int rotation = previewView.getDisplay() == null
                    ? 0
                    : previewView.getDisplay().getRotation();
            Preview preview = new Preview.Builder()
                    .setTargetAspectRatio(aspectRatio)
                    .setTargetRotation(rotation)
                    .build();

            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build();

            // Replaces the previous ImageCapture, so takePicture and setFlash act on the most
            // recent instance only.
            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetAspectRatio(aspectRatio)
                    .setTargetRotation(rotation)
                    .build();

            // Releases the previous bind's use cases, for example those on the other lens, before
            // the new selector is bound.
            cameraProvider.unbindAll();
            // Binding to this view's lifecycle means frames flow only while lifecycleRegistry is
            // at least STARTED.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

            // Connects the preview stream to the PreviewView's surface so the frames are
            // displayed.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Torch state belongs to the camera instance, so the stored flag must be pushed to the
            // newly bound camera.
            restoreTorch();
            observeCameraState(camera.getCameraInfo());
        } catch (Exception ex) {
            CameraLog.log("Use case binding failed：" + ex.getMessage());
        }
    }

    /**
     * Called from the constructor after inflation, so findViewById can already find the preview
     * view.
     */
    private void initViews() {
        previewView = findViewById(R.id.view_camare_preview);
        displayMetrics = getResources().getDisplayMetrics();
        callbackDispatcher = new CallbackDispatcher();
        executor = Executors.newSingleThreadExecutor();
    }

    private void observeCameraState(CameraInfo cameraInfo) {
        // LiveData delivers states only while this owner is at least STARTED, and it drops the
        // observer when the owner reaches DESTROYED; states other than OPEN and CLOSED are
        // ignored.
        cameraInfo.getCameraState().observe(this::getLifecycle, cameraState -> {
            switch (cameraState.getType()) {
                case OPEN:
                    callbackDispatcher.onCameraOpened(CameraView.this);
                    break;
                case CLOSED:
                    callbackDispatcher.onCameraClosed(CameraView.this);
                    break;
            }
        });
    }

    /**
     * The listener runs on the main thread once the future completes, so get() does not block and
     * bindUseCases stays on the UI thread; the future is requested anew on each call.
     */
    private void setUpCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindUseCases();
            } catch (ExecutionException | InterruptedException ex) {
                CameraLog.log("setUpCamera error：" + ex.getMessage());
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }

    private void restoreTorch() {
        setEnableTorch(isTorchEnabled());
    }

    /**
     * The flag is updated only when a camera control exists, so a call made before binding leaves
     * torchEnabled unchanged.
     */
    private void setEnableTorch(boolean enable) {
        if (camera != null) {
            final CameraControl cameraControl = camera.getCameraControl();
            if (cameraControl != null) {
                torchEnabled = enable;
                cameraControl.enableTorch(torchEnabled);
            }
        }
    }

    public void addCameraCallback(@NonNull CameraCallback cameraCallback) {
        this.callbackDispatcher.addCallback(cameraCallback);
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    public @FlashMode int getFlash() {
        return flashMode;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public void removeCameraCallback(@NonNull CameraCallback cameraCallback) {
        this.callbackDispatcher.removeCallback(cameraCallback);
    }

    /**
     * Posting defers setup to the UI thread queue; if the view is not yet attached, View.post
     * holds the task until it is.
     */
    public void startCamera() {
        previewView.post(new Runnable() {
            @Override
            public void run() {
                setUpCamera();
            }
        });
    }

    /**
     * The torch flag carries over to the new lens through restoreTorch inside bindUseCases.
     */
    public void switchCamera() {
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        } else {
            lensFacing = CameraSelector.LENS_FACING_BACK;
        }

        bindUseCases();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        executor.shutdown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else if (visibility == GONE || visibility == INVISIBLE) {
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    /**
     * Does nothing before the first bind. The callback runs on the executor thread, so the bytes
     * are copied there and delivery is posted back to the UI thread.
     */
    public void takePicture() {
        if (imageCapture == null) {
            return;
        }

        imageCapture.takePicture(executor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                super.onCaptureSuccess(image);
                final ImageProxy.PlaneProxy[] planes = image.getPlanes();
                if (planes != null && planes.length > 0) {
                    try {
                        // The first plane's bytes are copied out because the buffer belongs to the
                        // image, which is closed in finally before listeners run.
                        ByteBuffer buffer = planes[0].getBuffer();
                        final byte[] bytes = new byte[buffer.remaining()];
                        buffer.rewind();
                        buffer.get(bytes);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callbackDispatcher.onPictureTaken(CameraView.this, bytes);
                            }
                        });
                    } catch (Exception ex) {
                        CameraLog.log("onCaptureSuccess：" + ex.getMessage());
                    } finally {
                        // Closing returns the image to ImageCapture; a failure to close is logged
                        // rather than thrown.
                        try {
                            image.close();
                        } catch (Exception ex) {
                            CameraLog.log("onCaptureSuccess image close：" + ex.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                super.onError(exception);
                CameraLog.log("onCapture error：" + exception.getMessage());
            }
        });
    }

    /**
     * Decides from the torch state the camera reports, not from torchEnabled, and then stores the
     * new state so restoreTorch keeps it after a rebind.
     */
    public void toggleTorch() {
        if (camera != null) {
            final CameraControl cameraControl = camera.getCameraControl();
            final CameraInfo cameraInfo = camera.getCameraInfo();
            if (cameraInfo != null && cameraControl != null) {
                int torchState = cameraInfo.getTorchState().getValue();
                if (torchState == TorchState.ON) {
                    torchEnabled = false;
                    cameraControl.enableTorch(false);
                } else {
                    torchEnabled = true;
                    cameraControl.enableTorch(true);
                }
            }
        }
    }

    /**
     * Takes effect only while a camera is bound; otherwise the value is dropped and getFlash keeps
     * its old value. FLASH_AUTO sets the mode only on the current imageCapture, which the next
     * bindUseCases replaces.
     */
    public void setFlash(@FlashMode int flash) {
        if (camera != null) {
            final CameraControl cameraControl = camera.getCameraControl();
            final CameraInfo cameraInfo = camera.getCameraInfo();

            if (cameraInfo == null || cameraControl == null) {
                return;
            }

            this.flashMode = flash;
            if (flash == FLASH_OFF) {
                torchEnabled = false;
                cameraControl.enableTorch(false);
            } else if (flash == FLASH_ON) {
                torchEnabled = true;
                cameraControl.enableTorch(true);
            } else if (flash == FLASH_AUTO) {
                if (imageCapture != null) {
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                }
            }
        }
    }

    public void stopCamera() {
    }

    public interface CameraCallback {
        void onCameraClosed(CameraView cameraView);

        void onCameraOpened(CameraView cameraView);

        void onPictureTaken(CameraView cameraView, byte array[]);
    }

    public @interface FlashMode {
    }

    /**
     * Fans each event out to the listeners in insertion order, always passing the enclosing
     * CameraView rather than the argument it receives.
     */
    private class CallbackDispatcher implements CameraCallback {
        /**
         * Duplicates are allowed, so a callback added twice is called twice, and removeCallback
         * removes one occurrence.
         */
        private final ArrayList<CameraCallback> listeners = new ArrayList<>();

        CallbackDispatcher() {
        }

        public void addCallback(CameraCallback cameraCallback) {
            this.listeners.add(cameraCallback);
        }

        public void removeCallback(CameraCallback cameraCallback) {
            listeners.remove(cameraCallback);
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            for (CameraCallback c : this.listeners) {
                c.onCameraClosed(CameraView.this);
            }
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            for (CameraCallback c : this.listeners) {
                c.onCameraOpened(CameraView.this);
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] array) {
            for (CameraCallback c : this.listeners) {
                c.onPictureTaken(CameraView.this, array);
            }
        }
    }
}
