/*
 * The five callbacks a ModelWebView dispatches: load finished, the ready, close and quit events,
 * and any other event.
 */
package com.galvenor.appgratis.core.webview;

/**
 * Receives what a ModelWebView's model does.
 */
public interface ModelWebViewListener {

    void onModelLoaded();

    void onModelReady();

    void onModelClose();

    void onModelQuit();

    void onEvent(ModelWebviewEvent event);
}
