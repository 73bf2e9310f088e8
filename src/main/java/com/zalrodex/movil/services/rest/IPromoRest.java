/*
 * Source of the home screen promotion, with failures reported through the passed ErrorApp.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Promo;

public interface IPromoRest {
    /**
     * Never null: on a failure the error is set and the promo's resume is null.
     */
    Promo getPromo(ErrorApp error, Context context);
}
