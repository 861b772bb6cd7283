/*
 * Mutable holder for the values used to set up an engine session: token, uid, channel name, app id
 * and live core parameters.
 */
package com.bytedance.android.xr.xrsdk_api.business.engine;

public final class EngineConfig {

  public String token;
  public Long uid;
  public String channelName;
  public String appId;
  public String liveCoreParams;

  public final void clearChannelName() {
    this.channelName = null;
  }

  @Override
  public final String toString() {
    // Null fields, including a null uid, print as the text null.
    return "EngineConfig{" +
            "token='" + token + '\'' +
            ", uid='" + uid + '\'' +
            ", channelName='" + channelName + '\'' +
            ", appID='" + appId + '\'' +
            ", liveCoreParams='" + liveCoreParams + '\'' +
            '}';
  }
}
