/*
 * Supplies the payment UI theme, read lazily from the "theme_info" JSON string in shared
 * preferences and cached on the single ThemeManager instance. getThemeConfig is the entry point:
 * themed widgets and ThemeUtils read its nested style objects and fall back to their own defaults
 * when a style or color is missing. isWhitelistedUrl checks a URL path against the path list from
 * the theme config together with a built-in fixed list.
 */
package com.android.ttcjpaysdk.theme;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.storage.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeManager {
  public static ThemeManager instance = null;
  
  private ThemeConfig themeConfig;
  
  /**
   * Exact path strings with no host or query; matching uses List.contains, so a trailing slash or
   * different case does not match.
   */
  public static List<String> pathWhitelist = new ArrayList<String>() {
      {
        add("/usercenter/paymng");
        add("/usercenter/member/info");
        add("/cardbind/personal/info");
        add("/usercenter/paymng/mobilepass");
        add("/usercenter/cards");
        add("/usercenter/cards/detail");
        add("/usercenter/help/walletFaq");
        add("/activity/protocol/usercenter/help/protocol");
        add("/activity/protocol/year");
        add("/activity/protocol/account");
        add("/activity/protocol/cancelAccount");
        add("/activity/protocol/privacy");
        add("/activity/protocol/psbc");
        add("/activity/protocol/quickpay");
        add("/activity/protocol/auth");
        add("/activity/protocol/CMB");
        add("/activity/protocol/hzAccount");
        add("/activity/protocol/sms");
        add("/cashdesk_withdraw");
        add("/cashdesk_withdraw/error");
        add("/cashdesk_withdraw/orderStatus");
        add("/cashdesk_withdraw/alipaybind");
        add("/cashdesk_withdraw/faq");
        add("/cashdesk_withdraw/recordList");
        add("/usercenter/balance/detail");
        add("/usercenter/balance/list");
        add("/usercenter/paymng/protocol");
        add("/cashdesk_withdraw/balance");
        add("/usercenter/bindphone/relationInfo");
        add("/usercenter/bindphone/confirmIdentity");
        add("/cashdesk_talent/error");
        add("/cashdesk_talent/upgrade");
        add("/cashdesk_talent/upgrade/result");
        add("/cashdesk_talent/upgrade/identity");
        add("/cashdesk_talent/upgrade/collection");
        add("/cashdesk_talent/upgrade/guide");
        add("/cashdesk_talent/upgrade/status");
        add("/cashdesk_talent/upgrade/TaxPDF");
        add("/cashdesk_talent/talentWithdraw");
        add("/cashdesk_talent/talentWithdraw/cardAdd");
        add("/cashdesk_talent/talentWithdraw/alipayAdd");
        add("/cashdesk_talent/talentWithdraw/result");
        add("/cashdesk_talent/talentWithdraw/unbindAlipay");
        add("/cashdesk_withdraw/yue_recordList");
        add("/cashdesk_talent");
      }
    };
  
  private ThemeManager() {}
  
  /**
   * Creates the manager on first use; the null check is repeated under the class lock so a thread
   * that waited does not create a second instance.
   */
  public static ThemeManager getInstance() {
    if (instance == null)
      synchronized (ThemeManager.class) {
        if (instance == null)
          instance = new ThemeManager(); 
      }  
    return instance;
  }
  
  /**
   * Only the URL path is compared, so a URL whose path is "/usercenter/cards" matches whatever its
   * host or query string. When the config or its multiH5Paths list is absent, only the fixed list
   * is used. Otherwise a path in either list matches. Each call may trigger the lazy config load.
   */
  public static boolean isWhitelistedUrl(String paramString) {
    String str = Uri.parse(paramString).getPath();
    return (getInstance().getThemeConfig() == null || getInstance().getThemeConfig().multiH5Paths == null) ? pathWhitelist.contains(str) : (getInstance().getThemeConfig().multiH5Paths.contains(str) ? true : pathWhitelist.contains(str));
  }
  
  /**
   * Returns null when preferences are unavailable, the stored string is empty, or the JSON cannot
   * be parsed.
   */
  private ThemeConfig loadThemeConfig() {
    PreferenceHelper.init();
    SharedPreferences sharedPreferences = PreferenceHelper.getPreferences();
    String str = "";
    if (sharedPreferences != null)
      str = PreferenceHelper.getPreferences().getString("theme_info", ""); 
    ThemeConfig themeConfig = null;
    if (str != null) {
      // An empty string is the default for a missing key, so no theme has been stored.
      if (str.isEmpty())
        return null; 
      try {
        ThemeConfig themeConfig1 = new ThemeConfig();
        JSONObject jSONObject = new JSONObject(str);
        themeConfig1.themeType = jSONObject.optString("theme_type");
        JSONObject jSONObject1 = jSONObject.optJSONObject("button_info");
        ButtonStyle buttonStyle1 = new ButtonStyle();
        // Each style object is attached only when its JSON section exists, so buttonStyle,
        // checkBoxStyle, linkTextStyle and agreementTextStyle may each be null on a loaded config;
        // callers guard with null checks or catch the resulting exception.
        if (jSONObject1 != null) {
          buttonStyle1.startBgColor = jSONObject1.optString("start_bg_color");
          buttonStyle1.endBgColor = jSONObject1.optString("end_bg_color");
          buttonStyle1.disableStartColor = jSONObject1.optString("disable_start_color");
          buttonStyle1.disableEndColor = jSONObject1.optString("disable_end_color");
          buttonStyle1.buttonTextColor = jSONObject1.optString("text_color");
          buttonStyle1.corner = jSONObject1.optString("corner");
          // optDouble yields NaN when "disable_alpha" is absent.
          buttonStyle1.disableAlpha = jSONObject1.optDouble("disable_alpha");
          themeConfig1.buttonStyle = buttonStyle1;
        } 
        JSONObject jSONObject2 = jSONObject.optJSONObject("checkbox_info");
        CheckBoxStyle checkBoxStyle1 = new CheckBoxStyle();
        if (jSONObject2 != null) {
          checkBoxStyle1.bgColor = jSONObject2.optString("bg_color");
          themeConfig1.checkBoxStyle = checkBoxStyle1;
        } 
        JSONObject jSONObject3 = jSONObject.optJSONObject("link_text_info");
        LinkTextStyle linkTextStyle1 = new LinkTextStyle();
        if (jSONObject3 != null) {
          linkTextStyle1.textColor = jSONObject3.optString("text_color");
          themeConfig1.linkTextStyle = linkTextStyle1;
        } 
        JSONObject jSONObject4 = jSONObject.optJSONObject("agreement_text_info");
        AgreementTextStyle agreementTextStyle1 = new AgreementTextStyle();
        if (jSONObject4 != null) {
          agreementTextStyle1.textColor = jSONObject4.optString("text_color");
          themeConfig1.agreementTextStyle = agreementTextStyle1;
        } 
        JSONArray jSONArray1 = jSONObject.optJSONArray("is_support_multiple_h5_path");
        // An empty array leaves multiH5Paths null, so isWhitelistedUrl then uses only the fixed
        // list.
        if (jSONArray1 != null && jSONArray1.length() > 0) {
          ArrayList<String> arrayList = new ArrayList<>();
          for (int i = 0; i < jSONArray1.length(); i++) {
            // getString throws JSONException for a null element, which the catch below turns into
            // a null config for the whole theme.
            arrayList.add(jSONArray1.getString(i));
          } 
          themeConfig1.multiH5Paths = arrayList;
        } 
        themeConfig = themeConfig1;
      } catch (Exception exception) {
        return null;
      } 
    } 
    return themeConfig;
  }
  
  /**
   * The result is cached only when non-null, so while no theme is stored every call reads
   * preferences and parses again.
   */
  public final ThemeConfig getThemeConfig() {
    if (this.themeConfig == null)
      this.themeConfig = loadThemeConfig(); 
    return this.themeConfig;
  }
  
  /**
   * Uses the agreement text color when one is configured and non-empty, otherwise "#155494"; a
   * non-empty but malformed color string makes Color.parseColor throw to the caller.
   */
  public final int getThemeColor() {
    int i = Color.parseColor("#155494");
    return (getThemeConfig() != null && getThemeConfig().agreementTextStyle != null && !TextUtils.isEmpty(getThemeConfig().agreementTextStyle.textColor)) ? Color.parseColor(getThemeConfig().agreementTextStyle.textColor) : i;
  }
  
  /**
   * Non-static inner class, so it can only be created through a ThemeManager instance, as
   * loadThemeConfig does.
   */
  public final class ThemeConfig {
    public String themeType;
    
    public List<String> multiH5Paths;
    
    public ThemeManager.ButtonStyle buttonStyle;
    
    public ThemeManager.CheckBoxStyle checkBoxStyle;
    
    public ThemeManager.LinkTextStyle linkTextStyle;
    
    public ThemeManager.AgreementTextStyle agreementTextStyle;
  }
  
  /**
   * Colors are kept as strings and parsed by the widgets; the empty defaults make Color.parseColor
   * throw, which each widget catches to keep its built-in color.
   */
  public static final class ButtonStyle {
    public String startBgColor = "";
    
    public String endBgColor = "";
    
    public String disableStartColor = "";
    
    public String disableEndColor = "";
    
    public String buttonTextColor = "";
    
    public String corner = "";
    
    public double disableAlpha;
  }
  
  public static final class CheckBoxStyle {
    public String bgColor = "";
  }
  
  public static final class LinkTextStyle {
    public String textColor = "";
  }
  
  public static final class AgreementTextStyle {
    public String textColor = "";
  }
}
