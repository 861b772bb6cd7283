/*
 * Collects image settings through chained setters, then into() turns them into a Fresco drawee
 * hierarchy, a list of image requests and a controller shown in a plain ImageView. On the first
 * into() for a view it creates a DraweeHolder, registers DraweeAttachListener for attach, detach
 * and touch events, and passes the holder to ViewDraweeHolders.put. A later into() on that view
 * takes any DraweeHolder that ViewDraweeHolders.get returns for it. It detaches that holder, sets
 * a new hierarchy and controller, then reattaches it. Requests come from the explicit uri first,
 * then from each ImageModel URL. A set aspect ratio can also rewrite the view's layout size.
 */
package com.bytedance.android.live.core.utils.fresco;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.bytedance.android.live.base.model.ImageModel;
import com.bytedance.common.utility.Lists;
import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FrescoImageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main source; its request is placed ahead of every ImageModel URL. setUrl, setFile and resId
     * all overwrite it.
     */
    private Uri uri;
    /**
     * When non-null, into() also gives the controller a low-resolution request built from it.
     */
    private Uri lowResUri;
    /**
     * List of URLs tried after uri; into() does nothing unless this or uri is set.
     */
    private ImageModel imageModel;
    private boolean tapToRetryEnabled;
    /**
     * Decode size for every request; into() fills it from the view's measured size only while it
     * is still null.
     */
    private ResizeOptions resizeOptions;
    /**
     * Applied only to requests built from ImageModel URLs, not to the uri request.
     */
    private Postprocessor postprocessor;
    /**
     * Width divided by height; 0 turns off layout resizing in into().
     */
    private float aspectRatio;
    /**
     * True derives the height from a fixed width; false derives the width from a fixed height.
     */
    private boolean useWidthForAspect;
    private DraweeAttachListener attachListener;
    private Drawable placeholder;
    private Drawable retryImage;
    private Drawable failureImage;
    private Drawable progressBarImage;
    private Drawable background;
    private ScalingUtils.ScaleType placeholderScaleType;
    private ScalingUtils.ScaleType retryScaleType;
    private ScalingUtils.ScaleType failureScaleType;
    private ScalingUtils.ScaleType progressScaleType;
    private ScalingUtils.ScaleType actualScaleType;
    private PointF focusPoint;
    private ColorFilter colorFilter;
    private int fadeDuration;
    private List<Drawable> overlays;
    private Drawable pressedOverlay;
    private RoundingParams roundingParams;
    private boolean unusedFlagG;
    private boolean unusedFlagH;
    private boolean autoPlayAnimations;
    private boolean retainImageOnFailure;
    /**
     * Chooses ViewAttachHelper.attach instead of registering attachListener on the view directly.
     */
    private boolean useAttachHelper;
    /**
     * Used only to load resource drawables in setPlaceholderRes and setFailureRes.
     */
    private Context context;
    private ControllerListener controllerListener;
    /**
     * Read by DraweeAttachListener on every callback, so replacing it changes which holder
     * receives attach, detach and touch events.
     */
    public DraweeHolder<DraweeHierarchy> draweeHolder;

    /**
     * Keeps the application context of the given one. The defaults are Fresco's default scale
     * types, a 300 ms fade, width-based aspect and no extra images.
     */
    private FrescoImageBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.attachListener = null;
        this.aspectRatio = 0.0F;
        this.useWidthForAspect = true;
        this.fadeDuration = 300;
        this.placeholder = null;
        this.placeholderScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        this.retryImage = null;
        this.retryScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        this.failureImage = null;
        this.failureScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        this.progressBarImage = null;
        this.progressScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        this.actualScaleType = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
        this.focusPoint = null;
        this.colorFilter = null;
        this.background = null;
        this.overlays = null;
        this.pressedOverlay = null;
        this.roundingParams = null;
        this.tapToRetryEnabled = false;
        this.autoPlayAnimations = false;
        this.retainImageOnFailure = false;
        this.unusedFlagG = false;
        this.unusedFlagH = false;
        this.postprocessor = null;
        this.controllerListener = null;
        this.draweeHolder = null;
    }

    /**
     * A null context fails fast with IllegalArgumentException instead of failing later inside the
     * constructor.
     */
    public static FrescoImageBuilder create(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8241);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else if (context != null) {
            return new FrescoImageBuilder(context);
        } else {
            throw new IllegalArgumentException("appContext == null");
        }
    }

    /**
     * Each ImageView type maps to the Fresco type of the same name, except MATRIX, which becomes
     * FOCUS_CROP; any other value gets defaultScaleType. A null scaleType throws
     * NullPointerException at the switch.
     */
    private static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType, ScalingUtils.ScaleType defaultScaleType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scaleType, defaultScaleType}, null, changeQuickRedirect, true, 8220);
        if (result.isSupported) {
            return (ScalingUtils.ScaleType) result.result;
        } else {
            switch (scaleType) {
                case CENTER:
                    return ScalingUtils.ScaleType.CENTER;
                case CENTER_CROP:
                    return ScalingUtils.ScaleType.CENTER_CROP;
                case CENTER_INSIDE:
                    return ScalingUtils.ScaleType.CENTER_INSIDE;
                case FIT_CENTER:
                    return ScalingUtils.ScaleType.FIT_CENTER;
                case FIT_START:
                    return ScalingUtils.ScaleType.FIT_START;
                case FIT_END:
                    return ScalingUtils.ScaleType.FIT_END;
                case FIT_XY:
                    return ScalingUtils.ScaleType.FIT_XY;
                case MATRIX:
                    return ScalingUtils.ScaleType.FOCUS_CROP;
                default:
                    return defaultScaleType;
            }
        }
    }

    /**
     * Returns null for a null uri so buildRequests can simply skip it; no postprocessor is set on
     * this request.
     */
    private static ImageRequest buildRequest(Uri uri, ResizeOptions resizeOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, resizeOptions}, null, changeQuickRedirect, true, 8244);
        if (result.isSupported) {
            return (ImageRequest) result.result;
        } else if (uri == null) {
            return null;
        } else {
            ImageRequestBuilder imageRequestBuilderWithSource = ImageRequestBuilder.newBuilderWithSource(uri);
            if (resizeOptions != null) {
                imageRequestBuilderWithSource.setResizeOptions(resizeOptions);
            }

            return imageRequestBuilderWithSource.build();
        }
    }

    /**
     * On KitKat and later this asks the view directly; older versions count a non-null window
     * token as attached.
     */
    private static boolean isViewAttached(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8232);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    /**
     * Order matters, because the controller tries these in array order. The uri request comes
     * first, then one request per ImageModel URL in list order that StringUtils.isEmpty does not
     * reject. Each URL request gets the postprocessor and resize options and goes through
     * ImageRequestConfigurer. Example: uri set plus URLs a and b gives [uri, a, b].
     */
    private static ImageRequest[] buildRequests(Uri uri, ImageModel imageModel, ResizeOptions resizeOptions, Postprocessor postprocessor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, imageModel, resizeOptions, postprocessor}, null, changeQuickRedirect, true, 8227);
        if (result.isSupported) {
            return (ImageRequest[]) result.result;
        } else if (uri == null && (imageModel == null || Lists.isEmpty(imageModel.getUrls()))) {
            return new ImageRequest[0];
        } else {
            List requests = new ArrayList();
            ImageRequest request = buildRequest(uri, resizeOptions);
            if (request != null) {
                requests.add(request);
            }

            if (imageModel != null && !Lists.isEmpty(imageModel.getUrls())) {
                ImageRequestConfigurer configurer = new ImageRequestConfigurer();
                Iterator iterator = imageModel.getUrls().iterator();

                while (iterator.hasNext()) {
                    String url = (String) iterator.next();
                    if (!StringUtils.isEmpty(url)) {
                        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
                        if (postprocessor != null) {
                            builder.setPostprocessor(postprocessor);
                        }

                        if (resizeOptions != null) {
                            builder.setResizeOptions(resizeOptions);
                        }

                        configurer.configure(builder);
                        requests.add(builder.build());
                    }
                }
            }

            // Still empty when uri was null and every URL was rejected; into() treats that as
            // nothing to load.
            return requests.size() == 0 ? new ImageRequest[0] : (ImageRequest[]) requests
                    .toArray(new ImageRequest[requests.size()]);
        }
    }

    /**
     * RoundingParams is created on first use and shared with setBorder, so circle and border
     * settings combine in either call order.
     */
    public final FrescoImageBuilder asCircle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8215);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            if (this.roundingParams == null) {
                this.roundingParams = new RoundingParams();
            }

            this.roundingParams.setRoundAsCircle(true);
            return this;
        }
    }

    /**
     * Builds a Uri with scheme res and the resource id as its path and stores it as the main
     * source, replacing any earlier one.
     */
    public final FrescoImageBuilder resId(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 8236);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            return this.setUri((new Builder()).scheme("res").path(String.valueOf(resId)).build());
        }
    }

    /**
     * Writes into the same lazily created RoundingParams as asCircle.
     */
    public final FrescoImageBuilder setBorder(int color, float width) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(color), Float.valueOf(width)}, this, changeQuickRedirect, false, 8218);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            if (this.roundingParams == null) {
                this.roundingParams = new RoundingParams();
            }

            this.roundingParams.setBorder(color, width);
            return this;
        }
    }

    /**
     * An explicit size takes priority, because into() measures the view only when this was never
     * called.
     */
    public final FrescoImageBuilder resize(int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 8235);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            this.resizeOptions = new ResizeOptions(width, height);
            return this;
        }
    }

    public final FrescoImageBuilder setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public final FrescoImageBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Only the final image's scale type changes; placeholder, failure, retry and progress images
     * keep Fresco's default.
     */
    public final FrescoImageBuilder setScaleType(ImageView.ScaleType scaleType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 8242);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            this.actualScaleType = toFrescoScaleType(scaleType, GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE);
            return this;
        }
    }

    public final FrescoImageBuilder setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
        return this;
    }

    /**
     * Passed to the controller on both the new-holder and the reused-holder path of into().
     */
    public final FrescoImageBuilder setControllerListener2(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        return this;
    }

    public final FrescoImageBuilder setFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 8219);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            return this.setUri(Uri.fromFile(file));
        }
    }

    public final FrescoImageBuilder setUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8212);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            return this.setUri(Uri.parse(url));
        }
    }

    /**
     * Passed to the controller so animated images start playing once loaded.
     */
    public final FrescoImageBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlayAnimations = autoPlay;
        return this;
    }

    /**
     * Does nothing for a null view or when neither uri nor imageModel is set. Otherwise it ends by
     * putting the holder's top-level drawable into the view.
     */
    public final void into(ImageView view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8211).isSupported) {
            if (view == null) {
                return;
            }

            if (this.uri != null || this.imageModel != null) {
                GenericDraweeHierarchy hierarchy;
                // A holder saved for this view by an earlier into() is reused. Its controller
                // becomes the old controller, and listeners are not registered again.
                if (this.draweeHolder == null) {
                    Object savedHolder = ViewDraweeHolders.get(view);
                    if (savedHolder instanceof DraweeHolder) {
                        this.draweeHolder = (DraweeHolder) savedHolder;
                    }
                }

                // Example: a view measured at 200 by 100 px decodes images at 200x100. A view not
                // yet measured reports 0 and gets no ResizeOptions.
                if (this.resizeOptions == null && view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                    this.resize(view.getMeasuredWidth(), view.getMeasuredHeight());
                }

                if (this.draweeHolder == null) {
                    // The holder starts with no hierarchy; the one built next is set on it right
                    // away.
                    this.draweeHolder = DraweeHolder.create((DraweeHierarchy) null, view.getContext());
                    if (this.attachListener == null) {
                        this.attachListener = new DraweeAttachListener();
                    }

                    hierarchy = (new GenericDraweeHierarchyBuilder(view.getResources()))
                            .setPlaceholderImage(this.placeholder, this.placeholderScaleType)
                            .setFailureImage(this.failureImage, this.failureScaleType)
                            .setProgressBarImage(this.progressBarImage, this.progressScaleType)
                            .setRetryImage(this.retryImage, this.retryScaleType)
                            .setFadeDuration(this.fadeDuration)
                            .setActualImageFocusPoint(this.focusPoint)
                            .setActualImageColorFilter(this.colorFilter)
                            .setActualImageScaleType(this.actualScaleType)
                            .setBackground(this.background)
                            .setOverlays(this.overlays)
                            .setPressedStateOverlay(this.pressedOverlay)
                            .setRoundingParams(this.roundingParams).build();
                    this.draweeHolder.setHierarchy(hierarchy);
                    ImageRequest[] requests = buildRequests(this.uri, this.imageModel, this.resizeOptions, this.postprocessor);
                    // Returning here leaves no listener registered, nothing passed to
                    // ViewDraweeHolders and the view's current drawable in place.
                    if (requests == null) {
                        return;
                    }

                    if (requests.length == 0) {
                        return;
                    }

                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setAutoPlayAnimations(this.autoPlayAnimations);
                    controllerBuilder.setControllerListener(this.controllerListener);
                    // Passing the current controller lets Fresco reuse it instead of allocating a
                    // new one.
                    controllerBuilder.setOldController(this.draweeHolder.getController());
                    // Fresco shows the first request in the array that yields an image, so the uri
                    // request has priority over the ImageModel URLs.
                    controllerBuilder.setFirstAvailableImageRequests(requests);
                    controllerBuilder.setRetainImageOnFailure(this.retainImageOnFailure);
                    controllerBuilder.setTapToRetryEnabled(this.tapToRetryEnabled);
                    if (this.lowResUri != null) {
                        ImageRequest lowResRequest = ImageRequest.fromUri(this.lowResUri);
                        controllerBuilder.setLowResImageRequest(lowResRequest);
                    }

                    AbstractDraweeController controller = controllerBuilder.build();
                    this.draweeHolder.setController(controller);
                    // The holder starts loading only after onAttach. This branch attaches it now
                    // if the view is already in a window, and forwards later attach and detach
                    // events.
                    if (this.useAttachHelper) {
                        ViewAttachHelper.attach(view, this.attachListener);
                    } else {
                        // addOnAttachStateChangeListener gives no callback for a view that is
                        // already attached, hence the direct call.
                        if (isViewAttached(view)) {
                            this.attachListener.onViewAttachedToWindow(view);
                        }

                        view.addOnAttachStateChangeListener(this.attachListener);
                    }

                    // Replaces any touch listener on the view so touches reach the holder, which
                    // tap-to-retry depends on.
                    view.setOnTouchListener(this.attachListener);
                    ViewDraweeHolders.put(view, this.draweeHolder);
                } else {
                    // A reused holder is detached while its hierarchy and controller are replaced,
                    // then reattached. Both early returns below also reattach, so this path never
                    // leaves it detached.
                    this.draweeHolder.onDetach();
                    hierarchy = (new GenericDraweeHierarchyBuilder(view.getResources()))
                            .setPlaceholderImage(this.placeholder, this.placeholderScaleType)
                            .setFailureImage(this.failureImage, this.failureScaleType)
                            .setProgressBarImage(this.progressBarImage, this.progressScaleType)
                            .setRetryImage(this.retryImage, this.retryScaleType)
                            .setFadeDuration(this.fadeDuration)
                            .setActualImageFocusPoint(this.focusPoint)
                            .setActualImageColorFilter(this.colorFilter)
                            .setActualImageScaleType(this.actualScaleType)
                            .setBackground(this.background)
                            .setOverlays(this.overlays)
                            .setPressedStateOverlay(this.pressedOverlay)
                            .setRoundingParams(this.roundingParams).build();
                    this.draweeHolder.setHierarchy(hierarchy);
                    ImageRequest[] requests = buildRequests(this.uri, this.imageModel, this.resizeOptions, this.postprocessor);
                    if (requests == null) {
                        this.draweeHolder.onAttach();
                        return;
                    }

                    if (requests.length == 0) {
                        this.draweeHolder.onAttach();
                        return;
                    }

                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setAutoPlayAnimations(this.autoPlayAnimations);
                    controllerBuilder.setControllerListener(this.controllerListener);
                    controllerBuilder.setFirstAvailableImageRequests(requests);
                    controllerBuilder.setOldController(this.draweeHolder.getController());
                    controllerBuilder.setRetainImageOnFailure(this.retainImageOnFailure);
                    controllerBuilder.setTapToRetryEnabled(this.tapToRetryEnabled);
                    if (this.lowResUri != null) {
                        ImageRequest lowResRequest = ImageRequest.fromUri(this.lowResUri);
                        controllerBuilder.setLowResImageRequest(lowResRequest);
                    }

                    AbstractDraweeController controller = controllerBuilder.build();
                    this.draweeHolder.setController(controller);
                    this.draweeHolder.onAttach();
                }

                // Resizes only when the fixed side is positive and the other is exactly 0.
                // MATCH_PARENT (-1) or WRAP_CONTENT (-2) on the fixed side, or a non-zero other
                // side, leaves the layout alone.
                if (this.aspectRatio != 0.0F) {
                    LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        int width = layoutParams.width;
                        int height = layoutParams.height;
                        boolean shouldResize;
                        if (this.useWidthForAspect) {
                            if (width > 0 && height == 0) {
                                shouldResize = true;
                            } else {
                                shouldResize = false;
                            }
                        } else if (height > 0 && width == 0) {
                            shouldResize = true;
                        } else {
                            shouldResize = false;
                        }

                        if (shouldResize) {
                            if (this.useWidthForAspect) {
                                // Rounded to nearest: width 300 with ratio 1.5 gives height 200.
                                // With ratio 0.7 it gives (int)(428.57 + 0.5) = 429.
                                height = (int) ((double) width * 1.0D / (double) this.aspectRatio + 0.5D);
                            } else {
                                // Height 100 with ratio 1.78 gives width (int)(178 + 0.5) = 178.
                                width = (int) ((float) height * this.aspectRatio + 0.5F);
                            }

                            layoutParams.width = width;
                            layoutParams.height = height;
                            view.requestLayout();
                        }
                    }
                }

                // Runs on both paths; the hierarchy behind this drawable then switches between
                // placeholder, progress, failure and the final image.
                view.setImageDrawable(this.draweeHolder.getTopLevelDrawable());
            }
        }
    }

    /**
     * The drawable is resolved now through the stored application context, not later in into().
     */
    public final FrescoImageBuilder setPlaceholderRes(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 8222);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            return this.setPlaceholder(this.context.getResources().getDrawable(resId));
        }
    }

    /**
     * Resolved now through the application context, like setPlaceholderRes; the failure scale type
     * stays at its default.
     */
    public final FrescoImageBuilder setFailureRes(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 8224);
        if (result.isSupported) {
            return (FrescoImageBuilder) result.result;
        } else {
            this.failureImage = this.context.getResources().getDrawable(resId);
            return this;
        }
    }

    /**
     * Bound to the builder that created it. Every callback reads that builder's current
     * draweeHolder and does nothing while it is null.
     */
    public final class DraweeAttachListener implements OnAttachStateChangeListener, OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DraweeAttachListener() {
        }

        public final void onViewAttachedToWindow(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8205).isSupported) {
                if (FrescoImageBuilder.this.draweeHolder != null) {
                    FrescoImageBuilder.this.draweeHolder.onAttach();
                }

            }
        }

        public final void onViewDetachedFromWindow(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8206).isSupported) {
                if (FrescoImageBuilder.this.draweeHolder != null) {
                    FrescoImageBuilder.this.draweeHolder.onDetach();
                }

            }
        }

        /**
         * Returns true only when a holder exists and consumed the event; otherwise the view
         * handles the touch as usual.
         */
        public final boolean onTouch(View view, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 8209);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                return FrescoImageBuilder.this.draweeHolder != null && FrescoImageBuilder.this.draweeHolder.onTouchEvent(event);
            }
        }
    }
}
