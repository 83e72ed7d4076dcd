/*
 * A subclass of FakeDBException that only passes its message to the parent constructor.
 */
package io.github.garrevio.fakedb.exception;

public class FakeDBEntityNotFoundException extends FakeDBException {

    public FakeDBEntityNotFoundException(String message) {
        super(message);
    }
}
