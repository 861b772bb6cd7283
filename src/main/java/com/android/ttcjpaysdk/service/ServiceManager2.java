/*
 * Holds one shared set of optional SDK services, each built by reflection from a fixed class name,
 * so a class that is not on the classpath leaves its field null rather than failing. getInstance
 * lazily creates the single manager, and initServices must run on it before any public field holds
 * a service. Callers read the fields directly and have to check each one for null.
 */
package com.android.ttcjpaysdk.service;

public class ServiceManager2 {
  /**
   * Each public service field stays null until initServices runs, and stays null afterwards if its
   * class could not be loaded or built.
   */
  public TTCJPayOCRService ocrService;
  
  public TTCJPayFingerprintIService fingerprintService;
  
  public TTCJPayLoginIService loginService;
  
  public TTCJPayAlipayAuthIService alipayAuthService;
  
  public TTCJPayPaymentIService paymentService;
  
  public TTCJPayRealNameAuthIService realNameAuthService;
  
  public TTCJPayThirdPartyPaymentIService thirdPartyPaymentService;
  
  public TTCJPayWithdrawIService withdrawService;
  
  private static ServiceManager2 instance;
  
  private ServiceManager2() {}
  
  // Instantiates a service implementation by reflection; null if it is not available.
  private static IServiceBase createService(String paramString) {
    try {
      // Class.forName needs the class on the classpath and newInstance needs an accessible
      // no-argument constructor; if either fails, or the class does not implement IServiceBase,
      // control ends in the catch.
      return (IServiceBase)Class.forName(paramString).newInstance();
    } catch (Exception exception) {
      return null;
    } 
  }
  
  /**
   * Creates the manager on the first call; the null check is repeated under the class lock so a
   * thread that waited on the lock does not create a second instance.
   */
  public static ServiceManager2 getInstance() {
    if (instance == null)
      synchronized (ServiceManager2.class) {
        if (instance == null)
          instance = new ServiceManager2(); 
      }  
    return instance;
  }
  
  /**
   * Each call builds fresh instances and overwrites all eight fields, writing null for any class
   * that fails to load. The cast to the specific interface happens outside createService's try, so
   * a loaded class that lacks that interface throws ClassCastException here.
   */
  public final void initServices() {
    this.thirdPartyPaymentService = (TTCJPayThirdPartyPaymentIService)createService("com.android.ttcjpaysdk.thirdparty.TTCJPayThirdPartyPaymentService");
    this.withdrawService = (TTCJPayWithdrawIService)createService("com.android.ttcjpaysdk.paymanager.TTCJPayWithdrawService");
    this.paymentService = (TTCJPayPaymentIService)createService("com.android.ttcjpaysdk.TTCJPayPaymentService");
    this.alipayAuthService = (TTCJPayAlipayAuthIService)createService("com.android.ttcjpaysdk.auth.TTCJPayAlipayAuthService");
    this.fingerprintService = (TTCJPayFingerprintIService)createService("com.android.ttcjpaysdk.fingerprint.TTCJPayFingerprintService");
    this.loginService = (TTCJPayLoginIService)createService("com.android.ttcjpaysdk.login.serviceImpl.TTCJPayLoginServiceImpl");
    this.realNameAuthService = (TTCJPayRealNameAuthIService)createService("com.android.ttcjpaysdk.authorization.TTCJPayRealNameAuthService");
    this.ocrService = (TTCJPayOCRService)createService("com.android.ttcjpayocr.OCRService");
  }
}
