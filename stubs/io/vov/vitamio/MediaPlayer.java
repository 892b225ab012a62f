/*
 * Stand-in for Vitamio's MediaPlayer: the native decoder is not rebuilt here. It keeps the members
 * that MyService calls and hands playback on to android.media.MediaPlayer, which, like the native
 * player, calls the completion listener after an error that the error listener leaves unhandled.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	/**
	 * Unlike Vitamio's constructor, which loads its native libraries, this stub ignores the
	 * context; all playback runs on the single android.media.MediaPlayer in player.
	 */
	public MediaPlayer(Context context) {
	}

	public void setWakeMode(Context context, int mode) {
		player.setWakeMode(context, mode);
	}

	/** android.media.MediaPlayer sizes its own buffer. */
	public void setBufferSize(long bufferSize) {
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		player.setDataSource(context, uri);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(MediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(
				new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						listener.onBufferingUpdate(MediaPlayer.this, percent);
					}
				});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(MediaPlayer.this);
			}
		});
	}
}
