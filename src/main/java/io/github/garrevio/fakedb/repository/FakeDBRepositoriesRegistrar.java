/*
 * Scans the packages named by the EnableFakeDBRepositories annotation on the importing class for
 * interfaces assignable to FakeDBRepository, and registers one bean definition for each interface
 * found. Each bean comes from a supplier that builds a proxy of the interface. The proxy delegates
 * to a new FakeDBRepositoryImpl whose entity class is the interface's first FakeDBRepository type
 * argument.
 */
package io.github.garrevio.fakedb.repository;

import io.github.garrevio.fakedb.annotation.EnableFakeDBRepositories;
import io.github.garrevio.fakedb.core.FakeDBRepository;

import java.util.*;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.target.SingletonTargetSource;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.support.*;
import org.springframework.context.annotation.*;
import org.springframework.core.ResolvableType;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * Registers a proxy backed by FakeDBRepositoryImpl for each FakeDBRepository interface it finds.
 */
public class FakeDBRepositoriesRegistrar implements ImportBeanDefinitionRegistrar {

    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        var enable = metadata.getAnnotations().get(EnableFakeDBRepositories.class).synthesize();
        Set<String> packages = new HashSet<>(List.of(enable.basePackages()));
        for (Class<?> type : enable.basePackageClasses()) {
            packages.add(type.getPackageName());
        }
        // When neither basePackages nor basePackageClasses is set, scanning falls back to the
        // package of the annotated class; the set also drops repeated package names.
        if (packages.isEmpty()) {
            packages.add(ClassUtils.getPackageName(metadata.getClassName()));
        }
        // Default filters are off, and this override replaces the usual concrete-class
        // requirement, so only interfaces that pass the assignability filter below become
        // candidates.
        var scanner = new ClassPathScanningCandidateComponentProvider(false) {
            protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AssignableTypeFilter(FakeDBRepository.class));
        for (String basePackage : packages) {
            for (var candidate : scanner.findCandidateComponents(basePackage)) {
                Class<Object> type = (Class<Object>) ClassUtils.resolveClassName(candidate.getBeanClassName(), null);
                // The bean name is the interface's fully qualified name, and the supplier defers
                // building the proxy and its implementation until the container creates the bean.
                registry.registerBeanDefinition(type.getName(), new RootBeanDefinition(type,
                        () -> ProxyFactory.getProxy(type, new SingletonTargetSource(new FakeDBRepositoryImpl<>(
                                ResolvableType.forClass(type).as(FakeDBRepository.class).resolveGeneric(0))))));
            }
        }
    }
}
