/*
 * Exercises HttpTask and HttpRequestTask against an in-process HttpServer on a free loopback port.
 * The server records each request as one string into received: the method, URI and Content-Type,
 * then a newline and the raw body. The tests inspect that string after runSync returns. Every path
 * gets 200 with the JSON {"code":0}, except /missing, which gets 404 with the same body, so
 * success handling and error-status handling can be told apart. Result records which listener
 * callback fired.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpTaskTest {
    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound once
        // the server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Copies the body byte by byte until -1 so the recorded string holds it exactly,
            // including the CRLFs of multipart parts.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            byte[] reply = "{\"code\":0}".getBytes("UTF-8");
            // Sends the reply length as a fixed Content-Length, and sends the same body on a 404.
            exchange.sendResponseHeaders(code, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Keeps the task from onSuccess and the error from onFailure. A field left null means that
     * callback never fired.
     */
    private static final class Result implements HttpTask.ResponseListener {
        HttpTask succeeded;
        HttpError error;

        @Override
        public void onSuccess(HttpTask task) {
            succeeded = task;
        }

        @Override
        public void onFailure(HttpTask task, HttpError error) {
            this.error = error;
        }
    }

    @Test
    public void postSendsBodyAndHeadersAndReadsTheJsonReply() throws Exception {
        HttpTask task = new HttpTask(base + "/user/login", HttpConstants.HttpMethod.POST);
        task.addHeader("X-Version", "1");
        // Adds the same header twice. The test asserts nothing about which value is sent, only
        // that the request succeeds.
        task.addHeader("X-Version", "2");
        task.setBody("{\"steps\":3}");
        Result result = new Result();
        task.setResponseListener(result);
        task.runSync();

        assertEquals(task, result.succeeded);
        assertTrue(task.isSuccess());
        assertEquals(0, task.getJson().getInt("code"));
        // Passing the recorded request as the message shows the whole request if the prefix check
        // fails.
        assertTrue(received.get(0), received.get(0).startsWith("POST /user/login"));
        assertTrue(received.get(0).endsWith("{\"steps\":3}"));
    }

    @Test
    public void formPartsGoOutAsMultipartFields() throws Exception {
        HttpTask task = new HttpTask(base + "/upload", HttpConstants.HttpMethod.POST);
        UploadPart part = new UploadPart();
        part.name = "nick";
        part.fileName = "walker";
        // The part has a name and a fileName but no file. The assertion below shows the fileName
        // text going out as the field's value.
        task.request.uploadParts.add(part);
        task.runSync();

        String request = received.get(0);
        assertTrue(request, request.contains("multipart/form-data; boundary="));
        assertTrue(request, request.contains("Content-Disposition: form-data; name=\"nick\"\r\n\r\nwalker"));
    }

    @Test
    public void badUrlAndErrorStatusFailWithTheirCodes() {
        Result bad = new Result();
        new HttpTask("not a url").setResponseListener(bad).runSync();
        // A string that is not a URL fails with -103 before any request reaches the server.
        assertEquals(-103, bad.error.errorCode);

        Result missing = new Result();
        HttpTask task = new HttpTask(base + "/missing").setResponseListener(missing);
        task.runSync();
        // The task keeps the real status of 404, while the listener receives the generic error
        // code -1.
        assertEquals(404, task.statusCode);
        assertEquals(-1, missing.error.errorCode);
    }

    @Test
    public void anErrorStatusKeepsTheFileAlreadyDownloaded() throws Exception {
        File file = File.createTempFile("download", ".part");
        file.deleteOnExit();
        Files.write(file.toPath(), "first half".getBytes("UTF-8"));
        Result missing = new Result();
        // The file already holds content before the request. After the 404 it still reads "first
        // half", so an error reply neither truncates nor overwrites it.
        new HttpTask(base + "/missing").setDownloadFile(file).setResponseListener(missing).runSync();
        assertEquals(-1, missing.error.errorCode);
        assertEquals("first half", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void requestTaskDoesNotReportAnErrorStatusAsAResponse() throws Exception {
        final CountDownLatch responded = new CountDownLatch(1);
        HttpRequestTask task = new HttpRequestTask(null, "s") {
            @Override
            public boolean onResponse(int responseCode, byte[] data) {
                responded.countDown();
                return true;
            }
        };
        task.url = base + "/missing";
        task.start(0, null);
        // No countdown within three seconds, with exactly one request recorded, shows the 404 was
        // sent once and never delivered to onResponse.
        assertFalse(responded.await(3, TimeUnit.SECONDS));
        assertEquals(1, received.size());
    }
}
