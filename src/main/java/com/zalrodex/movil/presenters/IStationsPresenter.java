/*
 * Contract for loading the station list for a MainActivity and then showing one station by its
 * position.
 */
package com.zalrodex.movil.presenters;

import com.zalrodex.movil.activities.MainActivity;

public interface IStationsPresenter {

    void loadStations(MainActivity mainActivity);
    /**
     * The position indexes the loaded list, so call this only after loadStations has finished.
     */
    void loadSingleStation(int position);
}
