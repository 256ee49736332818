package com.welvidex.open.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's image loads: the same as {@link Glide#with}, typed as the app's
 * {@link GlideRequests}, which com.bumptech.glide.GeneratedRequestManagerFactory creates.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The cast holds only while GeneratedRequestManagerFactory builds every request manager.
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
