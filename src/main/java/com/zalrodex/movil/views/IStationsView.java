/*
 * Lets the stations presenter show the loaded list, open one station, and report progress or
 * errors without knowing the activity.
 */
package com.zalrodex.movil.views;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Station;

import java.util.List;

/**
 * The home screen as the stations presenter sees it.
 */
public interface IStationsView {

    void showStations(List<Station> stations);

    void showSingleStation(Station station);

    void showProgressDialog(String message);

    void dismiss();

    void showError(ErrorApp error);
}
