/*
 * Stand-in for Vitamio's MediaPlayer: the native decoder is not rebuilt here. It keeps the members
 * that MyService calls and hands playback on to android.media.MediaPlayer. As the native player
 * does, a failure to prepare reaches the error listener instead of throwing, and an error that the
 * listener leaves unhandled ends in the completion listener.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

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
	private OnErrorListener errorListener;
	private OnCompletionListener completionListener;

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
		try {
			player.prepareAsync();
		} catch (IllegalStateException e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (errorListener == null
							|| !errorListener.onError(MediaPlayer.this,
									android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
						if (completionListener != null) {
							completionListener.onCompletion(MediaPlayer.this);
						}
					}
				}
			});
		}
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

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return errorListener.onError(MediaPlayer.this, what, extra);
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

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				completionListener.onCompletion(MediaPlayer.this);
			}
		});
	}
}
