/*
 * Plays a local video file with a MediaPlayer drawn on this SurfaceView, and forwards prepare,
 * start, completion and error events to a RewardListener. The surface and the player may appear in
 * either order. play attaches a surface that already exists, and surfaceCreated attaches the
 * surface to a player created earlier. The listener and the looping flag must be set before play,
 * which reads them. releasePlayer ends playback and turns the other controls into no-ops.
 */
package com.ma.ninerewardsdk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ma.ninerewardsdk.listener.RewardListener;

import java.io.IOException;

/**
 * 基于 MediaPlayer 的视频播放控件
 */
public class MaVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private RewardListener listener;
    private boolean looping;

    public MaVideoView(Context context) {
        this(context, null);
    }

    public MaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * 播放视频文件，从 position（毫秒）开始
     */
    public void play(String path, int position) {
        // Starting again drops any earlier player, so only one plays at a time.
        releasePlayer();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            listener.OnPrepareListener();
            // The seek waits for prepare because a MediaPlayer may only seek once prepared.
            // Position 0 starts from the beginning.
            mp.seekTo(position);
            mp.start();
            listener.OnStartListener();
        });
        player.setOnCompletionListener(mp -> listener.OnCompletionListener());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.OnErrorListener();
            // Returning true marks the error as handled, so MediaPlayer does not also report
            // completion.
            return true;
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            listener.OnErrorListener();
        }
    }

    public int getPosition() {
        // After release this reports 0, not the last position.
        return player != null ? player.getCurrentPosition() : 0;
    }

    /** 继续播放暂停的视频 */
    public void onRestart() {
        if (player != null) {
            // Resumes from where pause left the player.
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            // Detaching the display stops the player from drawing into a surface that no longer
            // exists. The player itself keeps running.
            player.setDisplay(null);
        }
    }
}
