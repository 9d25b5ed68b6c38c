// Stand-in for the host's SDK: the annotation that marks the class that holds the adapter's connection settings.
package com.wellato.adapter.annotations.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class that holds the adapter's connection settings.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConnectionManager {
}
