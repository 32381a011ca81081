/*
 * An unchecked exception visible only within the router package, built with or without a message.
 */
package com.lorlatra.annotation.router;

class RouterAnnotationTypeErrorException extends RuntimeException {

    public RouterAnnotationTypeErrorException() {
        super();
    }

    public RouterAnnotationTypeErrorException(String description) {
        super(description);
    }
}
