/*
 * Process-wide singleton that initializes the security guard library with SdkManager's application
 * and caches the first app key from its static data store. Callers check the InitResult from init:
 * 0 means success, 1 means missing prerequisites or failure, and 2 means an earlier call already
 * succeeded.
 */
package com.b.a.security;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.b.a.context.SdkManager;

public final class SecurityHelper
{
  /**
   * Created lazily under the class lock, so concurrent first calls share one object.
   */
  private static SecurityHelper instance;
  public String appKey;
  private boolean initialized;
  private SecurityGuardManager guardManager;

  public static SecurityHelper getInstance()
  {
    synchronized (SecurityHelper.class) {
      if (instance == null) {
        instance = new SecurityHelper();
      }
      return instance;
    }
  }

  // Initializes the security guard once and reads the app key; result 2 means already initialized.
  public final InitResult init()
  {
    synchronized (this) {
      if (!(this.initialized)) {
        boolean bInitAppkey = false;
        int init = -1;

        // Needs both an application and a non-empty SDK version; otherwise the result is 1, with
        // errCode 0 and no message.
        if ((SdkManager.application != null) && (!(TextUtils.isEmpty(SdkManager.sdkVersion)))) {
          bInitAppkey = true;
        }

        if (!(bInitAppkey)) {
          return new InitResult(1);
        }
        try
        {
          init = SecurityGuardManager.getInitializer().initialize(SdkManager.application);

          this.guardManager = SecurityGuardManager.getInstance(SdkManager.application);
          this.appKey = this.guardManager.getStaticDataStoreComp()
            .getAppKeyByIndex(0, null);
        } catch (SecException se) {
          StringBuilder temp = new StringBuilder("security sdk init fail: code = ");
          temp.append(se.getErrorCode()).append(", msg = ")
            .append(se.getMessage());
          new StringBuilder("security sdk init fail: ").append(se);
        }

        // initialized stays false on failure, so a later call tries again.
        if (0 != init || this.appKey == null)
        {
          return new InitResult(1, "security init error");
        }

        this.initialized = true;
        return new InitResult();
      }

      return new InitResult(2);
    }
  }

  public final class InitResult
  {
    public int result;
    public int errCode;
    public String errMsg;

    public InitResult()
    {
    }

    public InitResult(int result) {
      this.result = result;
    }

    /**
     * Stores result 1 and errCode 1 whatever result is passed, so toString gives "result = 1,
     * errCode = 1, errMsg = security init error".
     */
    public InitResult(int result, String errMsg) {
      this.errCode = 1;
      this.errMsg = errMsg;
      this.result = 1;
    }

    @Override
    public final String toString()
    {
      StringBuilder temp = new StringBuilder("result = ");
      temp.append(this.result).append(", errCode = ").append(this.errCode).append(", errMsg = ")
        .append(this.errMsg);
      return temp.toString();
    }
  }
}
