/*
 * Error kinds: Service sets PROBLEMA1 for a failed request and PROBLEMA2 for unreadable JSON.
 */
package com.zalrodex.movil.models;

public enum ErrorType {
    PROBLEMA1(1), PROBLEMA2(2), PROBLEMA3(3), PROBLEMA4(4);

    /**
     * The int argument is discarded, so only ordinal(), 0 to 3, gives a number.
     */
    ErrorType(int i) {

    }
}
