package com.ixrilia.slaughter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose load and as methods hand out GlideRequest builders instead of plain
 * RequestBuilder.
 */
public class GlideRequestManager extends RequestManager {

    @Override
    public RequestBuilder b(Class resourceClass) {
        return as(resourceClass);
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
    public RequestBuilder d() {
        return asBitmap();
    }

    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds the request directly, passing a and b as the Glide and Context constructor arguments,
     * with this manager as owner.
     */
    public <ResourceType> GlideRequest<ResourceType> as(
                                                        Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);

    }

    /**
     * Unchecked casts: these throw ClassCastException if the super call yields a builder of
     * another class.
     */
    @SuppressWarnings("unchecked")
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.d();
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.c();
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.b(string);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.b(resourceId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    /**
     * Guarantees super.a only ever receives a GlideRequestOptions. Plain options are copied into a
     * new one through apply, so the typed casts elsewhere hold.
     */
    @Override
    protected void a(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
