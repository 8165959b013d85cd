/*
 * Delegates Glide's app-module hooks to one MyAppGlideModule built in the constructor, so options,
 * component registration and the manifest-parsing switch all come from it. It also supplies a
 * request-manager factory whose build method creates a GlideRequestManager on each call.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.ixrilia.slaughter.component.GlideRequestManager;
import com.ixrilia.slaughter.component.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's module (component.MyAppGlideModule):
 * Glide finds it by this name and, through it, hands out GlideRequestManager, which
 * GlideUtils.getRequestManager expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per module instance; every override below forwards to it.
     */
    private final MyAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // The four arguments Glide passes are handed on unchanged, so the created manager
                // behaves like Glide's own apart from its subtype.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
