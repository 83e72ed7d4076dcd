/*
 * Field marker kept at runtime so reflection can find it; it has no attributes, so its presence
 * alone matters.
 */
package io.github.garrevio.fakedb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FakeDBLastModifiedDate {
}
