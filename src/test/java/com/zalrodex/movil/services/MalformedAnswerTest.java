package com.zalrodex.movil.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zalrodex.movil.R;
import com.zalrodex.movil.host.Host;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.ErrorType;
import com.zalrodex.movil.services.rest.NewsRest;
import com.zalrodex.movil.services.rest.PromoRest;
import com.zalrodex.movil.services.rest.StationRest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MalformedAnswerTest {

    @Test
    public void aMalformedAnswerSetsTheErrorAndGivesWhatTheCallersCopeWith() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Host.PORT), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>not json</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ErrorApp stationsError = new ErrorApp();
            assertTrue(new StationRest().getListStation(stationsError, context).isEmpty());
            assertEquals(ErrorType.PROBLEMA2, stationsError.get_errorType());
            assertEquals(context.getString(R.string.common_error_conection), stationsError.get_message());

            ErrorApp promoError = new ErrorApp();
            assertNull(new PromoRest().getPromo(promoError, context).get_resume());
            assertEquals(ErrorType.PROBLEMA2, promoError.get_errorType());

            ErrorApp newsError = new ErrorApp();
            assertTrue(new NewsRest().getListNews(newsError, context, "1").isEmpty());
            assertEquals(ErrorType.PROBLEMA2, newsError.get_errorType());
        } finally {
            server.stop(0);
        }
    }
}
