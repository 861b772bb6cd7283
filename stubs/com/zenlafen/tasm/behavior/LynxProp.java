// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): marks a UI setter for one prop name.
package com.zenlafen.tasm.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LynxProp {
    String name();

    float defaultFloat() default 0f;

    int defaultInt() default 0;

    boolean defaultBoolean() default false;
}
