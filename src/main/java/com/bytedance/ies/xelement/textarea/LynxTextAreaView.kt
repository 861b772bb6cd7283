/*
 * Wraps an EditText as a Lynx UI element: an editable field with its text aligned to the top,
 * driven by Lynx props and reporting back through custom events. Prop setters change the EditText
 * directly, so createView must run first to initialise the lateinit editText. Listeners on the
 * EditText turn typing, focus changes and the Done action into "input", "focus", "blur" and
 * "confirm" events, but only for the names that setEvents found registered. Every value sent in an
 * input event is queued in pendingValues, and when the same value comes back through the "value"
 * prop it is dropped instead of being written again. valueUpdating marks a programmatic setText so
 * that change does not raise its own input event.
 */
package com.bytedance.ies.xelement.textarea

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.event.EventsListener
import com.zenlafen.tasm.event.LynxDetailEvent
import com.zenlafen.tasm.utils.ColorUtils
import java.lang.reflect.Field

class LynxTextAreaView(context: LynxContext) : LynxUI<EditText>(context) {
    private lateinit var editText: EditText
    private var placeholder: String? = null
    private var placeholderFontSize: Int? = null
    /**
     * Defaults to 140, the same limit createView installs; setMaxLength turns a negative value
     * into Integer.MAX_VALUE.
     */
    private var maxLength: Int = 140

    private var inputEventEnabled: Boolean = false
    private var focusEventEnabled: Boolean = false
    private var blurEventEnabled: Boolean = false
    private var confirmEventEnabled: Boolean = false

    /**
     * Set by setFocus; the global layout listener reads it and shows the keyboard once more after
     * the next layout, then clears it.
     */
    private var focusRequested = false
    /**
     * True only from setInputValue's setText until the next afterTextChanged call, which resets
     * it, so that one change emits no input event.
     */
    private var valueUpdating = false
    /**
     * Oldest first: the values already sent in input events that the "value" prop has not yet
     * echoed back.
     */
    private var pendingValues = mutableListOf<String>()

    /**
     * Does nothing while placeholder is null. With a font size set, the hint becomes a span whose
     * size is read as dp (the true argument); for "Hi" at 14 the span covers 0..2. Otherwise the
     * hint is plain text.
     */
    private fun updatePlaceholder() {
        placeholder?.let { placeholder ->
            placeholderFontSize?.let {
                val spannableString = SpannableString(placeholder)
                ViewUtils.setSpan(spannableString, AbsoluteSizeSpan(
                        it, true ), 0,
                        spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                editText.hint = spannableString
            } ?: run {
                editText.hint = placeholder
            }
        }
    }

    private fun showKeyboard() {
        editText.requestFocus()
        val imm = ViewUtils.getSystemService(this.lynxContext, Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        editText.clearFocus()
        lynxContext?.let {
            val imm = ViewUtils.getSystemService(lynxContext, Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    @LynxProp(name = "caret-color")
    fun setCursorColor(value: String?) {
        value ?: return
        val textView: TextView = editText
        val cursorColor = ColorUtils.parse(value)
        // Looks up TextView's private mEditor field; any failure leaves editorField null, and the
        // cursor fields are then read from TextView.
        val editorField: Field? = try {
            TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
        try {
            // Without an editor object the cursor fields are looked up on TextView itself
            val editor: Any = editorField?.get(textView) ?: textView
            val clazz: Class<*> = if (editorField == null) TextView::class.java else editor.javaClass
            // Reads the resource id of the current cursor drawable, then loads and tints a fresh
            // copy of it.
            val cursorDrawableResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursorDrawableResField.isAccessible = true
            val cursorRes = cursorDrawableResField.getInt(textView)
            val context: Context = lynxContext
            val cursorDrawable: Drawable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.getDrawable(cursorRes)
            } else {
                context.resources.getDrawable(cursorRes)
            }
            cursorDrawable ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cursorDrawable.setTint(cursorColor)
            } else {
                cursorDrawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN)
            }
            // On API 28 and later the tinted drawable goes into the single mDrawableForCursor
            // field; earlier versions take a two-slot mCursorDrawable array, and the same drawable
            // fills both slots.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val drawableForCursorField = clazz.getDeclaredField("mDrawableForCursor")
                drawableForCursorField.isAccessible = true
                drawableForCursorField.set(editor, cursorDrawable)
            } else {
                val cursorDrawablesField = clazz.getDeclaredField("mCursorDrawable")
                cursorDrawablesField.isAccessible = true
                cursorDrawablesField.set(editor, arrayOf(cursorDrawable, cursorDrawable))
            }
        } catch (e: Throwable) {
        }
    }

    override fun createView(context: Context): EditText {
        editText = EditText(context)
        editText.filters = arrayOf(InputFilter.LengthFilter(140))

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The "cursor" detail is the text length, not the selection position: typing "abc"
                // sends cursor 3. Each sent value is queued so that setInputValue can recognise
                // its echo.
                if (inputEventEnabled && !valueUpdating && s != null) {
                    with(LynxDetailEvent(sign, "input")) {
                        addDetail("value", s.toString())
                        addDetail("cursor", s.toString().length)
                        lynxContext.eventEmitter.sendCustomEvent(this)
                    }
                    pendingValues.add(s.toString())
                }
                if (valueUpdating) {
                    valueUpdating = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Both focus and blur events carry the full current text.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus && focusEventEnabled) {
                with(LynxDetailEvent(sign, "focus")) {
                    addDetail("value", editText.text?.toString())
                    lynxContext.eventEmitter.sendCustomEvent(this)
                }
            } else if (!hasFocus && blurEventEnabled) {
                with(LynxDetailEvent(sign, "blur")) {
                    addDetail("value", editText.text?.toString())
                    lynxContext.eventEmitter.sendCustomEvent(this)
                }
            }
        }

        // Only IME_ACTION_DONE is consumed (returns true). It sends confirm if that event is
        // registered and then hides the keyboard. Any other action returns false, so the default
        // handling applies.
        editText.setOnEditorActionListener { textView, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (confirmEventEnabled) {
                        with(LynxDetailEvent(sign, "confirm")) {
                            addDetail("value", editText.text?.toString())
                            lynxContext.eventEmitter.sendCustomEvent(this)
                        }
                    }
                    hideKeyboard()
                    true
                }
                else -> false
            }
        }

        // Shows the keyboard after layout when focus was requested before
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (focusRequested) {
                    showKeyboard()
                    focusRequested = false
                }
            }
        }
        editText.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The observer can change when the view attaches to a window, so the listener is moved
        // onto the new one. Removing it first avoids adding it twice.
        editText.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })

        // A null background removes the default EditText underline. Padding is set in layout. The
        // IME action stays NONE until confirm-type sets another.
        editText.background = null
        editText.imeOptions = EditorInfo.IME_ACTION_NONE
        editText.gravity = Gravity.TOP
        return editText
    }

    override fun isFocusable() = true

    /**
     * A null map leaves the previous flags untouched; otherwise every flag is recomputed from the
     * keys.
     */
    override fun setEvents(events: Map<String, EventsListener>?) {
        super.setEvents(events)
        events?.let {
            blurEventEnabled = events.containsKey("blur")
            confirmEventEnabled = events.containsKey("confirm")
            focusEventEnabled = events.containsKey("focus")
            inputEventEnabled = events.containsKey("input")
        }
    }

    @LynxProp(name = "disabled")
    fun setDisable(value: Boolean) {
        editText.isEnabled = !value
    }

    @LynxProp(name = "type")
    fun setInputType(value: String?) {
        // Unknown values leave the input type unchanged. Only "password" sets a transformation
        // method.
        when (value) {
            "text" -> editText.inputType = InputType.TYPE_CLASS_TEXT
            "number" -> editText.inputType = InputType.TYPE_CLASS_NUMBER
            "digit" -> editText.inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL
            "password" -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                editText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    @LynxProp(name = "password")
    fun setIsPassword(value: Boolean) {
        // False does nothing.
        if (value) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    @LynxProp(name = "confirm-type")
    fun setConfirmType(value: String?) {
        // Values outside the five listed keep the current IME option.
        when (value) {
            "send" -> editText.imeOptions = EditorInfo.IME_ACTION_SEND
            "next" -> editText.imeOptions = EditorInfo.IME_ACTION_NEXT
            "search" -> editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            "go" -> editText.imeOptions = EditorInfo.IME_ACTION_GO
            "done" -> editText.imeOptions = EditorInfo.IME_ACTION_DONE
            else -> {
            }
        }
    }

    @LynxProp(name = "focus")
    fun setFocus(enable: Boolean) {
        // Enabling shows the keyboard at once and also sets the flag, so the layout listener shows
        // it again after the next layout. Disabling clears the flag and hides the keyboard.
        focusRequested = enable
        if (enable) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    @LynxProp(name = "value")
    fun setInputValue(value: String?) {
        // Echo check. If the user types "a" then "ab", the queue is ["a","ab"]. A prop "a" matches
        // the head, is removed, and returns without touching the text. A prop "x" removes the
        // head, clears the rest of the queue and replaces the text.
        if (pendingValues.size > 0) {
            if (value == pendingValues.removeAt(0)) {
                return
            } else {
                pendingValues.clear()
            }
        }
        valueUpdating = true
        editText.setText(value)
        // After the text is replaced, the cursor moves to the end.
        editText.text?.let {
            editText.setSelection(it.toString().length)
        }
    }

    @LynxProp(name = "maxlength")
    fun setMaxLength(value: Dynamic?) {
        // A null value leaves the filters as they are. A type outside Int, Number or String keeps
        // the previous maxLength. A non-numeric string makes toInt throw NumberFormatException.
        value ?: return
        value.type?.let {
            when (it) {
                ReadableType.Int, ReadableType.Number -> maxLength = value.asInt()
                ReadableType.String -> maxLength = value.asString().toInt()
                else -> {}
            }
        }
        // Any negative value means no limit: "-1" becomes Integer.MAX_VALUE.
        if (maxLength < 0) maxLength = Integer.MAX_VALUE
        // Replaces the whole filters array with a single length filter.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    @LynxProp(name = "placeholder")
    fun setPlaceholder(value: String?) {
        placeholder = value
        updatePlaceholder()
    }

    @LynxProp(name = "color")
    fun setFontColor(value: Int) {
        editText.setTextColor(value)
    }

    @LynxProp(name = "font-size")
    fun setFontTextSize(value: Float) {
        // The size is taken as raw pixels.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
    }

    @LynxProp(name = "placeholder-color")
    fun setPlaceholderColor(value: Int) {
        editText.setHintTextColor(value)
    }

    @LynxProp(name = "placeholder-font-size")
    fun setPlaceholderTextSize(value: Float) {
        // Truncated toward zero, so 14.7 becomes 14, which updatePlaceholder then uses as dp.
        placeholderFontSize = value.toInt()
        updatePlaceholder()
    }

    @LynxProp(name = "placeholder-style")
    fun setPlaceHolderStyle(value: ReadableMap) {
        // Only the keys present are applied, through the same setters the separate placeholder
        // props use.
        if (value.hasKey("color")) {
            setPlaceholderColor(value.getInt("color"))
        }
        if (value.hasKey("font-size")) {
            setPlaceholderTextSize(value.getDouble("font-size").toFloat())
        }
    }

    override fun layout() {
        super.layout()
        // Each side adds Lynx padding and border width: padding 8 with border 2 gives 10. The
        // parent is then made focusable in touch mode so that it can take focus.
        editText.setPadding(mPaddingLeft + mBorderLeftWidth,
            mPaddingTop + mBorderTopWidth,
            mPaddingRight + mBorderRightWidth,
            mPaddingBottom + mBorderBottomWidth)
        val parent = editText.parent
        if (parent is View) {
            parent.isFocusableInTouchMode = true
        }
    }

    override fun onFocusChanged(hasFocus: Boolean, isFocusTransition: Boolean) {
        // Hides the keyboard only on a real loss of focus, not during a focus transition.
        if (!hasFocus && !isFocusTransition) {
            hideKeyboard()
        }
    }

    companion object
}
