/*
 * Adapts the CameraKit mode API to the BaseCamera interface, so that one instance drives a single
 * camera through open, preview configuration, focus, zoom, flash, face detection and close. The
 * kit is fetched once per process by create and shared by all instances. open selects a camera id
 * by facing, checks the requested mode and asks the kit to create it asynchronously. Results come
 * back through modeStateCallback on mHandler, which stores the Mode and its config builder, moves
 * the volatile state field and releases the openLock permit taken before each asynchronous kit
 * call. startCapture must follow a successful create: it picks sizes, adds preview, picture and
 * optional video surfaces and calls configure, whose callback starts the preview and face
 * detection. State is 1 while opening, 2 once the mode is created, 3 once it is configured, 4
 * after a create failure and 0 after a release or stop.
 */
package com.ss.android.ttvecamera.huawei;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;

import com.huawei.camera.camerakit.ActionDataCallback;
import com.huawei.camera.camerakit.ActionStateCallback;
import com.huawei.camera.camerakit.CameraDeviceCallback;
import com.huawei.camera.camerakit.CameraInfo;
import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeCharacteristics;
import com.huawei.camera.camerakit.ModeConfig;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.EventTracker;
import com.ss.android.ttvecamera.FocusArea;
import com.ss.android.ttvecamera.Logger2;
import com.ss.android.ttvecamera.MathUtils;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.TECameraSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class HuaweiCamera extends BaseCamera {

    /**
     * Log tag used for every message from this class.
     */
    protected static final String TAG = "TECameraKit";

    /**
     * Shared by all instances: create fills it once and later calls reuse it; after a failed fetch
     * it stays null and the next create tries again.
     */
    private static CameraKit cameraKit;
    /**
     * Read on the first create attempt, just before the kit instance is fetched.
     */
    protected static String kitVersion;

    /**
     * Ids returned by the kit on each innerOpen, searched for one whose facing matches the
     * settings.
     */
    private String[] cameraIds;

    /**
     * Requested CameraKit mode; innerOpen keeps it if the camera lists it and otherwise rewrites
     * it to 1, and the result decides mModeType (5 gives 0, 1 gives 1).
     */
    public int cameraMode = 5;
    /**
     * Created mode, set in onCreated and onConfigured; it is released and cleared by
     * releaseCamera, or before a new createMode in innerOpen, and every feature call checks it
     * through isCameraReady.
     */
    public Mode mode;
    /**
     * Builder taken from the created mode; startCapture adds surfaces to it, so it is only usable
     * after onCreated has run.
     */
    public ModeConfig.Builder modeConfigBuilder;

    /**
     * Characteristics of the selected camera and mode, fetched in innerOpen right after
     * createMode; the size, flash, focus, zoom and face queries all read it.
     */
    private ModeCharacteristics modeCharacteristics;
    /**
     * Reader for the optional video surface, rebuilt by each configureSizes and closed by
     * releaseCamera.
     */
    private ImageReader imageReader;

    /**
     * Volatile so that a write made by a callback on the mHandler thread is seen by methods
     * running on caller threads.
     */
    protected volatile int state;

    /**
     * Starts true and is cleared once the mode is created.
     */
    protected boolean previewPending = true;

    /**
     * Single permit guarding open and configure: it is taken before createMode and before
     * configure, and the matching modeStateCallback handler gives it back, so the next such call
     * waits up to 5 seconds for that callback.
     */
    public Semaphore openLock = new Semaphore(1);

    /**
     * Registered with the kit in innerOpen and unregistered in close; each of its device events is
     * ignored.
     */
    private final CameraDeviceCallback deviceCallback = new CameraDeviceCallback() {

        @Override
        public final void onCameraAvailable(String s) {
        }

        @Override
        public final void onCameraUnavailable(String s) {
        }

        @Override
        public final void onCameraAccessPrioritiesChanged(String s) {

        }

        @Override
        public final void onTorchModeChanged(String s, boolean b) {
        }

        @Override
        public final void onTorchModeUnavailable(String s) {
        }
    };

    /**
     * Huawei camera callback
     */
    private final ModeStateCallback modeStateCallback = new ModeStateCallback() {

        @Override
        public final void onConfigureFailed(Mode mode, int errorCode) {
            // Frees the permit that startCapture took before configure, so a later open or capture
            // does not wait out its timeout.
            openLock.release();
            super.onConfigureFailed(mode, errorCode);
        }

        @Override
        public final void onConfigured(Mode mode) {
            Logger2.info(TAG, "mModeStateCallback onConfigured");
            // Releases the permit held since configure, then marks the mode configured (3), the
            // only state in which startZoom and stopCapture act.
            openLock.release();
            state = 3;
            // The qualified field is needed because the parameter shadows it.
            HuaweiCamera.this.mode = mode;
            if (HuaweiCamera.this.mode == null) {
                Logger2.error(TAG, "mModeStateCallback failed.");
                return;
            }

            // Preview starts only here, after configure succeeds; face detection is turned on
            // next, and its result code is dropped.
            HuaweiCamera.this.mode.startPreview();
            enableFaceDetection(true);
        }

        @Override
        public final void onCreateFailed(String cameraId, int modeMode, int errorCode) {
            super.onCreateFailed(cameraId, modeMode, errorCode);
            Logger2.info(TAG, "mModeStateCallback onCreated failed");
            // State 4 makes the next innerOpen release leftovers before reopening; the kit error
            // code is passed to onOpened as the error.
            openLock.release();
            state = 4;
            if (mCameraEvents != null) {
                mCameraEvents.onOpened(2, errorCode, null);
            } else {
                Logger2.error(TAG, "mCameraEvents is null!");
            }
        }

        @Override
        public final void onCreated(Mode iMode) {
            Logger2.info(
                    TAG,
                    "mModeStateCallback onCreated: mode = " + cameraMode);
            // Releases the permit taken before createMode; because the parameter is named iMode,
            // the assignment below writes the field directly.
            openLock.release();
            mode = iMode;
            modeConfigBuilder = mode.getModeConfigBuilder();
            // Both action callbacks are bound here, before any surface is added, and they deliver
            // on mHandler.
            modeConfigBuilder.setDataCallback(dataCallback, mHandler);
            modeConfigBuilder.setStateCallback(stateCallback, mHandler);
            // State 2 lets startCapture proceed; onOpened is reported with code 0 as success.
            state = 2;
            if (mCameraEvents != null) {
                mCameraEvents.onOpened(2, 0, null);
            } else {
                Logger2.error(TAG, "mCameraEvents is null!");
            }

            previewPending = false;
        }

        @Override
        public final void onFatalError(Mode mode, int error) {
            super.onFatalError(mode, error);
            Logger2.info(
                    TAG,
                    "mModeStateCallback onError: " + error);
            // Gives the permit back so that a pending tryAcquire in innerOpen or startCapture need
            // not time out; state is left unchanged.
            openLock.release();
        }

        @Override
        public final void onReleased(Mode mode) {
        }
    };

    /* Mode state callbacks end */

    /* ActionCallbacks start */

    // dataCallback, receive image data
    public final ActionDataCallback dataCallback = new ActionDataCallback() {
        @Override
        public void onImageAvailable(Mode iMode, int index, Image image) {
            // Only logs; nothing from the image is kept.
            Logger2.info(TAG, "onImageAvailable: save img");
        }

        @Override
        public void onThumbnailAvailable(Mode iMode, int index, Size size, byte[] bytes) {
            Logger2.info(TAG, "onThumbnailAvailable: ");
        }
    };

    // stateCallback, get the states of camera notified
    public final ActionStateCallback stateCallback = new ActionStateCallback() {

        @Override
        public void onTakePicture(Mode mode, int state, ActionStateCallback.TakePictureResult takePictureResult) {
            // Only the capture-started (1) and capture-completed (5) states are logged; others
            // pass silently.
            switch (state) {
                case 1:
                    Logger2.info(TAG, "onState: STATE_CAPTURE_STARTED");
                    break;
                case 5:
                    Logger2.info(TAG, "onState: STATE_CAPTURE_COMPLETED");
                    break;
            }
        }

        @Override
        public void onFaceDetection(Mode mode, int state, ActionStateCallback.FaceDetectionResult faceDetectionResult) {
            super.onFaceDetection(mode, state, faceDetectionResult);
            // The face count is the length of the detection result's face array.
            Logger2.info(TAG, "state: " + state + ", result: " + faceDetectionResult.getFaces().length);
        }

        @Override
        public void onFocus(Mode mode, int focusStatus, ActionStateCallback.FocusResult focusResult) {
            super.onFocus(mode, focusStatus, focusResult);
            Logger2.info(TAG, "Focus state: " + focusStatus);
        }

        public void onPreview(Mode mode, int previewStatus, ActionStateCallback.PreviewResult previewResult) {
            // Status 1 marks preview started; other statuses are ignored.
            if (previewStatus == 1) {
                Logger2.info(TAG, "preview started！");
            }
        }
    };

    /* ActionCallbacks end */

    private HuaweiCamera(Context ctx, BaseCamera.CameraEvents events, Handler handler) {
        super(ctx, events, handler);

        // Api type 5 matches getCameraApiType; open later replaces these defaults with the
        // caller's settings.
        mCameraSettings = new TECameraSettings(ctx, 5);

    }

    // Collects the supported flash modes as bits, then maps the requested mode to a CameraKit flash mode.
    private static int pickFlashMode(int requestedFlashMode, int[] validFlashModes) {

        // Bit n is set when value n is in validFlashModes, so [0, 2] gives 0b101 = 5; values
        // outside 0..3 are ignored.
        int validFlashBits = 0;

        for (int validFlash : validFlashModes) {
            switch (validFlash) {
                case 0: {
                    validFlashBits |= 1;
                    break;
                }
                case 1: {
                    validFlashBits |= 2;
                    break;
                }
                case 2: {
                    validFlashBits |= 4;
                    break;
                }
                case 3: {
                    validFlashBits |= 8;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        Logger2.info(TAG,
                "Supported flash mode: "
                + Integer.toBinaryString(validFlashBits));

        // A request r maps to kit mode (r+1) mod 4, and only when that kit mode is supported: 0→1,
        // 1→2, 2→3, 3→0. With bits 5, request 1 tests bit 4 and returns 2, while request 0 tests
        // bit 2, finds it clear and falls through.
        if (requestedFlashMode == 0) {
            if ((validFlashBits & (1 << 1)) > 0) {
                return 1;
            }
        } else if (requestedFlashMode == 1) {
            if ((validFlashBits & (1 << 2)) > 0) {
                return 2;
            }
        } else if (requestedFlashMode == 2) {
            if ((validFlashBits & (1 << 3)) > 0) {
                return 3;
            }
        } else if (requestedFlashMode == 3) {
            if ((validFlashBits & (1)) > 0) {
                return 0;
            }
        }
        // A negative result tells switchFlashMode that the request is unsupported.
        return -200;
    }

    private static int pickFocusType(int[] validAfTypes, boolean autoFocus) {

        // Type 2 wins whenever present and 3 is the fallback, so [3, 2] gives 2 and [1, 3] gives
        // 3.
        boolean supportsPreferredType = false;
        boolean supportsFallbackType = false;

        for (int af : validAfTypes) {
            if (af == 2) {
                supportsPreferredType = true;
            } else if (af == 3) {
                supportsFallbackType = true;
            }
        }

        if (supportsPreferredType) {
            return 2;
        }
        if (supportsFallbackType) {
            return 3;
        }
        // A non-positive result makes setFocusAreas skip focusing.
        return -200;
    }

    private static Rect buildFocusRect(FocusArea currentFocusArea, int orientation, int weight) {
        float normalizedX = currentFocusArea.x;
        float normalizedY = currentFocusArea.y;
        float factor = 90;
        float factor1 = currentFocusArea.scaleFactor;
        // The square's side is 90 scaled by scaleFactor and rounded, so a factor of 1 gives 90.
        int focusRectSize = Float.valueOf(factor * factor1 + 0.5f).intValue();
        // The tap point is scaled from view pixels to 0..2000 and then shifted by -1000 into the
        // -1000..1000 region grid; with a 1080×1920 view and a tap at (540, 960), both axes give
        // 1000.
        int focusX = (int) (normalizedX * 2000.0f / currentFocusArea.viewWidth);
        int focusY = (int) (normalizedY * 2000.0f / currentFocusArea.viewHeight);
        // Centres the square on the tap: continuing the example, left = top = 1000 - 1000 - 45 =
        // -45, clamped into -1000..1000.
        int left = MathUtils.clamp(focusX - 1000 - focusRectSize / 2, -1000, 1000);
        int top = MathUtils.clamp(focusY - 1000 - focusRectSize / 2, -1000, 1000);

        // Right and bottom are left and top plus the side, each passed through
        // MathUtils.clampArea.
        Rect outputFocusRegion = new Rect(left, top,
                MathUtils.clampArea(left + focusRectSize),
                MathUtils.clampArea(top + focusRectSize));

        // FIXME: consider that the supported focus area of camera may not be  (-1000,1000)

        Logger2.debug(TAG, "Focus Rect: [left, top, right, bottom] = " +
                "[" + outputFocusRegion.left + ", " + outputFocusRegion.top +
                ", " + outputFocusRegion.right + ", " + outputFocusRegion.bottom + "]");

        return outputFocusRegion;
    }

    public static HuaweiCamera create(Context ctx, BaseCamera.CameraEvents events, Handler handler) {
        Logger2.debug(TAG, "create...");

        // The instance is built before the kit check, so a kit failure drops it and null is
        // returned.
        final HuaweiCamera huaweiCamera = new HuaweiCamera(ctx, events, handler);

        // Only the first successful call fetches the kit; later calls reuse the cached one.
        if (cameraKit == null) {
            try {
                kitVersion = CameraKit.getKitVersion(ctx);
                cameraKit = CameraKit.getInstance(ctx);
            } catch (Exception e) {
                Logger2.logThrowable(TAG, "Create " + TAG + " Failed.", e);
                cameraKit = null;
                return null;
            }
        }

        if (cameraKit == null) {
            return null;
        }

        return huaweiCamera;
    }

    private int innerOpen() {

        // -108 is also what enableFaceDetection returns when the camera is not ready.
        if (cameraKit == null) {
            Logger2.error(TAG, "CameraKit is null.");
            return -108;
        }

        // Registered on every open; close unregisters it.
        cameraKit.registerCameraDeviceCallback(deviceCallback, mHandler);

        try {
            // This first lock section guards camera selection against a concurrent open or
            // capture; it is released in finally before createMode, which takes the permit again.
            openLock.acquire();
            // A failed earlier create leaves state 4, possibly with a mode, so that mode is
            // released before reopening.
            if (state == 4) {
                releaseCamera();
            }
            state = 1;
            int errorCode = 0;
            this.cameraIds = cameraKit.getCameraIdList();

            if (cameraIds == null || cameraIds.length <= 0) {
                Logger2.error(TAG, "Camera size is 0");
                errorCode = -401;
                mCameraEvents.onError(mCameraSettings.mCameraType, errorCode, "selectCamera : Camera size is 0.");
            } else {
                EventTracker.track("te_record_camera_size", cameraIds.length);
                // Facing 2 skips selection and keeps whatever mCameraID the settings already
                // carry.
                if (mCameraSettings.mFacing != 2) {
                    // CameraKit reports facing the other way round than the settings
                    final int cameraFaceType = (mCameraSettings.mFacing == 0) ? 1 : 0;
                    // Reset so that the loop can tell whether any id matched; the first id whose
                    // CameraInfo facing equals the converted value wins.
                    mCameraSettings.mCameraID = "";
                    for (String id : cameraIds) {
                        final CameraInfo mCameraInfo = cameraKit.getCameraInfo(id);
                        if (mCameraInfo != null && mCameraInfo.getFacingType() == cameraFaceType) {
                            mCameraSettings.mCameraID = id;
                            break;
                        }
                    }

                    if (mCameraSettings.mCameraID == "") {
                        Logger2.warn(TAG, "Could not find available camera id");
                        // Falls back to the first id; mFacing is rewritten from that camera's kit
                        // facing so that later orientation math matches the camera actually used.
                        mCameraSettings.mCameraID = cameraIds[0];
                        final CameraInfo mCameraInfo = cameraKit.getCameraInfo(cameraIds[0]);
                        if (mCameraInfo.getFacingType() == 1) {
                            mCameraSettings.mFacing = 0;
                        } else if (mCameraInfo.getFacingType() == 0) {
                            mCameraSettings.mFacing = 1;
                        } else {
                            Logger2.warn(TAG, "Unknown facing.");
                        }
                    }
                }
            }

            // Only the empty-list case sets an error: state returns to 0, and both onError and
            // onOpened with -401 are fired before returning.
            if (errorCode != 0) {
                state = 0;
                if (mCameraEvents != null) {
                    mCameraEvents.onOpened(2, errorCode, null);
                }
                return errorCode;
            }

        } catch (InterruptedException e) {

        } finally {
            openLock.release();
        }

        final int requestMode = cameraMode;
        final String cameraId = mCameraSettings.mCameraID;

        Logger2.info(TAG,
                "isValidMode: " + requestMode + "cameraId: " + cameraId);

        boolean valid = false;

        // The mode falls back to 1 when the kit does not list the requested one for this id; for
        // example, supported [1, 3] with a request of 5 ends as mode 1 and mModeType 1.
        int[] validModes = cameraKit.getSupportedModes(cameraId);

        if (!MathUtils.contains(validModes, requestMode)) {
            Logger2.info(TAG, "change to a invalid mode");
        } else {
            this.cameraMode = requestMode;
            valid = true;
        }

        if (!valid) {
            Logger2.warn(TAG, "Does not support mode: " + this.cameraMode);
            this.cameraMode = 1;
        }

        if (cameraMode == 5) {
            mCameraSettings.mModeType = 0;
        } else if (cameraMode == 1) {
            mCameraSettings.mModeType = 1;
        }

        // The permit taken here is held until onCreated, onCreateFailed or onFatalError releases
        // it, or until the catch below does.
        try {
            // wait while exiting closeCaptureSession
            if (!openLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                Logger2.warn(TAG, "innerOpen : Time out waiting to lock camera opening.");
                mCameraEvents.onError(5,
                        -401,
                        "innerOpen : Time out waiting to lock camera opening.");
                return -401;
            }

            // A leftover mode is released before createMode replaces it.
            if (mode != null) {
                mode.release();
                mode = null;
            }
            // Asynchronous: the mode arrives later in onCreated, while the characteristics are
            // read straight away from the id and mode.
            this.cameraKit.createMode(mCameraSettings.mCameraID, cameraMode, this.modeStateCallback, this.mHandler);

            this.modeCharacteristics = this.cameraKit.getModeCharacteristics(this.mCameraSettings.mCameraID, this.cameraMode);
            // Sensor orientation is cached for getFrameOrientation, which falls back to it when
            // the mode is not ready; mPendingFacing becomes mFacing there.
            this.sensorOrientation = (Integer) this.modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            this.mPendingFacing = this.mCameraSettings.mFacing;

        } catch (Exception e) {
            // Any failure here marks state 4, frees the permit and tears the camera down, then
            // reports onOpened with -401.
            state = 4;
            openLock.release();
            releaseCamera();
            if (mCameraEvents != null) {
                mCameraEvents.onOpened(2, -401, null);
            }
        }

        // Zero means the create request was issued; success or failure is reported later through
        // onOpened.
        return 0;
    }

    private void releaseCamera() {
        // State 0 together with the cleared mode and characteristics makes isCameraReady false
        // until the next open.
        state = 0;
        if (mode != null) {
            // The preview is stopped before the mode is released.
            mode.stopPreview();
            mode.release();
            mode = null;
        }
        modeCharacteristics = null;
        modeConfigBuilder = null;
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    private boolean isCameraReady() {
        // All three are required because every feature call reads mode or modeCharacteristics
        // without further checks.
        return cameraKit != null
                && this.mode != null
                && this.modeCharacteristics != null;
    }

    // Picks the preview, picture and video sizes from the supported ones.
    private int configureSizes() {

        // -100 stops startCapture before any surface is added.
        if (mProviderManager == null) {
            Logger2.error(TAG, "ProviderManager is null.");
            return -100;
        }

        // Config preview size
        List<CameraSize> previewsSizes = new ArrayList<>();
        List<android.util.Size> supportedPreviewSizes = this.modeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);
        for (android.util.Size size : supportedPreviewSizes) {
            previewsSizes.add(new CameraSize(size.getWidth(), size.getHeight()));
            Logger2.info(TAG, "Supported PreviewSize: " + size.toString());
        }

        // The provider manager chooses its own size from the supported list; its result is used
        // only when its source is enabled, otherwise MathUtils picks a size from the same list for
        // the current request.
        mProviderManager.prepare(previewsSizes, this.mCameraSettings.mPreviewSize);    // Calculate preview size
        if (this.mProviderManager.source.enabled) {
            this.mCameraSettings.mPreviewSize = this.mProviderManager.getPreviewSize();
        } else {
            Logger2.warn(TAG,
                    "This provider is not used for preview, "
                            + "calculate preview size separately.");
            this.mCameraSettings.mPreviewSize = MathUtils.selectPreviewSize(previewsSizes, this.mCameraSettings.mPreviewSize);
        }
        Logger2.info(TAG, "PreviewSize: " + this.mCameraSettings.mPreviewSize);

        if (this.mCameraSettings.mPreviewSize != null) {
            // Reported as info code 50 with the size string.
            this.mCameraEvents.onInfo(50, 0, this.mCameraSettings.mPreviewSize.toString());
        }

        // The picture size is chosen from the JPEG capture sizes relative to the current picture
        // size.
        List<CameraSize> largestRatio = MathUtils.toCameraSizes(this.modeCharacteristics.getSupportedCaptureSizes(ImageFormat.JPEG));
        this.mCameraSettings.mPictureSize = MathUtils.selectSize(largestRatio, this.mCameraSettings.mPictureSize);
        Logger2.info(TAG, "PictureSize: " + this.mCameraSettings.mPictureSize);

        // config video size
        if (imageReader != null) {
            // Closed first so that a reconfigure never leaves two readers open.
            imageReader.close();
            imageReader = null;
        }
        List<android.util.Size> videoSizes;
        Map<Integer, List<android.util.Size>> sizeMap =
                this.modeCharacteristics.getSupportedVideoSizes(MediaRecorder.class);
        // Only the list under key 30 is used; a missing map or key leaves an empty list.
        if (sizeMap != null && sizeMap.containsKey(30)) {
            videoSizes = sizeMap.get(30);
        } else {
            videoSizes = new ArrayList<>(0);
        }

        // Missing video sizes are not an error: 0 is returned with imageReader null, and
        // startCapture then adds no video surface.
        if (videoSizes.size() <= 0) {
            Logger2.warn(TAG, "No valid video size");
            return 0;
        }

        List<CameraSize> aspectValidSizes =
                MathUtils.toCameraSizes(videoSizes);

        // The video size is matched against the chosen preview size.
        CameraSize newVideoSize = MathUtils.selectSize(aspectValidSizes, this.mCameraSettings.mPreviewSize);

        if (!newVideoSize.isValid()) {
            Logger2.warn(TAG, "Could find valid video size");
            return 0;
        }

        Logger2.warn(TAG, "Video size: " + newVideoSize);
        VideoImageListener listener = new VideoImageListener(this);
        // JPEG reader holding at most two images, with its listener called on mHandler.
        imageReader = ImageReader.newInstance(newVideoSize.width, newVideoSize.height, ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(listener, mHandler);

        return 0;
    }

    @Override
    public final int open(TECameraSettings settings) {
        // Init basic settings
        super.open(settings);
        // The caller's settings replace the constructor defaults, and mFacing copies their facing
        // for getFrameOrientation.
        this.mCameraSettings = settings;
        this.mFacing = settings.mFacing;

        // Returns -108 for a missing kit, -401 for an empty id list or a lock timeout, and 0
        // otherwise.
        return innerOpen();
    }

    @Override
    public final void setVideoParam(float videoSpeed) {
        // empty method
    }

    @Override
    public final CameraSize updatePreviewSize(float aspectRatio, CameraSize previewSize) {

        // States 0 and 1 mean the camera is not opened or is still opening, so no size can be
        // chosen.
        if (this.state == 0 || this.state == 1) {
            Logger2.error(TAG, "Camera is not opened, ignore setWhileBalance operation.");
            return null;
        }

        if (!this.isCameraReady()) {
            return null;
        }

        CameraSize newSize;

        List<CameraSize> validPreviewSizes = new ArrayList<>();
        List<android.util.Size> supportedPreviewSizes = this.modeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);
        List<android.util.Size> captureSizes = this.modeCharacteristics.getSupportedCaptureSizes(ImageFormat.JPEG);

        for (android.util.Size size : supportedPreviewSizes) {
            validPreviewSizes.add(new CameraSize(size.getWidth(), size.getHeight()));
        }

        // An explicit size asks for the matching supported preview size; without one, the aspect
        // ratio picks it.
        if (previewSize != null) {
            newSize = MathUtils.selectPreviewSize(validPreviewSizes, previewSize);
        } else {
            newSize = MathUtils.selectSizeByRatio(validPreviewSizes, aspectRatio);
        }
        if (newSize == null) {
            return null;
        }
        // A size equal to the current one is returned at once, and the picture size is left alone.
        if (newSize.equals(this.mCameraSettings.mPreviewSize)) {
            return newSize;
        }

        this.mCameraSettings.mPreviewSize = newSize;
        // The list is reused for the JPEG capture sizes so that the picture size can follow the
        // new preview size.
        validPreviewSizes.clear();

        for (android.util.Size size : captureSizes) {
            validPreviewSizes.add(new CameraSize(size.getWidth(), size.getHeight()));
        }

        // find nearest size to current picture
        this.mCameraSettings.mPictureSize = MathUtils.selectPictureSize(validPreviewSizes, this.mCameraSettings.mPreviewSize, this.mCameraSettings.mPictureSize);
        return newSize;
    }

    @Override
    public final void startZoom(float ratio, TECameraSettings.ZoomListener onZoomChangeListener) {
        // Caller ratios are in tenths, so 25 becomes 2.5; any input below 10 gives less than 1 and
        // is ignored silently.
        ratio = ratio * 0.1f;
        Logger2.info(TAG, "startZoom: " + ratio);

        if (ratio < 1.0f) {
            return;
        }

        // Zoom needs the configured state 3; otherwise -420 is reported.
        if (this.state != 3) {
            String errorMsg = "Invalid state, state = " + this.state;
            mCameraEvents.onError(this.mCameraSettings.mCameraType, -420, errorMsg);
            return;
        }

        if (!isCameraReady()) {
            mCameraEvents.onError(this.mCameraSettings.mCameraType,
                    -420,
                    "Camera may be not opened yet.");
            return;
        }

        // A non-zero kit code is logged and the listener is skipped; otherwise the listener gets
        // the applied ratio.
        int errCode = this.mode.setZoom(ratio);
        if (errCode != 0) {
            Logger2.error(TAG, "Start zoom failed, code = " + errCode);
            return;
        }
        if (onZoomChangeListener != null) {
            onZoomChangeListener.onZoomChanged(this.mCameraSettings.mCameraType, ratio, true);
        }
    }

    @Override
    public final void setBrightness(int brightness) {
        // empty method
    }

    @Override
    public final void setFocusArea(int w, int h, float scaleFactor, int x, int y) {
        // Argument order for FocusArea is w, h, x, y, scaleFactor.
        setFocusAreas(new FocusArea(w, h, x, y, scaleFactor));
    }

    @Override
    public final void startCapture() {
        Logger2.debug(TAG, "Camera startCapture...");

        try {
            // Readiness is checked under the permit, so a create or configure still in flight is
            // waited for.
            openLock.acquire();

            if (!isCameraReady()) {
                Logger2.error(TAG, "Device is not ready.");
                return;
            }

            if (this.mProviderManager == null) {
                Logger2.error(TAG, "ProviderManager is null.");
                return;
            }

            // A camera that is either created (2) or already configured (3) may be configured.
            if (this.state != 2 && this.state != 3) {
                Logger2.info(TAG, "Invalid state: " + this.state);
                return;
            }
        } catch (InterruptedException e) {

        } finally {
            openLock.release();
        }

        // Rotation is refreshed before sizes and surfaces are chosen.
        this.mCameraSettings.mRotation = getFrameOrientation();
        Logger2.debug(TAG, "Camera rotation = " + this.mCameraSettings.mRotation);

        boolean locked = false;
        try {

            // configureSizes returns non-zero only when the provider manager is missing.
            if (this.configureSizes() != 0) {
                return;
            }

            // 1. preview surface
            ModeConfig.Builder configBuilder =
                    this.modeConfigBuilder.addPreviewSurface(this.mProviderManager.getSurface());

            // 2. picture surface
            configBuilder
                    .addCaptureImage(
                            new android.util.Size(this.mCameraSettings.mPictureSize.width, this.mCameraSettings.mPictureSize.height),
                            ImageFormat.JPEG);

            // 3. video surface
            if (this.imageReader != null && this.mCameraSettings.mFacing != 1) {
                Logger2.debug(TAG, "Add video surface");
                // The video surface is added only when configureSizes built a reader and the
                // facing is not 1.
                this.modeConfigBuilder
                        .addVideoSurface(this.imageReader.getSurface());
            }

            // wait while exiting closeCaptureSession
            if (!openLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                Logger2.warn(TAG, "innerOpen : Time out waiting to lock camera opening.");
                mCameraEvents.onError(5,
                        -401,
                        "innerOpen : Time out waiting to lock camera opening.");
                return;
            }
            // From here the permit belongs to the configure call and is freed by onConfigured,
            // onConfigureFailed or onFatalError.
            locked = true;

            // Asynchronous; the preview starts in onConfigured.
            this.mode.configure();
            Logger2.debug(TAG, "Configure...");
        } catch (Throwable e) {
            // Hands back the permit if it was taken, drops the mode and reports -401 as a preview
            // error. After this, isCameraReady is false until the camera is opened again.
            if (locked) {
                openLock.release();
            }
            Logger2.logThrowable(TAG, "startCapture failed, " + e.getMessage(), e);
            releaseCamera();
            if (mCameraEvents != null) {
                mCameraEvents.onPreviewError(5, -401, null);
            }
        }
    }

    @Override
    public final void stopCapture() {
        Logger2.info(TAG, "stopCapture...");
        try {
            // Blocks until any in-flight create or configure has handed back its permit.
            openLock.acquire();
            if (!isCameraReady()) {
                Logger2.error(TAG, "Device is not ready.");
                return;
            }

            if (state != 3) {
                Logger2.info(TAG, "Invalid state: " + this.state);
                return;
            }

            // The preview stops only from state 3; finally then resets state to 0 on every path,
            // including the early returns.
            mode.stopPreview();
        } catch (Exception e) {

        } finally {
            openLock.release();
            state = 0;
        }
    }

    @Override
    public final void setFocusMode(int focusType) {
        // empty method
    }

    @Override
    public final void setFocusAreas(FocusArea focusArea) {
        Logger2.info(TAG, "setFocusAreas...");

        // While the camera is opening, focus requests are dropped without an error.
        if (this.state == 1) {
            Logger2.info(
                    TAG,
                    "Camera is opening, ignore setFocusAreas operation.");
            return;
        }

        if (!isCameraReady()) {
            Logger2.error(TAG, "Set focus failed, you must open camera first.");
            mCameraEvents.onError(mCameraSettings.mCameraType,
                    -411,
                    "Set focus failed, you must open camera first.");
            return;
        }

        int[] validAfTypes = modeCharacteristics.getSupportedAutoFocus();
        // An empty list is reported as info -412 rather than as an error.
        if (validAfTypes.length <= 0) {
            Logger2.warn(TAG, "Do not support focus!");
            mCameraEvents.onInfo(mCameraSettings.mCameraType,
                    -412,
                    "Focus type is null");
            return;
        }

        final boolean autoFocus = true;
        int autoFocusType = pickFocusType(validAfTypes, autoFocus);
        if (autoFocusType <= 0) {
            Logger2.warn(TAG, "No proper focus type");
            return;
        }

        // The region lies in the -1000..1000 grid built from the view tap; a kit error is only
        // logged.
        final Rect focusRegion = buildFocusRect(focusArea, this.mCameraSettings.mRotation, 0);
        final int ret = this.mode.setFocus(autoFocusType, focusRegion);
        if (ret != 0) {
            Logger2.error(TAG, "Focus @" + focusRegion.toShortString() +
                    " failed, code = " + ret);
        }
    }

    @Override
    public final void setPictureParam(TECameraSettings.PictureCallback onPictureCallback) {
        // empty method
    }

    @Override
    public final void stopZoom(TECameraSettings.ZoomListener listener) {
        // empty method
    }

    @Override
    public final void setCaptureListener(TECameraSettings.CaptureListener listener) {
        // empty method
    }

    @Override
    public final void setSensorParam(int previewWidth, int previewHeight,
                                     TECameraSettings.CaptureListener listener) {
        // empty method
    }

    @Override
    public final void setFlashOn(boolean on) {
        // On maps to request 2 and off maps to 0, which pickFlashMode turns into kit modes 3 and
        // 1.
        switchFlashMode(on ? 2 : 0);
    }

    @Override
    public final void setVideoSource(boolean isVideoSourceMode, String mVideoPath) {
        // empty method
    }

    @Override
    public final void switchFlashMode(int flashMode) {
        Logger2.info(TAG, "switchFlashMode: " + flashMode);
        // As in setFocusAreas, requests made while opening are dropped without an error.
        if (state == 1) {
            Logger2.info(TAG, "Camera is opening, ignore switchFlashMode operation.");
            return;
        }
        if (!isCameraReady()) {
            Logger2.error(TAG, "Switch flash mode failed, you must open camera first.");
            mCameraEvents.onError(mCameraSettings.mCameraType,
                    -418,
                    "Switch flash mode failed, you must open camera first.");
            return;
        }
        // -418 is reported for a camera that is not ready and info -419 for an empty list; an
        // unsupported request is only logged.
        int[] validFlashModes = modeCharacteristics.getSupportedFlashMode();
        if (validFlashModes.length <= 0) {
            mCameraEvents.onInfo(mCameraSettings.mCameraType,
                    -419,
                    "Flash mode is null");
            return;
        }
        int targetFlashMode = pickFlashMode(flashMode, validFlashModes);
        if (targetFlashMode < 0) {
            Logger2.error(TAG, "Find flash mode: " + flashMode + " failed.");
            return;
        }
        int ret = mode.setFlashMode(targetFlashMode);
        if (ret != 0) {
            Logger2.error(TAG, "Switch flash failed, code = " + ret);
        }
    }

    /**
     * Returns -108 when not ready, -200 when face mode 1 is not listed, and the kit code
     * otherwise; only mode 1 is ever requested, with enable as the on/off flag.
     */
    public final int enableFaceDetection(boolean enable) {

        if (!isCameraReady()) {
            Logger2.error(TAG, "Enable face detection failed, you must open camera first.");
            return -108;
        }

        int[] faceModes = modeCharacteristics.getSupportedFaceDetection();
        if (faceModes.length <= 0) {
            Logger2.error(TAG, "Face detection mode is null");
            return -200;
        }

        if (!MathUtils.contains(faceModes, 1)) {
            Logger2.error(TAG, "Do not supported face detection");
            return -200;
        }

        int opRet = mode.setFaceDetection(1, enable);
        if (opRet != 0) {
            Logger2.error(TAG, "Enable face detection failed, code = " + opRet);
            return opRet;
        }
        return 0;
    }

    @Override
    public final void startFaceDetection() {
        enableFaceDetection(true);
    }

    @Override
    public final void disableFaceDetection() {
        enableFaceDetection(false);
    }

    @Override
    public final void close() {
        Logger2.info(TAG, "close...");
        // Ignored while state is 1; onClosed is not fired in that case.
        if (state == 1) {
            Logger2.debug(TAG, "Camera is opening or pending, ignore close operation.");
            return;
        }
        // Releases the mode before onClosed, then detaches the device callback from the shared
        // kit.
        releaseCamera();
        this.mCameraEvents.onClosed(this);
        if (cameraKit != null) {
            cameraKit.unregisterCameraDeviceCallback(deviceCallback);
        }
    }

    @Override
    public final int getCameraApiType() {
        // The same api type 5 that the constructor gives its default settings.
        return 5;
    }

    @Override
    public final int getFrameOrientation() {
        // The facing left pending by innerOpen is applied here.
        final int rotation = MathUtils.getDisplayRotation(this.mContext);
        this.mFacing = this.mPendingFacing;
        // Uses a fresh sensor orientation when the camera is ready, otherwise the value cached by
        // innerOpen.
        if (isCameraReady()) {
            this.sensorOrientation =
                    (Integer) this.modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } else {
            Logger2.debug(TAG, "mCameraCharacteristics is null,use settings rotation");
        }
        Logger2.debug(TAG, "getFrameOrientation senserOrientation: " + this.sensorOrientation);
        if (this.mFacing == 1) {
            // Facing 1 sums the angles and then mirrors them; for example, sensor 270 and display
            // 90 give 0, then (360 - 0 + 180) % 360 = 180.
            mCameraRotation = (sensorOrientation + rotation) % 360;
            mCameraRotation = (360 - mCameraRotation + 180) % 360;
        } else {
            // For any other facing, sensor 90 with display 0 gives 90, and with display 90 gives
            // 0.
            mCameraRotation = (sensorOrientation - rotation + 360) % 360;
        }

        // Any provider whose source type is not 1 gets the angle reversed, so 90 becomes 270 and 0
        // stays 0.
        if (this.mProviderManager != null && this.mProviderManager.getSourceType() != 1) {
            mCameraRotation = (360 - mCameraRotation) % 360;
        }

        Logger2.debug(TAG, "getFrameOrientation mCameraRotation: " + mCameraRotation);
        Logger2.debug(TAG, "getFrameOrientation mCameraSettings.mFacing: " + this.mCameraSettings.mFacing);
        return mCameraRotation;
    }

    @Override
    public final float[] getSupportedZoomRatios() {
        // Empty; the supported range is reported by queryZoomAbility instead.
        return new float[0];
    }

    @Override
    public final void onPause() {
        // empty method
    }

    @Override
    public final void onResume() {
        // empty method
    }

    @Override
    public final void queryZoomAbility(TECameraSettings.ZoomListener onZoomChangeListener) {
        if (!isCameraReady()) {
            Logger2.error(TAG, "Query zoom ability failed, you must open camera first.");
            mCameraEvents.onInfo(this.mCameraSettings.mCameraType, -411, "Query zoom ability failed, you must open camera first.");
            return;
        }

        // Index 1 is read as the upper end of the range; mMaxZoom uses startZoom's ×10 scale, so
        // an upper end of 6 gives about 60.
        final float[] ratioRange = this.modeCharacteristics.getSupportedZoom();
        Logger2.info(TAG, "Zoom range: [" + ratioRange[0] + ", " + ratioRange[1] + "]");

        this.mMaxZoom = (ratioRange[1] / 0.1f);

        if (onZoomChangeListener != null) {
            List<Integer> mZoomRatios = new ArrayList<>(1);
            // A single entry holds the scaled maximum; zoom is reported as supported when the
            // upper end is above 0, with smooth zoom false.
            mZoomRatios.add((int) (ratioRange[1] / 0.1f));
            onZoomChangeListener.onZoomSupport(this.mCameraSettings.mCameraType,
                    ratioRange[1] > 0.0f, false,
                    ratioRange[1] / 0.1f, mZoomRatios);
        }
    }

    @Override
    public final boolean isSmoothZoomSupported() {
        return false;
    }

    @Override
    public final boolean isTorchSupported() {
        // Uses the same checks and codes as switchFlashMode.
        if (!isCameraReady()) {
            Logger2.error(TAG, "Switch flash mode failed, you must open camera first.");
            mCameraEvents.onError(mCameraSettings.mCameraType,
                    -418,
                    "Switch flash mode failed, you must open camera first.");
            return false;
        }

        int[] validFlashModes = modeCharacteristics.getSupportedFlashMode();
        if (validFlashModes.length <= 0) {
            mCameraEvents.onInfo(mCameraSettings.mCameraType,
                    -419,
                    "Flash mode is null");
            return false;
        }

        // The answer comes from the per-camera extra-info bundle under the current id and is false
        // when the key is absent.
        return mCameraExtraInfo.get(mCameraSettings.mCameraID).getBoolean("camera_torch_supported", false);
    }

    @Override
    public final Bundle getExtraInfo() {

        Bundle basicExtra = super.getExtraInfo();

        // for supporting torch
        boolean contains = MathUtils.contains(modeCharacteristics.getSupportedFlashMode(),
                3);
        // True when kit flash mode 3 is listed, the mode that pickFlashMode maps request 2 to;
        // modeCharacteristics must already be set by an earlier open.
        basicExtra.putBoolean("camera_torch_supported", contains);

        return basicExtra;
    }
}
