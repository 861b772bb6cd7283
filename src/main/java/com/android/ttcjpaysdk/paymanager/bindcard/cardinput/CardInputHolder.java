/*
 * Drives one labelled card input field: an edit text with a title and hint area above it, a
 * divider line, a clear button, optional action icons and an optional link. The constructor looks
 * up the views and installs touch, focus, text and click handlers. These keep the clear button,
 * icons, hint and divider in step with focus and content, then forward events to the public
 * listener fields. setCardInfo must be called before clearError or showErrorWithIcon, since
 * clearError reads the title from it. The subclass plugs in its behaviour by assigning validator,
 * focusListener and clearListener and calling the error methods.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.cardinput;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.ViewVisibilityHelper;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.AnimationUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

public class CardInputHolder extends ViewVisibilityHelper {
    public TTCJPayPasteAwareEditText cardEditText;
    public TextView hintText;

    private TextView titleText;

    private TextView linkText;

    private ImageView iconView;
    private ImageView clearButton;
    private ImageView focusedIcon;
    private ImageView unfocusedIcon;
    public View divider;

    public LinearLayout hintLayout;


    /**
     * The row click, touch and focus-gain handlers each attach this helper to the edit text, and
     * setKeyboardHelper replaces it.
     */
    public KeyboardHelper keyboardHelper;
    public InputValidator validator;
    public View.OnFocusChangeListener focusListener;
    public ClearListener clearListener;
    public LinkClickListener linkListener;
    /**
     * isErrorShown is set by the first showErrorWithIcon call and only controls its fade;
     * isHintShown tracks whether a showHintError message is up and is reset by clearError.
     */
    public boolean isErrorShown;
    public boolean isHintShown;
    private CardInputInfo cardInfo;
    private boolean iconsEnabled;

    public CardInputHolder(View v, KeyboardHelper keyboardHelper) {
        super(v);
        this.cardEditText = (TTCJPayPasteAwareEditText) v.findViewById(R.id.tt_cj_pay_card_no_et);
        this.hintText = (TextView) v.findViewById(R.id.tt_cj_pay_card_no_error_tip);
        this.titleText = (TextView) v.findViewById(R.id.tt_cj_pay_card_no_error_text);
        this.linkText = (TextView) v.findViewById(R.id.tt_cj_pay_card_no_support_list_link);
        this.iconView = (ImageView) v.findViewById(R.id.tt_cj_pay_bind_card_input_bank_logo_or_card);
        this.clearButton = (ImageView) v.findViewById(R.id.tt_cj_pay_clear_card_no_img);
        this.focusedIcon = (ImageView) v.findViewById(R.id.tt_cj_pay_scan_card_no);
        this.unfocusedIcon = (ImageView) v.findViewById(R.id.tt_cj_pay_scan_card_no_off);
        this.divider = v.findViewById(R.id.tt_cj_pay_card_no_border);
        this.hintLayout = (LinearLayout) v.findViewById(R.id.tt_cj_pay_card_no_error_layout);
        this.keyboardHelper = keyboardHelper;

        // A tap anywhere in the row moves focus to the edit text; the keyboard helper is attached
        // only when the field can take focus in touch mode.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardEditText.requestFocus();
                if (cardEditText.isFocusable() && cardEditText.isFocusableInTouchMode()) {
                    CardInputHolder.this.keyboardHelper.attachEditText(context, cardEditText);
                }
            }
        });

        cardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button and icons are refreshed first because both read hasFocus. The
                // focus-specific styling comes next, and focusListener is called last.
                updateClearButton();
                updateActionIcons();

                if (hasFocus) {
                    CardInputHolder.this.keyboardHelper.attachEditText(context, cardEditText);
                    animateHintIn();
                    AnimationUtils.createColorAnimator(divider, Color.parseColor("#e8e8e8"),
                            Color.parseColor("#222222")).start();
                } else {
                    // With an empty field the hint text acts as a placeholder and the title area
                    // is hidden but keeps its space; animateHintIn reverses this on the next
                    // focus.
                    if (cardEditText.getText().length() == 0) {
                        hintText.setVisibility(View.VISIBLE);
                        hintLayout.setVisibility(View.INVISIBLE);
                    }

                    divider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_e8));
                }
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
        cardEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cardEditText.isFocusable() && cardEditText.isFocusableInTouchMode()) {
                    CardInputHolder.this.keyboardHelper.attachEditText(context, cardEditText);
                    cardEditText.requestFocus();
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // as usual.
                return false;
            }
        });

        this.cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs every text watcher, including those added by the
                // subclass, before clearListener is told.
                cardEditText.setText("");
                if (clearListener != null) clearListener.onClear();
            }
        });

        this.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkListener != null) linkListener.onLinkClick();
            }
        });
    }

    private void fadeInHint() {
        // One animation instance drives both the title and the icon, so they fade in together over
        // 400 ms; the layout is made visible first so the fade can be seen.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        hintLayout.setVisibility(View.VISIBLE);
        titleText.startAnimation(animation);
        iconView.startAnimation(animation);
    }

    public final void setKeyboardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;

        // If the field already has focus, the new helper is attached at once rather than on the
        // next focus or touch.
        if (cardEditText.hasFocus()) {
            keyboardHelper.attachEditText(context, cardEditText);
        }
    }

    public final void setCardInfo(CardInputInfo cardInfo) {
        this.cardInfo = cardInfo;
        titleText.setText(cardInfo.titleText);
        hintText.setText(cardInfo.hintText);

        // A null or empty link, as left by the two-argument CardInputInfo constructor, hides the
        // link and clears its text.
        if (!TextUtils.isEmpty(this.cardInfo.linkText)) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(cardInfo.linkText);
        } else {
            linkText.setVisibility(View.GONE);
            linkText.setText("");
        }
    }

    public final void setActionListener(OnSingleClickListener listener) {
        // The flag is set before updateActionIcons so the icon that matches the current focus
        // shows at once; both icons share the one listener.
        iconsEnabled = true;

        this.updateActionIcons();
        focusedIcon.setOnClickListener(listener);
        unfocusedIcon.setOnClickListener(listener);
    }

    public final void showHintError(String error) {
        // The fade runs only when going from no error to an error, so repeated errors just swap
        // the text. The bank icon is hidden and its bitmap dropped.
        if (!isHintShown) {
            fadeInHint();
        }

        isHintShown = true;
        titleText.setText(error);
        titleText.setTextColor(ThemeUtils.getErrorColor());
        divider.setBackgroundColor(ThemeUtils.getErrorColor());

        iconView.setVisibility(View.GONE);
        iconView.setImageBitmap(null);
    }

    public final void showErrorWithIcon(String error, String iconUrl) {
        // clearError runs after the fade check, so a hint error that was up is faded out of its
        // red styling. The new message and the icon from iconUrl are set after that.
        if (!isErrorShown) {
            fadeInHint();
            isErrorShown = true;
        }


        clearError();
        titleText.setText(error);
        PayMethodListHolder.loadImage(iconUrl, iconView);
        iconView.setVisibility(View.VISIBLE);
    }

    public final boolean validateInput(String text) {
        // Returns true when the validator finds the text invalid; with no validator every text
        // counts as valid.
        if (validator != null) {
            return validator.isInvalid(text);
        }

        return false;
    }

    public final String getText() {
        return cardEditText.getText().toString();
    }

    public final void hideActionIcons() {
        // Clearing the flag also keeps later focus changes from showing the icons again through
        // updateActionIcons.
        iconsEnabled = false;

        focusedIcon.setVisibility(View.GONE);
        unfocusedIcon.setVisibility(View.GONE);
    }

    public final void updateActionIcons() {
        if (!iconsEnabled) return;

        if (cardEditText.hasFocus()) {
            focusedIcon.setVisibility(View.VISIBLE);
            unfocusedIcon.setVisibility(View.GONE);
        } else {
            focusedIcon.setVisibility(View.GONE);
            unfocusedIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void clearError() {
        // Restores the title from cardInfo and the divider colour for the current focus; a null
        // cardInfo throws here. A fade runs only if a hint error was showing.
        if (isHintShown) {
            fadeInHint();
        }

        isHintShown = false;
        titleText.setText(cardInfo.titleText);
        titleText.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_a));

        if (cardEditText.hasFocus()) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_d));
        } else {
            divider.setBackgroundColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_e8));
        }

        iconView.setVisibility(View.GONE);
        iconView.setImageBitmap(null);
    }

    public final void updateClearButton() {
        // Shown only when the field has both text and focus; this runs on every focus change and
        // every text change.
        if (cardEditText.getText().length() != 0 && cardEditText.hasFocus()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public final void animateHintIn() {
        // Runs only for an empty field. The layout starts shifted down by its own height and
        // transparent, then slides up and fades in over 250 ms. A layout not yet measured has
        // height 0, so only the fade shows.
        if (cardEditText.getText().length() == 0) {
            hintText.setVisibility(View.INVISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimator = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, (float) hintLayout.getHeight(), Animation.ABSOLUTE, 0);
            AlphaAnimation alphaAnimtor = new AlphaAnimation(0, 1);

            AnimationSet animatorSet = new AnimationSet(true);
            animatorSet.addAnimation(translateAnimator);
            animatorSet.addAnimation(alphaAnimtor);
            animatorSet.setDuration(250);

            hintLayout.startAnimation(animatorSet);
        }
    }

    public interface InputValidator {
        boolean isInvalid(String text);
    }

    public interface ClearListener {
        void onClear();
    }

    public interface LinkClickListener {
        void onLinkClick();
    }

    public static final class CardInputInfo {
        public String hintText;
        public String titleText;
        public String linkText;

        /**
         * Leaves linkText null, so setCardInfo hides the link.
         */
        public CardInputInfo(String hint, String title) {
            this.hintText = hint;
            this.titleText = title;
        }

        public CardInputInfo(String hint, String title, String link) {
            this(hint, title);

            linkText = link;
        }
    }
}
