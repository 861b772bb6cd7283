// Stand-in for the RTC engine's direct event handler type (native RTC SDK); the code only passes it on.
package com.ss.video.rtc.oner.handler;

public abstract class OnerEngineHandler {
}
