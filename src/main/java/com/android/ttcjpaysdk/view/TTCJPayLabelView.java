/*
 * Renders a small payment-type tag: a text label in a bordered box beside a small icon tinted
 * through a mask bitmap. The constructor inflates the layout, caches the tag color and corner
 * radius from the checkout theme held in CashierManager.checkoutResponse, then applies the enabled
 * style. setEnable picks one of two styling routines depending on whether the checkout uses the
 * custom theme, and those routines tint the text, box fill, stroke and icon. Color and radius are
 * read once, while the custom-theme check is rerun on every setEnable call.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.DisplayUtils;

public class TTCJPayLabelView extends FrameLayout{

    private Context context;
    private View labelBox;
    private TextView labelText;
    private ImageView labelIcon;

    private String labelColor;
    private float labelCorner;


    public TTCJPayLabelView(Context context) {
        this(context, null);
    }

    public TTCJPayLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_view_label, this);
        labelBox = rootView.findViewById(R.id.label_box);
        labelText = rootView.findViewById(R.id.label_text);
        labelIcon = rootView.findViewById(R.id.label_img);

        labelColor = getLabelColor();
        labelCorner = getLabelCorner();

        // Runs last because it needs the inflated child views and the cached color and radius; a
        // new tag therefore starts in the enabled style.
        setEnable(true);
    }

    /**
     * The icon bitmap is fixed at 6 by 12 dp, converted to pixels for the current density,
     * whatever the mask drawable's own size.
     */
    private Bitmap createLabelBitmap(String colorStr, int drawableRes) {
        int width = DisplayUtils.dipToPx(context, 6.0f);
        int height = DisplayUtils.dipToPx(context, 12.0f);
        return createRoundBitmap(colorStr, width, height, drawableRes);
    }

    /**
     * Returns null when anything throws, for example when colorStr is not a string
     * Color.parseColor accepts; callers then leave the icon's previous image in place.
     */
    private Bitmap createRoundBitmap(String colorStr, int width, int height, int drawableRes) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(colorStr));

            RectF rectF = new RectF(0, 0, width, height);
            // Both radii are zero, so the fill is a plain rectangle covering the whole bitmap.
            float rx = 0;
            float ry = 0;
            canvas.drawRoundRect(rectF, rx, ry, paint);

            // keep the color only where the drawable is opaque
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The decoded mask is drawn at the top-left corner without scaling.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), drawableRes), 0, 0, paint);

            return bitmap;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used for the custom theme: the first argument colors the text and the masked icon shape, the
     * second fills the box, draws its 0.5 dp stroke and fills the icon background. Enabled, this
     * gives white text and a white icon shape on a labelColor box; disabled, #404040 on #c8cad0.
     */
    private void applyEnabledStyle(String bgColorStr, String textColorStr, float corner) {
        // Any Throwable, such as a bad color string or a background that is not a
        // GradientDrawable, is swallowed; steps already done stay applied, so a failure can leave
        // a partly styled tag.
        try {
            labelText.setTextColor(Color.parseColor(bgColorStr));
            GradientDrawable textBoxD = (GradientDrawable)labelBox.getBackground();
            textBoxD.setColor(Color.parseColor(textColorStr));

            textBoxD.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor(textColorStr));
            textBoxD.setCornerRadius(DisplayUtils.dipToPx(context, corner));

            Bitmap maskBitmap = createLabelBitmap(bgColorStr, R.drawable.tt_cj_pay_label_mask);
            if(maskBitmap != null)
                labelIcon.setImageBitmap(maskBitmap);

            labelIcon.setBackgroundColor(Color.parseColor(textColorStr));

        } catch (Throwable e) {
            //ignore
        }
    }


    /**
     * Used for the default theme: the first argument colors the text, the stroke and the icon
     * background, the second fills the box and the masked icon shape. Enabled, this gives
     * labelColor text and outline on a white box; disabled, #c8cad0 on white.
     */
    private void applyDisabledStyle(String textColorStr, String bgColorStr, float corner){

        try {
            labelText.setTextColor(Color.parseColor(textColorStr));
            GradientDrawable textBoxD = (GradientDrawable)labelBox.getBackground();
            textBoxD.setColor(Color.parseColor(bgColorStr));

            textBoxD.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor(textColorStr));
            textBoxD.setCornerRadius(DisplayUtils.dipToPx(context, corner));

            Bitmap maskBitmap = createLabelBitmap(bgColorStr, R.drawable.tt_cj_pay_label_mask_n);
            if(maskBitmap != null)
                labelIcon.setImageBitmap(maskBitmap);

            labelIcon.setBackgroundColor(Color.parseColor(textColorStr));

        } catch (Throwable e) {
            //ignore
        }

    }

    /**
     * Precedence: a non-empty payTypeMarkColor from the checkout theme wins; otherwise #fe2c55 for
     * the custom theme, else #f85959. The server string is returned unchecked, so a value
     * Color.parseColor rejects only shows up when the style routines swallow the exception.
     */
    private String getLabelColor() {

        String color = "#f85959";

        if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMarkColor)) {
            color = CashierManager.checkoutResponse.confirmConfig.theme.payTypeMarkColor;
        } else {
            if (isCustomTheme()) {
                color = "#fe2c55";
            }
        }

        return color;
    }

    /**
     * Returns the radius in dp. A numeric payTypeMarkShape is used directly, e.g. "3.5" gives 3.5
     * dp; a non-numeric one such as "round" throws, is caught, and falls back to 4 for the custom
     * theme or 2 otherwise.
     */
    private float getLabelCorner() {
        float corner = 2;

        if (CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMarkShape)) {
            try{
                return Float.parseFloat(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMarkShape);
            }catch (Exception e){
                // fall back to the theme default below
            }
        }
        if (isCustomTheme()) {
            corner = 4f;
        }
        return corner;
    }



    /**
     * True when a checkout response exists and either payTypeMarkStyle is "2" or
     * confirmConfig.showStyle is 3; with no response it is false, so the default color and radius
     * apply.
     */
    private static boolean isCustomTheme() {
        if (CashierManager.checkoutResponse == null) {
            return false;
        } else if ("2".equals(CashierManager.checkoutResponse.confirmConfig.theme.payTypeMarkStyle)) {
            return true;
        } else if (CashierManager.checkoutResponse.confirmConfig.showStyle == 3) {
            return true;
        }
        return false;
    }




    /**
     * Hides with GONE, so the icon frees its space in the layout instead of leaving a gap.
     */
    public final void setIconVisible(boolean visible){
        labelIcon.setVisibility(visible ? VISIBLE :GONE);
    }


    public void setSingleLine(boolean isSingleLine){
        labelText.setSingleLine(isSingleLine);
    }

    public void setMaxWidth(int maxWidth){
        labelText.setMaxWidth(maxWidth);
    }

    public void setText(CharSequence txt){
        labelText.setText(txt);
    }

    public void setEllipsize(TextUtils.TruncateAt at){
        labelText.setEllipsize(at);
    }

    /**
     * The theme is rechecked on each call, but both routines use the color and radius cached at
     * construction.
     */
    public void setEnable(boolean enable){

        if(enable){

            if(isCustomTheme()){
                applyEnabledStyle("#ffffff", labelColor, labelCorner);
            }else{
                applyDisabledStyle(labelColor, "#ffffff", labelCorner);
            }

        }else{
            if(isCustomTheme()){
                applyEnabledStyle("#404040", "#c8cad0", labelCorner);
            }else{
                applyDisabledStyle("#c8cad0", "#ffffff", labelCorner);
            }
        }
    }




}
