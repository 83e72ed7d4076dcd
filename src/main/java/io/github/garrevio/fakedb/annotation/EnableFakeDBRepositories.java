/*
 * Turns on repository support: Spring's @Import loads FakeDBRepositoriesRegistrar whenever a type
 * carrying this annotation is processed as configuration.
 */
package io.github.garrevio.fakedb.annotation;

import io.github.garrevio.fakedb.repository.FakeDBRepositoriesRegistrar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(FakeDBRepositoriesRegistrar.class)
public @interface EnableFakeDBRepositories {

    /**
     * Both attributes default to empty arrays, so the annotation can be used with no arguments.
     */
    String[] basePackages() default {};

    Class<?>[] basePackageClasses() default {};

}
