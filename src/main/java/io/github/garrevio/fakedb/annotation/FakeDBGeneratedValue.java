/*
 * Field annotation kept at runtime that picks a generation strategy from the nested enum.
 */
package io.github.garrevio.fakedb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FakeDBGeneratedValue {

    /**
     * Leaving strategy out gives INCREMENT.
     */
    Strategy strategy() default Strategy.INCREMENT;

    enum Strategy {
        INCREMENT,
        UUID
    }
}
