// Stand-in for the host's SDK: the annotation that names a service input or output.
package com.wellato.adapter.annotations.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service parameter, or a result type, that the host maps to its own request and
 * response fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER, ElementType.TYPE })
public @interface ServiceElement {

    /**
     * @return the field name in the host's request
     */
    String name() default "";

    /**
     * @return the name shown to users
     */
    String displayName() default "";
}
