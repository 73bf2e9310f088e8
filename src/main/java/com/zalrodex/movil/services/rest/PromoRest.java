/*
 * Fetches the promotion JSON and returns a Promo holding its resume field, or an empty Promo on
 * any failure.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;
import com.zalrodex.movil.models.Promo;
import com.zalrodex.movil.services.Service;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoRest extends Service implements IPromoRest {

    @Override
    public Promo getPromo(ErrorApp error, Context context) {
        String json = get(error, context, "/promo");
        // A null body means the request failed; returning an empty Promo keeps the result
        // non-null.
        if (json == null)
            return new Promo();
        try {
            return new Promo(new JSONObject(json).getString("resume"));
        } catch (JSONException e) {
            // Malformed JSON or a missing resume key lands here.
            setError(error, context, ErrorType.PROBLEMA2);
            return new Promo();
        }
    }
}
