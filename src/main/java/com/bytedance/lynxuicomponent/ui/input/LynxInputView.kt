/*
 * Backs an input element with an EditText, mapping element props onto the widget and sending
 * input, focus, blur and confirm events through four listener classes that read this view's public
 * flags. setEvents sets those flags, so each listener emits only what the element subscribed to.
 * TextChangeListener queues each reported value in pendingValues and setInputValue consumes them,
 * while suppressTextChange mutes the event for text that setInputValue writes itself. Keyboard
 * requests are retried by GlobalLayoutListener through focusRequested.
 */
package com.bytedance.lynxuicomponent.ui.input

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.event.EventsListener
import com.zenlafen.tasm.utils.ColorUtils
import java.lang.reflect.Field

class LynxInputView(context: LynxContext) :
        LynxUI<View>(context) {

    /**
     * Set by setEvents and read by the listeners to decide whether to send each event.
     */
    var inputEnabled: Boolean = false
    var focusEnabled: Boolean = false
    var confirmEnabled: Boolean = false
    var blurEnabled: Boolean = false
    /**
     * Set by the "focus" prop; GlobalLayoutListener shows the keyboard on the next layout while it
     * is true and then resets it.
     */
    var focusRequested = false

    // Set while the text is changed from the "value" prop, so no input event is sent for it
    var suppressTextChange = false
    // Values already reported by input events, expected to come back through the "value" prop
    var pendingValues = mutableListOf<String>()

    private lateinit var mEditText: EditText
    /**
     * Only applied once the "maxlength" prop arrives; createView installs its own limit of 140.
     */
    private var maxLength: Int = 140
    private var placeholder: String? = null
    private var placeholderSize: Int? = null

    override fun createView(context: Context): View {
        mEditText = EditText(context)
        val editText = mEditText
        editText.filters = arrayOf(android.text.InputFilter.LengthFilter(140))
        editText.addTextChangedListener(TextChangeListener(this))
        editText.onFocusChangeListener = FocusChangeListener(editText, this)
        editText.setOnEditorActionListener(EditorActionListener(editText, this))
        val layoutListener = GlobalLayoutListener(this)
        editText.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Keeps the layout listener tied to the view tree observer the field has while attached;
        // removing before adding prevents a second registration when the view is attached again.
        editText.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })

        editText.background = null
        editText.imeOptions = EditorInfo.IME_ACTION_DONE

        return mEditText
    }

    override fun layout() {
        super.layout()
        // Insets the text by border plus padding on each side, e.g. a 1 px border and 8 px padding
        // give a 9 px inset.
        mEditText.setPadding(mBorderLeftWidth + mPaddingLeft,
                mBorderTopWidth + mPaddingTop,
                mBorderRightWidth + mPaddingRight,
                mBorderBottomWidth + mPaddingBottom)
    }

    @LynxProp(name = "value")
    fun setInputValue(value: String?) {
        // A match with the oldest reported value is the element echoing the user's own input, so
        // text and caret are left alone. Typing "ab" queues "ab": the prop coming back as "ab" is
        // dropped, while "x" clears the queue and is written with the caret at position 1.
        if (pendingValues.size > 0) {
            val expectedValue = pendingValues.removeAt(0)
            if (value == expectedValue) {
                return
            } else pendingValues.clear()
        }

        // TextChangeListener resets this flag in the afterTextChanged call that setText triggers.
        suppressTextChange = true
        mEditText.setText(value)
        val textLength = mEditText.text?.toString()?.length
        if (textLength != null) {
            mEditText.setSelection(textLength)
        }
    }

    @LynxProp(name = "type")
    fun setInputType(type: String?) {
        val inputTypeStr = type ?: return
        when (inputTypeStr) {
            "number" -> {
                mEditText.inputType = InputType.TYPE_CLASS_NUMBER
                mEditText.transformationMethod = null
            }
            "text" -> {
                mEditText.inputType = InputType.TYPE_CLASS_TEXT
                mEditText.transformationMethod = null
            }
            "digit" -> {
                mEditText.inputType = InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_FLAG_DECIMAL
                mEditText.transformationMethod = null
            }
            "password" -> {
                mEditText.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Masks characters; the other branches clear the transformation so switching away
                // from password shows the text again.
                mEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    @LynxProp(name = "font-size")
    fun setFontTextSize(size: Float) {
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    @LynxProp(name = "maxlength")
    fun setMaxLength(value: Dynamic?) {
        value ?: return
        // Strings are parsed, e.g. "20" becomes 20; other value types keep the previous limit,
        // which is still applied below.
        when (value.type) {
            ReadableType.String -> {
                maxLength = value.asString().toInt()
            }
            ReadableType.Number -> {
                maxLength = value.asInt()
            }
            ReadableType.Int -> {
                maxLength = value.asInt()
            }
            else -> {
            }
        }
        // Replaces every filter, including the default 140 limit, with one length filter.
        mEditText.filters = arrayOf(android.text.InputFilter.LengthFilter(maxLength))
    }


    @LynxProp(name = "disabled")
    fun setDisable(disabled: Boolean) {
        mEditText.isEnabled = !disabled
    }

    /**
     * Each call recomputes all four flags from the map keys; a null map leaves them as they were.
     */
    override fun setEvents(eventMap: Map<String, EventsListener>?) {
        super.setEvents(eventMap)
        eventMap?.let {
            inputEnabled = it.containsKey("input")
            confirmEnabled = it.containsKey("confirm")
            focusEnabled = it.containsKey("focus")
            blurEnabled = it.containsKey("blur")
        }
    }

    @LynxProp(name = "placeholder")
    fun setPlaceholder(placeholder: String?) {
        this.placeholder = placeholder
        updatePlaceholder()
    }

    @LynxProp(name = "placeholder-color")
    fun setPlaceholderColor(color: Int) {
        mEditText.setHintTextColor(color)
    }

    @LynxProp(name = "placeholder-font-size")
    fun setPlaceholderTextSize(size: Float) {
        placeholderSize = size.toInt()
        updatePlaceholder()
    }


    @LynxProp(name = "color")
    fun setFontColor(color: Int) {
        mEditText.setTextColor(color)
    }

    @LynxProp(name = "focus")
    fun setFocus(focus: Boolean) {
        // Recorded so GlobalLayoutListener shows the keyboard again on the next layout pass; false
        // cancels that retry.
        focusRequested = focus
        if (focus) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    // Tints the cursor drawable through the private fields of TextView and its Editor
    @LynxProp(name = "caret-color")
    fun setCursorColor(colorStr: String?) {
        val str = colorStr ?: return
        val textView: TextView = mEditText
        val color = ColorUtils.parse(str)

        // A missing mEditor field leaves editorField null, and the cursor fields are then looked
        // up on TextView itself.
        val editorField: Field? = try {
            val field = TextView::class.java.getDeclaredField("mEditor")
            field.isAccessible = true
            field
        } catch (t: Throwable) {
            null
        }

        try {
            val editor: Any = editorField?.get(textView) ?: textView
            val editorClass: Class<*> = if (editorField == null) {
                TextView::class.java
            } else {
                editor.javaClass
            }

            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            // Resource id of the cursor drawable the field currently uses, loaded and tinted
            // below.
            val drawableId = field.getInt(textView)

            val tDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lynxContext.getDrawable(drawableId)
            } else {
                lynxContext.resources.getDrawable(drawableId)
            }

            if (tDrawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tDrawable.setTint(color)
                } else {
                    tDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                // The field holding the cursor drawable differs by release: from API 28 it is a
                // single drawable, before that an array, filled here with the tinted drawable
                // twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val drawableForCursorField = editorClass.getDeclaredField("mDrawableForCursor")
                    drawableForCursorField.isAccessible = true
                    drawableForCursorField.set(editor, tDrawable)
                } else {
                    val cursorDrawableField = editorClass.getDeclaredField("mCursorDrawable")
                    cursorDrawableField.isAccessible = true
                    cursorDrawableField.set(editor, arrayOf(tDrawable,
                            tDrawable))
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Rebuilds the hint from both placeholder props, so either prop may arrive first; nothing
     * happens until placeholder text exists.
     */
    private fun updatePlaceholder() {
        val placeholder = placeholder ?: return
        val placeholderSize = placeholderSize
        if (placeholderSize == null) {
            mEditText.hint = placeholder
            return
        }


        val spannedText = SpannableString(placeholder)
        spannedText.setSpan(
                AbsoluteSizeSpan(placeholderSize, true),
                0,
                spannedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mEditText.hint = spannedText
    }

    /**
     * Focus is requested first because the keyboard is shown for the focused view; SHOW_IMPLICIT
     * marks the request as not explicitly made by the user.
     */
    fun showKeyboard() {
        mEditText.requestFocus()
        val inputMethodManager = lynxContext.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        // Clearing focus triggers the blur event when enabled, before the keyboard is hidden
        // through this field's window token.
        mEditText.clearFocus()
        if (lynxContext != null) {
            val inputMethodManager = lynxContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }
    }
}
