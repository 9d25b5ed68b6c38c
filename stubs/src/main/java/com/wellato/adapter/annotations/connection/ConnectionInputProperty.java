// Stand-in for the host's SDK: the annotation that marks a connection setting the user fills in.
package com.wellato.adapter.annotations.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a connection field that the host asks its user for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConnectionInputProperty {

    /**
     * The kinds of input field the host shows.
     */
    enum UIFieldType {
        TEXTBOX
    }

    /**
     * @return the name shown to users
     */
    String displayName();

    /**
     * @return the kind of input field
     */
    UIFieldType uiFieldType();
}
