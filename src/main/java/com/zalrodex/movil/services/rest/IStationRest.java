/*
 * Source of the station list; failures go into the passed ErrorApp, so callers check it after the
 * call.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Station;

import java.util.List;

public interface IStationRest {
    /**
     * On a failure the error is set and the list is empty.
     */
    List<Station> getListStation(ErrorApp error, Context context);
}
