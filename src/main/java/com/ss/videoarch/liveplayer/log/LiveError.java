package com.ss.videoarch.liveplayer.log;

import java.util.Map;

/**
 * An error of the live player: a code, a message and extra info.
 */
public class LiveError {
   public final int code;
   public final String message;
   public final Map info;

   public LiveError(int code, String message, Map info) {
      this.code = code;
      this.message = message;
      this.info = info;
   }

   @Override
   public String toString() {
      return "LiveError{code=" + code + ", message=" + message + ", info=" + info + "}";
   }
}
