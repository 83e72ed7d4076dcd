/*
 * Type-level runtime annotation with a required value and an optional schema.
 */
package io.github.garrevio.fakedb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FakeDBTable {

    String value();

    /**
     * Only value must be given; schema falls back to this default when it is left out.
     */
    String schema() default "";

}
