/*
 * Type-level annotation kept at runtime that carries a single string.
 */
package io.github.garrevio.fakedb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FakeDBDatasource {

    /**
     * There is no default, so every use must supply a value.
     */
    String value();

}
