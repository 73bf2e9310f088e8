package com.zalrodex.movil.services;

import android.content.Context;

import com.zalrodex.movil.R;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
     * PROBLEMA1: the server could not be reached; PROBLEMA2: its answer could not be read.
     */
    protected void setError(ErrorApp error, Context context, ErrorType type) {
        error.set_errorType(type);
        error.set_title("Error");
        error.set_message(context.getString(R.string.common_error_conection));
    }
}
