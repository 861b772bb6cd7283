// Stand-in for the A/B experiment library (abmock): the key annotation of an experiment class.
package com.bytedance.ies.abmock.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ABKey {
    String value();
}
