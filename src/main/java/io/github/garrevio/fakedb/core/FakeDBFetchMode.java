/*
 * The two fetch modes taken by the findAll and findById overloads of FakeDBRepository.
 */
package io.github.garrevio.fakedb.core;

public enum FakeDBFetchMode {
    RAW,
    RESOLVE_REFERENCES;
}
