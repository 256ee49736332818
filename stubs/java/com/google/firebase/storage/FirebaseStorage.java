// Stand-in for com.google.firebase:firebase-storage, which the Maven registry here does not serve:
// only what the app calls. Uploaded files are kept in the app's cache folder, so their URIs load.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The one storage bucket of the app: a folder in the cache of the default FirebaseApp's context.
 */
public class FirebaseStorage {
  private static final FirebaseStorage INSTANCE = new FirebaseStorage();

  private FirebaseStorage() {
  }

  public static FirebaseStorage getInstance() {
    return INSTANCE;
  }

  /** The root of the bucket. */
  public StorageReference getReference() {
    return new StorageReference(this, "");
  }

  /** Where the object at path is kept. */
  File file(String path) {
    return new File(new File(FirebaseApp.getInstance().getApplicationContext().getCacheDir(), "firebase-storage"), path);
  }
}
