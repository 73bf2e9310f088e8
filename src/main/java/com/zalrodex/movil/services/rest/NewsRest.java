/*
 * Loads one station's news, mapping each JSON object to a Notice built from seven named string
 * fields.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;
import android.net.Uri;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Notice;
import com.zalrodex.movil.services.Service;

import java.util.List;

public class NewsRest extends Service implements INewsRest {

    @Override
    public List<Notice> getListNews(ErrorApp error, Context context, String stationId) {
        // Uri.encode keeps the id a single path segment; an id such as a/b is sent as a%2Fb.
        return getList(error, context, "/news/" + Uri.encode(stationId), o -> new Notice(o.getString("id"),
                o.getString("title"), o.getString("resume"), o.getString("content"), o.getString("publishDate"),
                o.getString("urlListImage"), o.getString("urlContentImage")));
    }
}
