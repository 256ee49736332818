// Stand-in for com.google.firebase:firebase-storage, which the Maven registry here does not serve:
// only what the app calls. Uploaded files are kept in memory for the life of the process.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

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
    storage.objects.put(path, bytes.clone());
    return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
  }

  /** Fails, as the real one does, when nothing is stored at this path. */
  public Task<Uri> getDownloadUrl() {
    if (!storage.objects.containsKey(path)) {
      return Tasks.forException(notFound());
    }
    return Tasks.forResult(Uri.parse("https://firebasestorage.googleapis.com/v0/b/stand-in/o/"
        + Uri.encode(path) + "?alt=media"));
  }

  /** Fails, as the real one does, when nothing is stored at this path. */
  public Task<Void> delete() {
    if (storage.objects.remove(path) == null) {
      return Tasks.forException(notFound());
    }
    return Tasks.forResult(null);
  }

  private FileNotFoundException notFound() {
    return new FileNotFoundException("Object does not exist at location: " + path);
  }
}
