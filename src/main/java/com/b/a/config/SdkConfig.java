/*
 * Serializable holder for SDK configuration values, read through getters and written through
 * setters, some with short names such as setAl, setSc and setU, each assigning one field.
 */
package com.b.a.config;

import java.io.Serializable;

public class SdkConfig
  implements Serializable
{
  private String sign;
  private int uploadSwitch;
  private int stackStatus;
  private String encryptParam;
  /**
   * Defaults to 1, while uploadSwitch, stackStatus and utUpload start at 0 and the strings start
   * at null until they are set.
   */
  private int allowLaunch = 1;
  private int utUpload;
  /**
   * Also defaults to 1, so a config that was never set reports this status as 1.
   */
  private int sdkStatus = 1;
  private String errorMsg;
  private String version;

  public int getAllowLaunch()
  {
    return this.allowLaunch;
  }

  public String getEncryptParam() {
    return this.encryptParam;
  }

  public String getErrorMsg() {
    return this.errorMsg;
  }

  public int getSdkStatus() {
    return this.sdkStatus;
  }

  public String getSign() {
    return this.sign;
  }

  public int getStackStatus() {
    return this.stackStatus;
  }

  public int getUploadSwitch() {
    return this.uploadSwitch;
  }

  public int getUtUpload() {
    return this.utUpload;
  }

  public String getVersion() {
    return this.version;
  }

  public void setAl(int allowLaunch) {
    this.allowLaunch = allowLaunch;
  }

  public void setEm(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  /**
   * setSc stores encryptParam, which getEncryptParam reads back.
   */
  public void setSc(String encryptParam) {
    this.encryptParam = encryptParam;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSs(int stackStatus) {
    this.stackStatus = stackStatus;
  }

  /**
   * setSt overwrites the default sdkStatus of 1.
   */
  public void setSt(int sdkStatus) {
    this.sdkStatus = sdkStatus;
  }

  public void setU(int uploadSwitch) {
    this.uploadSwitch = uploadSwitch;
  }

  public void setUl(int utUpload) {
    this.utUpload = utUpload;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
