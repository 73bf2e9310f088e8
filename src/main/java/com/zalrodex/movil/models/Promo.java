/*
 * A mutable holder for one HTML string; the no-argument constructor is what the loaders return
 * after a failure.
 */
package com.zalrodex.movil.models;

/**
 * The promotion shown above the station list. The resume is HTML, or null when none was loaded.
 */
public class Promo {

    private String _resume;

    public Promo() {
    }

    public Promo(String resume) {
        this._resume = resume;
    }

    public String get_resume() {
        return _resume;
    }

    public void set_resume(String _resume) {
        this._resume = _resume;
    }
}
