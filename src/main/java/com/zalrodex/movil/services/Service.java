package com.zalrodex.movil.services;

import android.content.Context;

import com.zalrodex.movil.R;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the REST services: the GET to the station server that the server_url setting names.
 */
public class Service {

    /**
     * Returns the body of the server's answer to path, or null after setting the error.
     */
    protected String get(ErrorApp error, Context context, String path) {
        try {
            URL url = new URL(context.getString(R.string.server_url) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                }
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            setError(error, context, ErrorType.PROBLEMA1);
            return null;
        }
    }

    /**
     * Builds one model from each object of the JSON array that the server answers to path. The list
     * is empty after a failure, which sets the error.
     */
    protected <T> List<T> getList(ErrorApp error, Context context, String path, Reader<T> reader) {
        List<T> list = new ArrayList<>();
        String json = get(error, context, path);
        if (json == null)
            return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(reader.read(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            setError(error, context, ErrorType.PROBLEMA2);
            list.clear();
        }
        return list;
    }

    protected interface Reader<T> {
        T read(JSONObject o) throws JSONException;
    }

    /**
     * PROBLEMA1: the server could not be reached; PROBLEMA2: its answer could not be read.
     */
    protected void setError(ErrorApp error, Context context, ErrorType type) {
        error.set_errorType(type);
        error.set_title("Error");
        error.set_message(context.getString(R.string.common_error_conection));
    }
}
