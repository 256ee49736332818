// Stand-in for com.google.firebase:firebase-storage, which the Maven registry here does not serve:
// only what the app calls. The upload is done when putBytes returns; this task reports it through
// an already completed task of com.google.android.gms.tasks.
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * The result of StorageReference.putBytes; listeners run as on any completed task.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
  private final Task<TaskSnapshot> task;

  UploadTask(Task<TaskSnapshot> task) {
    this.task = task;
  }

  /** State of a finished upload; the app reads nothing from it. */
  public static class TaskSnapshot {
    TaskSnapshot() {
    }
  }

  @Override
  public boolean isComplete() {
    return task.isComplete();
  }

  @Override
  public boolean isSuccessful() {
    return task.isSuccessful();
  }

  @Override
  public boolean isCanceled() {
    // This is never true here, because the wrapped task is already finished, unlike a real upload,
    // which can be cancelled.
    return task.isCanceled();
  }

  @Override
  public TaskSnapshot getResult() {
    return task.getResult();
  }

  @Override
  public <X extends Throwable> TaskSnapshot getResult(@NonNull Class<X> exceptionType) throws X {
    return task.getResult(exceptionType);
  }

  @Nullable
  @Override
  public Exception getException() {
    return task.getException();
  }

  @NonNull
  @Override
  public UploadTask addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> listener) {
    task.addOnSuccessListener(listener);
    return this;
  }

  @NonNull
  @Override
  public UploadTask addOnSuccessListener(@NonNull Executor executor,
      @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
    task.addOnSuccessListener(executor, listener);
    return this;
  }

  @NonNull
  @Override
  public UploadTask addOnSuccessListener(@NonNull Activity activity,
      @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
    task.addOnSuccessListener(activity, listener);
    return this;
  }

  @NonNull
  @Override
  public UploadTask addOnFailureListener(@NonNull OnFailureListener listener) {
    task.addOnFailureListener(listener);
    return this;
  }

  @NonNull
  @Override
  public UploadTask addOnFailureListener(@NonNull Executor executor,
      @NonNull OnFailureListener listener) {
    task.addOnFailureListener(executor, listener);
    return this;
  }

  @NonNull
  @Override
  public UploadTask addOnFailureListener(@NonNull Activity activity,
      @NonNull OnFailureListener listener) {
    task.addOnFailureListener(activity, listener);
    return this;
  }

  @NonNull
  @Override
  public <R> Task<R> continueWithTask(@NonNull Continuation<TaskSnapshot, Task<R>> continuation) {
    return task.continueWithTask(continuation);
  }
}
