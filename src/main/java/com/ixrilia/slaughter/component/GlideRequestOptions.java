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
     * Each letter override here forwards to a named method below, and that method calls the
     * matching super letter method and casts. The named methods must keep calling super
     * explicitly: calling the unqualified letter method instead would re-enter the override and
     * recurse until the stack overflows.
     */
    @Override
    public RequestOptions b(float f) {
        return sizeMultiplier(f);
    }

    @Override
    public RequestOptions b(int i, int i1) {
        return override(i, i1);
    }

    @Override
    public RequestOptions b(Priority priority) {
        return priority(priority);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.load.c c) {
        return signature(c);
    }

    @Override
    public RequestOptions b(Option option, Object o) {
        return set(option, o);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    public RequestOptions b(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public RequestOptions b(RequestOptions options) {
        return apply(options);
    }

    @Override
    public RequestOptions b(Class c) {
        return decode(c);
    }

    @Override
    public RequestOptions c(int i) {
        return placeholder(i);
    }

    @Override
    public RequestOptions c(boolean z) {
        return onlyRetrieveFromCache(z);
    }

    /**
     * Both clone() and n() route through cloneOptions, so the two copy paths cannot drift apart.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public RequestOptions d(int i) {
        return timeout(i);
    }

    @Override
    public RequestOptions d(boolean z) {
        return skipMemoryCache(z);
    }

    @Override
    public RequestOptions h() {
        return dontAnimate();
    }

    @Override
    public RequestOptions i() {
        return dontTransform();
    }

    @Override
    public RequestOptions j() {
        return fitCenter();
    }

    @Override
    public RequestOptions k() {
        return circleCrop();
    }

    @Override
    public RequestOptions l() {
        return centerInside();
    }

    @Override
    public RequestOptions m() {
        return centerCrop();
    }

    @Override
    public RequestOptions n() {
        return cloneOptions();
    }

    /**
     * Every cast in these named methods assumes the super call returns a GlideRequestOptions. If
     * it returns a base RequestOptions, the call throws ClassCastException.
     */
    public final GlideRequestOptions sizeMultiplier(float f) {
        return (GlideRequestOptions) super.b(f);
    }

    public final GlideRequestOptions skipMemoryCache(boolean z) {
        return (GlideRequestOptions) super.d(z);
    }

    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    public final GlideRequestOptions timeout(int i) {
        return (GlideRequestOptions) super.d(i);
    }

    public final GlideRequestOptions placeholder(int i) {
        return (GlideRequestOptions) super.c(i);
    }

    public final GlideRequestOptions onlyRetrieveFromCache(boolean z) {
        return (GlideRequestOptions) super.c(z);
    }

    public final GlideRequestOptions override(int i, int i1) {
        return (GlideRequestOptions) super.b(i, i1);
    }

    public final GlideRequestOptions signature(com.bumptech.glide.load.c c) {
        return (GlideRequestOptions) super.b(c);
    }

    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.n();
    }

    /**
     * The generic signature ties the value type to the option. The raw b(Option, Object) override
     * bypasses that check and passes values through unchecked.
     */
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    public final GlideRequestOptions decode(Class<?> c) {
        return (GlideRequestOptions) super.b(c);
    }

    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.m();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.l();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.k();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.j();
    }

    /**
     * Only Bitmap transformations are typed here. The raw b(Transformation) override forwards any
     * Transformation unchecked.
     */
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    public final GlideRequestOptions apply(RequestOptions options) {
        return (GlideRequestOptions) super.b(options);
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.i();
    }

    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.h();
    }
}
