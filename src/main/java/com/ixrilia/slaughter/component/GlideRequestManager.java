/*
 * Hands out Glide request builders typed as GlideRequest. as() is the factory that creates them.
 * The asBitmap, asDrawable and three load overrides only narrow the return type by casting the
 * superclass result, and setRequestOptions keeps the stored options a GlideRequestOptions.
 */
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

public class GlideRequestManager extends RequestManager {







    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The superclass's asBitmap, asDrawable and load build their requests through as(). Because
     * this override creates a GlideRequest, the casts in those overrides below hold.
     */
    public <ResourceType> GlideRequest<ResourceType> as(
                                                        Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);

    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Bitmap> asBitmap() {
        // Casting is all this method adds. The bitmap-specific options are still set by the
        // superclass before the builder is returned.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Guarantees super.setRequestOptions only ever receives a GlideRequestOptions. Plain options are copied into a
     * new one through apply, so the typed casts elsewhere hold.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
