/*
 * An edit text that guards against bad input from the input method and against index errors while
 * handling touches. onCreateInputConnection wraps the connection built by the superclass: null
 * completions are dropped, and null committed or composing text is sent on as an empty string.
 * onTouchEvent catches IndexOutOfBoundsException from the superclass and reports the touch as not
 * handled.
 */
package com.iflytek.elpmobile.pocketplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

open class SafeEditText@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyleAttr) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // With no connection from the superclass there is nothing to wrap, so null is returned as
        // is.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // Replaces null text coming from the input method so it never reaches the editor.
        return object : InputConnectionWrapper(connection, true) {
            override fun commitCompletion(text: CompletionInfo?): Boolean {
                // A null completion returns true, reporting success without calling the wrapped
                // connection.
                return if (text == null) {
                    true
                } else {
                    super.commitCompletion(text)
                }
            }

            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // For example, commitText(null, 1) is sent on as commitText("", 1), with the
                // cursor position unchanged.
                return super.commitText(text ?: "", newCursorPosition)
            }

            override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
                return super.setComposingText(text ?: "", newCursorPosition)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(event)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            // Returning false tells the framework this view did not consume the event.
            false
        }
    }
}
