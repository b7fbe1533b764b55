/*
 * Collects the result of one network request from three callbacks and serves it to callers through
 * IConnection methods that block until data arrives. onHeaders fills the status code, message and
 * headers and releases headersLatch; onResponse stores the session and releases responseLatch;
 * onFinished records the final code, message and statistics and releases both, so waiters return
 * even when no headers or session were delivered. Each blocking getter waits at most the request
 * timeout plus one second, and close cancels the pending future.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResponseHolder extends IConnection.Stub implements NetworkCallbacks.FinishListener, NetworkCallbacks.ResponseListener, NetworkCallbacks.HeadersListener {
    /**
     * Each latch starts at 1 and opens once; later countDown calls change nothing, so after the
     * first release the getters return at once.
     */
    private CountDownLatch headersLatch = new CountDownLatch(1);
    private CountDownLatch responseLatch = new CountDownLatch(1);
    private SessionImpl response;
    private Map<String, List<String>> headers;
    public NetworkStatistics body;
    private String errorMessage;
    private int errorCode;
    private RequestSettings settings;
    public IParcelableFuture future;

    public ResponseHolder(RequestSettings settings) {
        this.settings = settings;
    }

    private static RemoteException createRemoteException(String message) {
        RemoteException ex;
        // The message constructor of RemoteException needs API 15, so older versions get one
        // without a message.
        if (Build.VERSION.SDK_INT >= 15) {
            ex = new RemoteException(message);
        } else {
            ex = new RemoteException();
        }
        return ex;
    }

    // Waits one second longer than the request timeout; cancels the request on timeout
    private void awaitLatch(CountDownLatch latch) throws RemoteException {
        boolean result;
        try {
            long timeout = settings.getTimeout();
            // For example, a 20000 ms timeout gives a 21000 ms wait; if it runs out, the future is
            // cancelled and the getter throws.
            result = latch.await(timeout + 1000, TimeUnit.MILLISECONDS);
            if (!result) {
                if (future != null) {
                    future.cancel(true);
                }
                throw createRemoteException("wait time out");
            }
        } catch (InterruptedException e) {
            throw createRemoteException("thread interrupt");
        }
    }

    @Override
    public final ISession getSession() throws RemoteException {
        awaitLatch(responseLatch);
        return response;
    }

    @Override
    public final void onFinished(NetworkEvents.FinishEvent result) {
        errorCode = result.getCode();
        String msg = result.getMessage();
        // A null message from the event is replaced by the text ErrorConstant gives for the code.
        String errorMsg = msg != null ? msg : ErrorConstant.getErrMsg(errorCode);

        errorMessage = errorMsg;
        NetworkStatistics statistics = result.getStatistics();

        body = statistics;
        SessionImpl response = this.response;
        if (response != null) {
            // markFinished runs before the latches open, so a caller woken in getSession gets a
            // session already marked finished.
            response.markFinished();
        }
        responseLatch.countDown();
        headersLatch.countDown();
    }

    @Override
    public final void onResponse(ISession res) {
        response = (SessionImpl) res;
        responseLatch.countDown();
    }

    @Override
    public final boolean onHeaders(int code, Map<String, List<String>> responseHeaders) {
        errorCode = code;
        errorMessage = ErrorConstant.getErrMsg(errorCode);
        headers = responseHeaders;
        headersLatch.countDown();
        return false;
    }

    @Override
    public final int getState() throws RemoteException {
        awaitLatch(headersLatch);
        return errorCode;
    }

    @Override
    public final NetworkStatistics getStatistics() {
        // Does not wait: it stays null until onFinished has run.
        return body;
    }

    @Override
    public final String getProtocol() throws RemoteException {
        awaitLatch(headersLatch);
        return errorMessage;
    }

    @Override
    public final void close() {
        IParcelableFuture future = this.future;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public final Map<String, List<String>> getHeaders() throws RemoteException {
        awaitLatch(headersLatch);
        return headers;
    }
}
