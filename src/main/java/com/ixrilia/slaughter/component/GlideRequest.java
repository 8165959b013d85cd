/*
 * Extends Glide's RequestBuilder so that option setters return GlideRequest and can be chained
 * with load calls. diskCacheStrategy, timeout, placeholder and circleCrop all work the same way.
 * If the mutable options are already GlideRequestOptions, the setting is applied to them.
 * Otherwise a new GlideRequestOptions is filled from the current requestOptions through apply,
 * given the setting, and stored back. Each setter returns this, so settings accumulate on one
 * builder. The constructor is package-private, and GlideRequestManager.as creates instances.
 */
package com.ixrilia.slaughter.component;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {







    GlideRequest(Glide glide,
                 RequestManager requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategyGlide) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy( diskCacheStrategyGlide);
        } else {
            // Copies every setting already on requestOptions into the new subtype before adding
            // the strategy, so earlier choices such as a placeholder are kept.
            requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy( diskCacheStrategyGlide);
        }
        return this;
    }

    public GlideRequest<TranscodeType> timeout(int timeout) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).timeout(timeout);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).timeout(timeout);
        }
        return this;
    }

    public GlideRequest<TranscodeType> placeholder(int res) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(res);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(res);
        }
        return this;
    }

    public GlideRequest<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    public GlideRequest<TranscodeType> error(int res) {
        requestOptions = getMutableOptions().error(res);
        return this;
    }

    public GlideRequest<TranscodeType> dontAnimate() {
        requestOptions = getMutableOptions().dontAnimate();
        return this;
    }

    public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
        // These casts rely on the superclass returning this same builder from apply and load.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    public GlideRequest<TranscodeType> asDrawable() {
        // Returns a clone of this builder cast to GlideRequest. The cast holds as long as clone
        // keeps the runtime class.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
