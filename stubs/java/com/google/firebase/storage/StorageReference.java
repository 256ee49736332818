// Stand-in for com.google.firebase:firebase-storage, which the Maven registry here does not serve:
// only what the app calls. Uploaded files are kept in the app's cache folder, so their URIs load.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A path in the bucket; the object there exists once bytes were put to it.
 */
public class StorageReference {
  private final FirebaseStorage storage;
  private final String path;

  StorageReference(FirebaseStorage storage, String path) {
    this.storage = storage;
    this.path = path;
  }

  /** The reference at pathString below this one; empty segments are dropped. */
  public StorageReference child(String pathString) {
    StringBuilder joined = new StringBuilder(path);
    for (String segment : pathString.split("/")) {
      if (!segment.isEmpty()) {
        joined.append(joined.length() == 0 ? "" : "/").append(segment);
      }
    }
    return new StorageReference(storage, joined.toString());
  }

  /** Stores a copy of bytes at this path, replacing what was there. */
  public UploadTask putBytes(byte[] bytes) {
    File file = storage.file(path);
    try {
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), bytes);
    } catch (IOException e) {
      return new UploadTask(Tasks.forException(e));
    }
    return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
  }

  /** The file URI of the stored object; fails, as the real one does, when nothing is stored at this path. */
  public Task<Uri> getDownloadUrl() {
    File file = storage.file(path);
    // This gives a file URI, unlike the real one, which gives an https download URL.
    return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(notFound());
  }

  /** Fails, as the real one does, when nothing is stored at this path. */
  public Task<Void> delete() {
    File file = storage.file(path);
    return file.isFile() && file.delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
  }

  private FileNotFoundException notFound() {
    return new FileNotFoundException("Object does not exist at location: " + path);
  }
}
