/*
 * Callbacks to save or delete a PerformanceItem note, each returning the started work's
 * Disposable.
 */
package com.welvidex.open.view

import com.welvidex.open.model.PerformanceItem
import io.reactivex.disposables.Disposable

interface EditStudentNoteDelegate {
    fun saveNote(note: PerformanceItem): Disposable

    fun deleteNote(note: PerformanceItem): Disposable


}
