// Stand-in for com.google.firebase:firebase-storage, which the Maven registry here does not serve:
// only what the app calls. Uploaded files are kept in memory for the life of the process.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one storage bucket of the app; needs no FirebaseApp.
 */
public class FirebaseStorage {
  private static final FirebaseStorage INSTANCE = new FirebaseStorage();

  /** Uploaded bytes by object path. */
  final Map<String, byte[]> objects = new ConcurrentHashMap<>();

  private FirebaseStorage() {
  }

  public static FirebaseStorage getInstance() {
    return INSTANCE;
  }

  /** The root of the bucket. */
  public StorageReference getReference() {
    return new StorageReference(this, "");
  }
}
