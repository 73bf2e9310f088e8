package com.zalrodex.movil.services.rest;

import android.content.Context;
import android.net.Uri;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;
import com.zalrodex.movil.models.Notice;
import com.zalrodex.movil.services.Service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsRest extends Service implements INewsRest {

    @Override
    public List<Notice> getListNews(ErrorApp error, Context context, String stationId) {
        List<Notice> news = new ArrayList<>();
        String json = get(error, context, "/news/" + Uri.encode(stationId));
        if (json == null)
            return news;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                news.add(new Notice(o.getString("id"), o.getString("title"), o.getString("resume"),
                        o.getString("content"), o.getString("publishDate"), o.getString("urlListImage"),
                        o.getString("urlContentImage")));
            }
        } catch (JSONException e) {
            setError(error, context, ErrorType.PROBLEMA2);
            news.clear();
        }
        return news;
    }
}
