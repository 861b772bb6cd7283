/*
 * Keeps each schema piece in a field; the text watchers and radio listeners update these fields.
 * buildSchema joins the fields into one string, and refreshSchema puts that string into the schema
 * text view. refreshSchema also runs through prepareForPreDraw, so the screen can show a schema
 * before any input.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.app.Activity
import android.os.Bundle
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.ss.android.ugc.aweme.R

/**
 * Debug screen: builds a camera/editor schema from a mode, an option, one of sticker, music or
 * challenge, and extra query text, shows it, and launches it.
 */
class AVSchemaTestActivity : Activity() {
    /**
     * The mode values are bases placed before '?', and the option values are bare query pairs.
     */
    val recordScheme = "aweme://studio/record"
    val uploadScheme = "aweme://studio/upload"
    val adaptScheme = "adapt=1"
    val draftScheme = "draft=1"
    val normalScheme = "normal=1"

    var modeScheme = recordScheme
    var optionScheme = normalScheme
    /**
     * An empty value means its parameter is left out of the schema.
     */
    var stickerText = ""
    var musicText = ""
    var challengeText = ""
    var extraText = ""

    companion object {
        const val synthesizeScheme = "aweme://studio/synthesize"
    }

    /**
     * Only afterTextChanged matters to the watchers of this screen.
     */
    abstract class BaseTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_av_schema_test)
        // Each watcher writes the field its content names, not the one its class name says.
        findViewById<EditText>(R.id.etSticker).addTextChangedListener(ChallengeTextWatcher(this))
        findViewById<EditText>(R.id.etMusic).addTextChangedListener(StickerTextWatcher(this))
        findViewById<EditText>(R.id.etChallenge).addTextChangedListener(MusicTextWatcher(this))
        findViewById<EditText>(R.id.etExtra).addTextChangedListener(ExtraTextWatcher(this))
        findViewById<RadioGroup>(R.id.mode_group).setOnCheckedChangeListener(ModeCheckedListener(this))
        findViewById<RadioGroup>(R.id.option_group).setOnCheckedChangeListener(OptionCheckedListener(this))
        findViewById<TextView>(R.id.schema_launch).setOnClickListener(LaunchClickListener(this))
        PreDrawDispatcher.forcePreDraw(this)
    }

    fun prepareForPreDraw() {
        refreshSchema()
    }

    fun buildSchema(): String {
        // The option always comes first, so the query is never empty and never starts with '&'.
        val params = mutableListOf(optionScheme)
        if (stickerText.isNotEmpty()) params.add("sticker_id=$stickerText")
        if (musicText.isNotEmpty()) params.add("music_id=$musicText")
        if (challengeText.isNotEmpty()) params.add("challenge_id=$challengeText")
        // Extra text is appended raw and unencoded, so it can carry several pairs already joined
        // by '&'.
        if (extraText.isNotEmpty()) params.add(extraText)
        return modeScheme + "?" + params.joinToString("&")
    }

    fun refreshSchema() {
        findViewById<TextView>(R.id.schema_text).text = buildSchema()
    }
}
