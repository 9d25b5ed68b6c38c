// Stand-in for the host's SDK: the annotation that marks the adapter class the host loads.
package com.wellato.adapter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class whose services the host exposes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Adapter {

    /**
     * The features a host may offer an adapter for.
     */
    enum SupportedFeatureType {
        INTEGRATION
    }

    /**
     * @return the adapter's unique name
     */
    String name();

    /**
     * @return the name shown to users
     */
    String displayName();

    /**
     * @return what the adapter does
     */
    String description();

    /**
     * @return who wrote the adapter
     */
    String author();

    /**
     * @return the host features the adapter serves
     */
    SupportedFeatureType[] supportedFeatures();
}
