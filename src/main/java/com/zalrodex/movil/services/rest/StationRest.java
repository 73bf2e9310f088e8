package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;
import com.zalrodex.movil.models.Station;
import com.zalrodex.movil.services.Service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StationRest extends Service implements IStationRest {

    @Override
    public List<Station> getListStation(ErrorApp error, Context context) {
        List<Station> stations = new ArrayList<>();
        String json = get(error, context, "/stations");
        if (json == null)
            return stations;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                stations.add(new Station(o.getString("id"), o.getString("name"), o.getString("urlStreaming"),
                        o.getString("userTwitter"), o.getString("userAccountTwitter"), o.getString("slogan"),
                        o.getString("state"), o.getString("imageUrl")));
            }
        } catch (JSONException e) {
            setError(error, context, ErrorType.PROBLEMA2);
            stations.clear();
        }
        return stations;
    }
}
