/*
 * Loads the station list from the stations path, mapping each JSON object to a Station from eight
 * named string fields.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Station;
import com.zalrodex.movil.services.Service;

import java.util.List;

public class StationRest extends Service implements IStationRest {

    @Override
    public List<Station> getListStation(ErrorApp error, Context context) {
        // The fields are passed by position, so their order must match Station's constructor.
        return getList(error, context, "/stations", o -> new Station(o.getString("id"), o.getString("name"),
                o.getString("urlStreaming"), o.getString("userTwitter"), o.getString("userAccountTwitter"),
                o.getString("slogan"), o.getString("state"), o.getString("imageUrl")));
    }
}
