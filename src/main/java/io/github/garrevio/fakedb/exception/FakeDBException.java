package io.github.garrevio.fakedb.exception;

/**
 * Unchecked base of fakedb's errors, carrying only a message.
 */
public class FakeDBException extends RuntimeException {

    public FakeDBException(String message) {
        super(message);
    }
}
