package com.ixrilia.slaughter.component;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builder whose chained calls keep returning GlideRequest, so the typed option setters below stay
 * reachable after load or apply.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public RequestBuilder b(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public RequestBuilder b(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public RequestBuilder b(Object model) {
        return load(model);
    }

    @Override
    public RequestBuilder b(String string) {
        return load(string);
    }

    @Override
    public RequestBuilder c() {
        return asDrawable();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return asDrawable();
    }

    /**
     * Package-private, so only code in this package, such as GlideRequestManager.as, creates
     * instances.
     */
    GlideRequest(Glide glide,
                 RequestManager requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If d() is already a GlideRequestOptions, its typed setter is used directly. Otherwise a
     * fresh GlideRequestOptions is built by applying b first, so earlier settings are kept, and
     * then the new value is set. Either way the result replaces b and this builder is returned for
     * chaining.
     */
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategyGlide) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).diskCacheStrategy( diskCacheStrategyGlide);
        } else {
            b = new GlideRequestOptions().apply(b).diskCacheStrategy( diskCacheStrategyGlide);
        }
        return this;
    }

    /**
     * Same replace-b pattern as diskCacheStrategy.
     */
    public GlideRequest<TranscodeType> timeout(int timeout) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)d()).timeout(timeout);
        } else {
            b = new GlideRequestOptions().apply(b).timeout(timeout);
        }
        return this;
    }

    /**
     * Same replace-b pattern; res is a drawable resource id.
     */
    public GlideRequest<TranscodeType> placeholder(int res) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)d()).placeholder(res);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(res);
        }
        return this;
    }

    /**
     * Same replace-b pattern as diskCacheStrategy.
     */
    public GlideRequest<TranscodeType> circleCrop() {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions)d()).circleCrop();
        } else {
            b = new GlideRequestOptions().apply(b).circleCrop();
        }
        return this;
    }

    /**
     * These casts throw ClassCastException if the super call returns a builder that is not a
     * GlideRequest.
     */
    public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.b(requestOptions);
    }

    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.b(model);
    }

    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.b(string);
    }

    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.b(resourceId);
    }

    public GlideRequest<TranscodeType> asDrawable() {
        return (GlideRequest<TranscodeType>) super.c();
    }
}
