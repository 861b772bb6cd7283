// Stand-in for the server settings library (abmock): marks a settings class by its key.
package com.bytedance.ies.abmock.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsKey {
    String value() default "";
}
