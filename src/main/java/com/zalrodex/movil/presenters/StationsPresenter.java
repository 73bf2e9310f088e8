package com.zalrodex.movil.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zalrodex.movil.activities.AsyncTaskListenerStation;
import com.zalrodex.movil.activities.MainActivity;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Promo;
import com.zalrodex.movil.models.Station;
import com.zalrodex.movil.services.rest.IPromoRest;
import com.zalrodex.movil.services.rest.IStationRest;
import com.zalrodex.movil.views.IStationsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuando un metodo, la clase que la contiene toma el nombre de presenter y pasa a ser un delegate de la vista,
 * de tal manera que con esto realiza el trabajo duro como por ejemplo, interactuar con el DAO.
 */
public class StationsPresenter implements IStationsPresenter {

    IStationsView _view;
    IStationRest _stationRest;
    IPromoRest _promoRest;
    List<Station> _stations;
    ErrorApp _error;
    Promo _promo;
    Context _applicationContext;

    public StationsPresenter(IStationsView view, IStationRest stationRest, IPromoRest promoRest, Context applicationContext) {
        this._view = view;
        this._stations = new ArrayList<>();
        this._stationRest = stationRest;
        this._promoRest = promoRest;
        this._applicationContext = applicationContext;
    }

    @Override
    public void loadStations(MainActivity mainActivity) {
        // A new ErrorApp for each load, so an earlier failure is not reported again.
        this._error = new ErrorApp();
        LoadStationImpl loadingStations = new LoadStationImpl(mainActivity);
        loadingStations.execute();
    }

    @Override
    public void loadSingleStation(int position) {
        _view.showSingleStation(_stations.get(position));
    }


    class LoadStationImpl extends AsyncTask<String, String, String> {

        private AsyncTaskListenerStation callback;
        private Activity activity;

        /**
         * The activity must implement AsyncTaskListenerStation, or the cast throws
         * ClassCastException when the task is created.
         */
        public LoadStationImpl(Activity act) {
            super();
            this.activity = act;

            //Agregamos el listener al Async task para poder devolver el mensaje al hilo principal (UI)
            this.callback = (AsyncTaskListenerStation) act;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog
            // appears before the network calls start.
            super.onPreExecute();
            //Cargando todas las estaciones de radio para ser mostradas
            _view.showProgressDialog("Cargando las emisoras...");
        }

        @Override
        protected String doInBackground(String... args) {
            // Both calls receive the same ErrorApp instance, and onPostExecute reads it once for
            // both of them.
            _stations = _stationRest.getListStation(_error, _applicationContext);
            _promo = _promoRest.getPromo(_error, _applicationContext);
            return null;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            _view.dismiss();

            //Verificar si existe un error en la operacion
            if(_error.get_errorType() != null)
                _view.showError(_error);


            // This reuses the same ErrorApp, so this title and message replace any set by the REST
            // calls. The callback below still runs afterwards, so the activity must cope with an
            // empty or null station list.
            if (_stations == null || _stations.size() == 0) {
                _error.set_title("Lo sentimos");
                _error.set_message("En este momento presentamos problemas en nuestros servidores, muy pronto estaremos en linea.");
                _view.showError(_error);
            }

            //Devolviendo el mensaje a la tarea Async
            callback.onTaskComplete(_stations, _promo);

        }

    }
}
