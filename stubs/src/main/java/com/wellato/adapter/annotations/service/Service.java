// Stand-in for the host's SDK: the annotation that exposes an adapter method as a service.
package com.wellato.adapter.annotations.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an adapter method that the host calls by its name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Service {

    /**
     * @return the group the service is listed under
     */
    String group();

    /**
     * @return the name the host calls the service by
     */
    String name();

    /**
     * @return the name shown to users
     */
    String displayName();
}
