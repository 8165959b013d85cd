/*
 * Narrows Glide's RequestOptions so that each listed builder call returns GlideRequestOptions;
 * every method forwards to the superclass and casts the result. The casts rely on RequestOptions
 * returning the instance it was called on, or, for cloneOptions, a clone whose runtime class stays
 * GlideRequestOptions. GlideRequest and GlideRequestManager depend on this, so options converted
 * once through apply keep this subtype across chained calls. The class and its methods are final,
 * so no subclass can change what these methods return.
 */
package com.ixrilia.slaughter.component;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return this type instead of the base options.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {























    /**
     * Glide expects a multiplier between 0 and 1 and throws IllegalArgumentException outside that
     * range. For example, 0.5 loads at half the target size.
     */
    public final GlideRequestOptions sizeMultiplier(float f) {
        return (GlideRequestOptions) super.sizeMultiplier(f);
    }

    public final GlideRequestOptions skipMemoryCache(boolean z) {
        return (GlideRequestOptions) super.skipMemoryCache(z);
    }

    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * The value is in milliseconds and applies to network loads.
     */
    public final GlideRequestOptions timeout(int i) {
        return (GlideRequestOptions) super.timeout(i);
    }

    public final GlideRequestOptions placeholder(int i) {
        return (GlideRequestOptions) super.placeholder(i);
    }

    /**
     * When true, a load that is missing from the caches fails instead of fetching.
     */
    public final GlideRequestOptions onlyRetrieveFromCache(boolean z) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(z);
    }

    /**
     * Sets the target width and height in pixels, in that order, instead of the view's size.
     */
    public final GlideRequestOptions override(int i, int i1) {
        return (GlideRequestOptions) super.override(i, i1);
    }

    public final GlideRequestOptions signature(com.bumptech.glide.load.Key c) {
        return (GlideRequestOptions) super.signature(c);
    }

    /**
     * Uses a name different from clone so that the return type can be GlideRequestOptions. The
     * copy can be changed without affecting this instance.
     */
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.clone();
    }

    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions decode(Class<?> c) {
        return (GlideRequestOptions) super.decode(c);
    }

    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the other options' settings into this instance. This is how GlideRequest and
     * GlideRequestManager turn plain options into this subtype.
     */
    public final GlideRequestOptions apply(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
