package com.lorvevex.applocker.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * An empty AppGlideModule; the annotation is enough for Glide's generated API to be produced for
 * the app.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
