package com.dratetor.router.utils;

/** A component that a lookup asked for is not registered */
public class NotFoundComponentException extends RuntimeException {
    public NotFoundComponentException(String message) {
        super(message);
    }
}
