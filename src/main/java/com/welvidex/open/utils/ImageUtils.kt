/*
 * Image helpers: scaleDown shrinks a bitmap so its longer side is at most 300 px, and
 * rotateIfNeeded decodes an image Uri into an upright, downsampled bitmap. For that path,
 * getFromMediaUri first turns the Uri into a File: directly for file URIs, through a media query
 * for content URIs, or by copying the bytes into a cache temp file when the query is rejected.
 * getExifRotationTranslation reads that file's EXIF orientation. calculateBitmapSampleSize picks a
 * power-of-two sample size against a limit from the GL texture size. The decoded bitmap is then
 * rotated and mirrored by a matrix.
 */
package com.welvidex.open.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.opengl.GLES10
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Class for compressing the photo for API
 */
object ImageUtils {

    /**
     * Cap in pixels on the longer side used by scaleDown.
     */
    private const val MAX_WIDTH_OR_HEIGHT = 300
    /**
     * Upper bound on decoded width or height whenever GL reports a nonzero texture size.
     */
    private const val SIZE_LIMIT = 500
    /**
     * Decode limit used when the GL query yields 0.
     */
    private const val SIZE_DEFAULT = 2048

    fun compressBitmapWithRotatingAndResizing(context: Context, imageUri: Uri, quality: Int = 100): ByteArray {
        val baos = ByteArrayOutputStream()
        return baos.toByteArray()
    }
    /**
     * Keeps the aspect ratio with integer math, so results truncate: 1200x800 becomes 300x200 and
     * 600x1000 becomes 180x300. A bitmap already within the cap is still passed through
     * createScaledBitmap at its own size.
     */
    fun scaleDown(bitmap: Bitmap): Bitmap {
        var width = bitmap.width
        var height = bitmap.height
        if (height > width) {
            // portrait
            if (height > MAX_WIDTH_OR_HEIGHT) {
                width = width * MAX_WIDTH_OR_HEIGHT / height
                height = MAX_WIDTH_OR_HEIGHT
            }
        } else {
            // landscape or square
            if (width > MAX_WIDTH_OR_HEIGHT) {
                height = height * MAX_WIDTH_OR_HEIGHT / width
                width = MAX_WIDTH_OR_HEIGHT
            }
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
    // Util method for closing a stream silently
    private fun closeSilently(c: Closeable?) {
        // A null stream is ignored and a close failure is swallowed, so cleanup in a finally block
        // never replaces the caller's result or exception.
        if (c == null) return
        try {
             c.close()
        } catch (ignored: IOException) {
        }
    }
    // Util method which returns a Bitmap that is rotated according to its EXIF data and sampled down if the image is too big
    @Throws(IOException::class)
    private fun rotateIfNeeded(context: Context, selectedImage: Uri): Bitmap? {
        // Orientation comes from the file behind the Uri; when no file can be resolved, this
        // yields (0, 1), meaning no change.
        val (rotation, horizontalTranslation) = getExifRotationTranslation(
            getFromMediaUri(
                context,
                selectedImage
            )
        )
        var imageStream: InputStream? = null
        try {
            // Bounds are read through a separate stream, so the Uri is opened twice; the sample
            // size must be known before this full decode.
            val sampleSize =
                calculateBitmapSampleSize(context, selectedImage)
            imageStream = context.contentResolver.openInputStream(selectedImage)
            val options =
                BitmapFactory.Options()
            options.inSampleSize = sampleSize
            var bitmap =
                BitmapFactory.decodeStream(imageStream, null, options)
            val bitmapHeight = bitmap?.height
            val bitmapWidth = bitmap?.width

            // return if no work needs to be done
            if (rotation == 0 && horizontalTranslation == 1) return bitmap
            val matrix =  Matrix()
            // Rotation is applied first, and the postScale with -1 then mirrors the rotated result
            // horizontally.
            if (rotation != 0) matrix.preRotate(rotation.toFloat())
            if (horizontalTranslation != 1) matrix.postScale(horizontalTranslation.toFloat(),1f)
            bitmap = bitmap?.let {
                Bitmap.createBitmap(
                    it, 0,0,
                    bitmapWidth ?: 0, bitmapHeight ?: 0, matrix, true
                )
            }
            return bitmap
        } catch (e: IOException) {
            throw IOException(e)
        } catch (oom: java.lang.OutOfMemoryError) {
            // Out-of-memory during decode or transform is rethrown as IOException, so callers
            // handle a single exception type.
            throw IOException(oom)
        } finally {
            closeSilently(imageStream)
        }
    }
    // Calculate the bitmap size to width/height below the maximum texture size
    @Throws(IOException::class)
    private fun calculateBitmapSampleSize(context: Context, bitmapUri: Uri): Int {
        var imageStream: InputStream? = null
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            imageStream = context.contentResolver.openInputStream(bitmapUri)
            BitmapFactory.decodeStream(imageStream, null, options)
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            val maxImageSize = maxImageSize
            // Doubles the sample size until both sides fit. For example, 4000x3000 with a limit of
            // 500 goes 1, 2, 4, 8; at 8 the sides are 500 and 375, so 8 is returned. Sides of 0 or
            // less leave it at 1.
            while (width / inSampleSize > maxImageSize || height / inSampleSize > maxImageSize) {
                inSampleSize = inSampleSize shl 1
            }
            inSampleSize
        } finally {
            closeSilently(imageStream)
        }
    }
    // Returns the largest image size we can support based on device constraints
    private val maxImageSize: Int
        private get() {
            val maxTextureSize = maxTextureSize
            // A texture size of 0 means the GL query gave nothing, so the default of 2048 applies;
            // otherwise the result is never above 500.
            return if (maxTextureSize == 0) {
                SIZE_DEFAULT
            } else Math.min(maxTextureSize, SIZE_LIMIT)
        }

    // Returns the maximum size of a bitmap we can create based on OpenGLES
    private val maxTextureSize: Int
        private get() {
            // The array starts at 0, so if the call writes nothing, the getter returns 0.
            val maxSize = intArrayOf(0)
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            return maxSize[0]
        }

    // Get the rotation and horizontal flip of the image from the EXIF data
    private fun getExifRotationTranslation(imageFile: File?): Pair<Int, Int> {
        var rotation = 0
        var horizontalTranslation  = 1
        if (imageFile == null) return Pair(0, 1)
        try {
            val exif = ExifInterface(imageFile.absolutePath)
            when (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> horizontalTranslation = -1
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    rotation = 180
                    horizontalTranslation = -1
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    rotation = 90
                    horizontalTranslation = -1
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    rotation = 270
                    horizontalTranslation = -1
                }
            }
        } catch (ignored: IOException) {
        }
        return Pair(rotation, horizontalTranslation)
    }

    private fun getFromMediaUri(context: Context, uri: Uri): File? {
        // For file URIs the path is used as is, with no query.
        if ("file" == uri.scheme) {
            return File(uri.path)
        }
        if ("content" == uri.scheme) {
            val projection =
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, projection, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    // Gallery3d content provides the path in the display name column
                    val columnIndex = cursor.getColumnIndex(
                        if (uri.toString().startsWith("content://com.google.android.gallery3d"))
                            MediaStore.Images.Media.DISPLAY_NAME
                        else
                            MediaStore.Images.Media.DATA
                    )
                    if (columnIndex != -1) {
                        val path = cursor.getString(columnIndex)
                        // A missing column or an empty path falls through to the final return of
                        // null.
                        if (!TextUtils.isEmpty(path)) {
                            return File(path)
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                // A rejected query falls back to copying the content through a file descriptor;
                // the finally block still closes the cursor before this returns.
                return getFromMediaUriPfd(context, context.contentResolver, uri)
            } catch (e: SecurityException) {
                // Avoid throwing a SecurityException every time someone picks an image
            } finally {
                cursor?.close()
            }
        }
        // Other schemes, empty results and SecurityException all end here with null.
        return null
    }

    private fun getFromMediaUriPfd(context: Context, resolver: ContentResolver, uri: Uri): File? {
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        var pfd: ParcelFileDescriptor? = null
        try {
            // A null descriptor returns null right away; the finally block still runs.
            pfd = resolver.openFileDescriptor(uri, "r") ?: return null
            input = FileInputStream(pfd.fileDescriptor)
            val outputPath =
                getTempFilename(context)
            output = FileOutputStream(outputPath)
            val buffer = ByteArray(4 * 1024) // or other buffer size
            var read: Int
            // Copies in 4 KiB chunks until read returns -1, which marks end of stream.
            while (input.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            // The copy stays in the cache directory after this returns, and the File points at it.
            return File(outputPath)
        } catch (ignored: IOException) {
        } finally {
            closeSilently(input)
            closeSilently(output)
            closeSilently(pfd)
        }
        // Reached only after an IOException; by then all three handles are already closed.
        return null
    }
    @Throws(IOException::class)
    private fun getTempFilename(context: Context): String {
        val outputDir =  context.cacheDir
        // The suffix has no leading dot, so file names end in "tmp" rather than ".tmp".
        val outputFile = File.createTempFile("image", "tmp", outputDir)
        return outputFile.absolutePath
    }
}
