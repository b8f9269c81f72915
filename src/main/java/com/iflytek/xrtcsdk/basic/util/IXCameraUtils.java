package com.iflytek.xrtcsdk.basic.util;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

public class IXCameraUtils {

    /** The id of the first front (or back) camera; null when there is none. */
    public static String getCameraId(Context context, boolean front) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return null;
        }
        int wanted = front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == wanted) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }

    /**
     * The supported size closest in area to width x height, preferring the same aspect ratio;
     * null when there are no sizes.
     */
    public static Size getBestMatchSize(Size[] sizes, int width, int height) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        Size best = null;
        long bestScore = Long.MAX_VALUE;
        long wantedArea = (long) width * height;
        for (Size size : sizes) {
            boolean sameRatio = (long) size.getWidth() * height == (long) size.getHeight() * width;
            long score = Math.abs((long) size.getWidth() * size.getHeight() - wantedArea) + (sameRatio ? 0 : wantedArea);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    /** The display's rotation in degrees (0, 90, 180 or 270). */
    public static int getDisPlayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * How far a frame must be turned clockwise to show upright, from the display rotation in
     * degrees and the sensor's orientation (mirrored for a front camera).
     */
    public static int getCameraFrameOrientation(int displayDegrees, CameraCharacteristics characteristics) {
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        int sensorDegrees = sensor == null ? 0 : sensor;
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
            return (360 - (sensorDegrees + displayDegrees) % 360) % 360;
        }
        return (sensorDegrees - displayDegrees + 360) % 360;
    }

    /**
     * The centred crop of the active sensor area that gives zoom (1..maxZoom); null without the
     * sensor's size.
     */
    public static Rect getZoomRect(CameraCharacteristics characteristics, float zoom, float maxZoom) {
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null) {
            return null;
        }
        float z = Math.max(1f, Math.min(zoom, maxZoom));
        int cropW = Math.round(active.width() / z);
        int cropH = Math.round(active.height() / z);
        int left = (active.width() - cropW) / 2;
        int top = (active.height() - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }
}
