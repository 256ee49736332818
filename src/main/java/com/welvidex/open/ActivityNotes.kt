/*
 * Declares an activity with no behaviour beyond what AppCompatActivity supplies.
 */
package com.welvidex.open

import androidx.appcompat.app.AppCompatActivity

class ActivityNotes : AppCompatActivity()
