package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name when it starts, so that it uses the app's module and builds
 * every request manager as the app's GlideRequests (what Glide's annotation processor would
 * generate; it does not run in this build).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created in the constructor and reused for every call, so the app module is built only once per
   * instance of this class.
   */
  private final com.welvidex.open.utils.AppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new com.welvidex.open.utils.AppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set excludes no module, so no module Glide finds is dropped here.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // The factory has no fields, so a fresh instance per call behaves the same as a shared one.
    return new GeneratedRequestManagerFactory();
  }
}
