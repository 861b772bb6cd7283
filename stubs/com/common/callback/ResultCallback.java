// Stand-in for the animation-callback library's ResultCallback (not on Maven Central): the result hook that CallbackForwarder extends.
package com.common.callback;

import org.json.JSONObject;

public abstract class ResultCallback {
    public abstract void onCallback(boolean success, String animationName, JSONObject jsonObject);
}
