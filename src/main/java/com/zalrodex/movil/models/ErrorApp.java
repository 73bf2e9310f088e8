/*
 * Describes one error with a title, a message and an ErrorType. All three start null, and the
 * presenters treat a null type as no error.
 */
package com.zalrodex.movil.models;

public class ErrorApp {

    private String _title;
    private ErrorType _errorType;

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public ErrorType get_errorType() {
        return _errorType;
    }

    public void set_errorType(ErrorType _errorType) {
        this._errorType = _errorType;
    }

    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }

    private String _message;

}
