/*
 * Callbacks for a player start-up: a start message, then either success or an error.
 */
package com.zalrodex.movil.services.musicplayer;

/**
 * A screen that follows the player's start-up.
 */
public interface IMediaPlayerServiceClient {

    void onInitializePlayerStart(String message);

    void onInitializePlayerSuccess();

    void onError();
}
