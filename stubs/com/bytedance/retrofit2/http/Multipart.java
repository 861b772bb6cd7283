// Stand-in for ByteDance's retrofit fork (com.bytedance.retrofit2.http.Multipart): the call sends its parts as a multipart form.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Multipart {

}
