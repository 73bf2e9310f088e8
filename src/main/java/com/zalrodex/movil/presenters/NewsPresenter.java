package com.zalrodex.movil.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zalrodex.movil.activities.AsyncTaskListenerNews;
import com.zalrodex.movil.activities.NewsActivity;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Notice;
import com.zalrodex.movil.services.rest.INewsRest;
import com.zalrodex.movil.views.INewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuando un metodo, la clase que la contiene toma el nombre de presenter y pasa a ser un delegate de la vista,
 * de tal manera que con esto realiza el trabajo duro como por ejemplo, interactuar con el DAO.
 */
public class NewsPresenter implements  INewsPresenter {

    INewsView _view;
    INewsRest _iNewsRest;
    List<Notice> _news;
    ErrorApp _error;
    Context _applicationContext;

    public NewsPresenter(INewsView view, INewsRest newsRest, Context applicationContext) {
        this._view = view;
        this._news = new ArrayList<>();
        this._iNewsRest = newsRest;
        this._applicationContext = applicationContext;
    }

    @Override
    public void loadNotice(int position) {
        _view.showNotice(_news.get(position));
    }

    @Override
    public void loadNews(NewsActivity _newsActivity, String stationId) {
        // A fresh ErrorApp for each load, so an error from an earlier load is not reported again.
        this._error = new ErrorApp();
        LoadNewsImpl loadingNews = new LoadNewsImpl(_newsActivity, stationId);
        // execute() returns at once. The list passed to showNews next is the one held before this
        // load, and the new results reach the activity through the callback.
        loadingNews.execute();
        _view.showNews(_news);
    }

    class LoadNewsImpl extends AsyncTask<String, String, String> {

        private AsyncTaskListenerNews callback;
        private String _idStation;
        private Activity activity;

        /**
         * The activity must implement AsyncTaskListenerNews, or the cast throws ClassCastException
         * when the task is created.
         */
        public LoadNewsImpl(Activity act, String idStation) {
            super();
            this.activity = act;
            this._idStation = idStation;

            //Agregamos el listener al Async task para poder devolver el mensaje al hilo principal (UI)
            this.callback = (AsyncTaskListenerNews) act;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _view.showProgressDialog("Cargando el listado de noticias...");
        }

        @Override
        protected String doInBackground(String... args) {
            //Cargar todas las noticias activas para ser mostradas
            // This runs off the UI thread. The REST call receives _error, and onPostExecute checks
            // its error type afterwards.
            _news = _iNewsRest.getListNews(_error, _applicationContext, _idStation);
            return null;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the dialog is dismissed and the error is
            // shown there. The callback still runs after an error, with whatever list the REST
            // call returned.
            _view.dismiss();

            if(_error.get_errorType() != null)
                _view.showError(_error);

            //Devolviendo el mensaje a la tarea Async
            callback.onTaskComplete(_news);


        }

    }

}
