// Stand-in for the A/B experiment library (abmock): marks one group (value) of an experiment, isDefault for the default.
package com.bytedance.ies.abmock.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Group {
    boolean isDefault() default false;
}
