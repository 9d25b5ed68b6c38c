// Stand-in for the host's SDK: the annotation that marks a field the host injects.
package com.wellato.adapter.annotations.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a connection field that the host fills with one of its own resources.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Resource {

    /**
     * The resources a host injects.
     */
    enum ResourceType {
        CLASS_LOADER
    }

    /**
     * @return the resource to inject
     */
    ResourceType resourceType();
}
