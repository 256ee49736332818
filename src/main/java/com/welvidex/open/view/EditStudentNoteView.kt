/*
 * A constraint-layout overlay for writing a new PerformanceItem note or editing an existing one,
 * with a title, a body and a date picked from a date dialog. Nothing works until
 * setUpVariablesAndShow runs: it stores the note, wires the date picker, fills the fields from the
 * note or from defaults, binds the delete and done buttons and shows the view. Done hands the
 * delegate either the same note object with its fields overwritten, or a new item, and delete
 * hands it the existing note. Both paths end in close, which empties the fields and hides the
 * view.
 */
package com.welvidex.open.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvidex.open.R
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.hideKeyboard
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDatabaseFormat
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.extensions.visible
import com.welvidex.open.model.PerformanceItem
import com.welvidex.open.utils.DateTimeFormats
import java.text.ParseException
import java.util.Calendar

class EditStudentNoteView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var delegate: EditStudentNoteDelegate

    private lateinit var deleteButton: View
    private lateinit var doneButton: View

    private lateinit var titleInput: EditText
    private lateinit var bodyInput: EditText

    private lateinit var dateInput: TextView

    private lateinit var loader: View

    private var noteType: String? = "private"
    /**
     * Null means create mode. When it is non-null, the date listener and updateNote write into
     * this same object in place rather than into a copy.
     */
    private var note: PerformanceItem? = null

    private var isPublicProfile: Boolean = false

    init {
        inflate(context, R.layout.edit_student_note_view, this)
        this.hideKeyboard()
        this.bringToFront()

        this.deleteButton = findViewById(R.id.edit_student_note_delete_btn)
        this.doneButton = findViewById(R.id.edit_student_note_done_btn)

        this.titleInput = findViewById(R.id.edit_student_note_title)
        this.bodyInput = findViewById(R.id.edit_student_note_body)

        this.dateInput = findViewById(R.id.edit_student_note_date)

        this.loader = findViewById(R.id.edit_student_note_loader)

        noteType = "private"
    }

    /**
     * Leaving note at its null default selects create mode. Call this again each time the overlay
     * is reused, because it rebinds the buttons and refills the fields.
     */
    fun setUpVariablesAndShow(note: PerformanceItem? = null, delegate: EditStudentNoteDelegate) {
        this.delegate = delegate
        this.note = note

        setupDatePicker()
        // There is nothing to delete in create mode, so the delete button is hidden and no
        // listener is attached to it below.
        deleteButton.setGone(note == null)

        setupView()

        note?.let { existingNote ->
            deleteButton.setOnClickListener {
                it.jumpUp()
                hideKeyboard()
                loader.visible()
                delegate.deleteNote(existingNote)
                close()
            }
        }

        doneButton.setOnClickListener {
            it.jumpUp()
            hideKeyboard()
            // Only an empty title blocks saving. The title field bounces instead, while the body
            // and the date may be left empty.
            if(titleInput.text.toString().isNotEmpty()) {
                delegate.saveNote(collectNote())
                close()
            } else {
                titleInput.jumpUp()
            }
        }

        this.bringToFront()
        this.visible()
    }

    private fun setupDatePicker() {
        // The dialog's month is zero-based, just like Calendar.MONTH, so it passes straight
        // through. The hour and minute stay at the current time.
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            this.dateInput.text = DateTimeFormats.displayDate.format(calendar.time)
            // An existing note's date is changed here, before Done is pressed. In create mode only
            // the label changes, and createNote later parses that label back into a date.
            note?.date = calendar.time.toDatabaseFormat()
        }

        dateInput.setOnClickListener {
            // The dialog always opens on today's date, not on the date currently shown in the
            // label.
            val calendar = Calendar.getInstance()
            DatePickerDialog(context, dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun setupView() {
        note?.let {
            titleInput.setText(it.title)
            // The stored database-format string is parsed and then reformatted for display. A null
            // date leaves the label empty.
            dateInput.text = it.date?.toDatabaseDate()?.toDisplayFormat()
            bodyInput.setText(it.body)
        } ?:run {
            titleInput.hint = context.getString(R.string.title)
            // A new note defaults to today's date.
            dateInput.text = Calendar.getInstance().time.toDisplayFormat()
        }
    }

    private fun collectNote(): PerformanceItem {
        // If note is non-null, updateNote returns that same instance with its fields changed;
        // otherwise createNote builds a fresh item.
        return note?.run { updateNote() } ?:run { createNote() }
    }

    private fun updateNote(): PerformanceItem {
        note?.let {
            it.title = titleInput.text.toString()
            it.body = bodyInput.text.toString()
            return it

        } ?:run {
            // collectNote calls this only when note is non-null, so this branch is not reached
            // from that path.
            throw NullPointerException()
        }
    }

    private fun createNote(): PerformanceItem {

        val body = bodyInput.text.toString()
        val title = titleInput.text.toString()
        // The date is taken from the display-formatted label text and turned into the database
        // format the view model reads, as the picker callback does for an existing note.
        val date = try { DateTimeFormats.displayDate.parse(dateInput.text.toString())?.toDatabaseFormat() } catch (e: ParseException) { null }

        // A new item always gets id -1. If the label text cannot be parsed, the date is null.
        return PerformanceItem(
                id = -1,
                title = title,
                body = body,
                date = date
                )
    }

    /**
     * Clears all fields and hides the loader so a reused view does not show the old note's text.
     */
    fun close() {
        // The note field is not reset here; it stays set until the next setUpVariablesAndShow call
        // overwrites it.
        loader.gone()
        titleInput.setText("")
        bodyInput.setText("")
        dateInput.text = ""
        gone()
    }
}
