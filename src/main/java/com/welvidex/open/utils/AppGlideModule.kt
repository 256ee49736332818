package com.welvidex.open.utils

/**
 * Glide module of the app.
 */
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
