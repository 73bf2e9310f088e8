package com.zalrodex.movil.presenters;

import com.zalrodex.movil.activities.NewsActivity;

/**
 * Cuando un metodo, la clase que la contiene toma el nombre de presenter y pasa a ser un delegate de la vista,
 * de tal manera que con esto realiza el trabajo duro como por ejemplo, interactuar con el DAO.
 */
public interface INewsPresenter {
    /**
     * position is an index into the news list held after the last loadNews call.
     */
    void loadNotice(int position);

    void loadNews(NewsActivity news, String stationId);
}
