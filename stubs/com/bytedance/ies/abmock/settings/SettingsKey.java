// Stand-in for the A/B library's server-settings annotation.
package com.bytedance.ies.abmock.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsKey {
    String value() default "";
}
