/*
 * Shows the splash by placing full-screen views over the activity's content. showImage steps
 * through the list by re-posting itself on the main handler, then hands over to showVideo or
 * finish. Each new view replaces the previous one through show. The finished flag lets finish
 * report to the listener once, whichever of completion, error, missing asset or timeout comes
 * first.
 */
package com.quareria.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.quareria.Module;
import com.quareria.PolicySplashConfig;
import com.quareria.PolicySplashListener;
import com.quareria.SplashTypeEnum;
import com.quareria.util.Logger;
import com.quareria.util.MainHandler;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The splash over the game's screen: each image of the config's list (drawable names) for
 * imageSplashDelay ms, then, for VIDEO and ALL, the asset video for at most splashTimeout seconds.
 * When it is over the listener hears splashResult; the last picture stays until close.
 */
public class SplashModule extends Module {
    private final PolicySplashListener listener;
    private View view;
    private VideoView videoView;
    /**
     * Ensures splashResult is reported only once per run; start clears it so a new run can report
     * again.
     */
    private boolean finished;

    public SplashModule(Activity activity, PolicySplashConfig config, PolicySplashListener listener) {
        super(activity, config);
        this.listener = listener;
    }

    @Override
    public void start() {
        finished = false;
        if (config.getTypeEnum() == SplashTypeEnum.VIDEO) {
            showVideo();
        } else {
            showImage(0);
        }
    }

    private void showImage(final int index) {
        List<String> images = config.getImageList();
        // This is reached past the last image, or when there is no list. ALL moves on to the
        // video; IMAGE ends with success. For example, with two images, indexes 0 and 1 are shown
        // and index 2 ends up here.
        if (images == null || index >= images.size()) {
            if (config.getTypeEnum() == SplashTypeEnum.ALL) {
                showVideo();
            } else {
                finish(true, null);
            }
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getIdentifier returns 0 for a name with no matching drawable.
        image.setImageResource(activity.getResources().getIdentifier(images.get(index), "drawable", activity.getPackageName()));
        show(image);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage(index + 1);
            }
        }, config.getImageSplashDelay());
    }

    private void showVideo() {
        String name = config.getVideoName();
        File file = new File(activity.getCacheDir(), name);
        // VideoView plays from a path, so the asset is first copied into the cache directory; if
        // the asset cannot be opened or copied, the splash ends with failure.
        try (InputStream in = activity.getAssets().open(name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            finish(false, "no splash video " + name);
            return;
        }
        videoView = new VideoView(activity);
        // Completion, error and timeout all go through finish, so the first to arrive is reported
        // and the others are ignored.
        videoView.setOnCompletionListener(mp -> finish(true, null));
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish(false, "splash video error " + what);
            return true;
        });
        videoView.setVideoPath(file.getPath());
        show(videoView);
        videoView.start();
        // The timeout stays queued after the video completes; by then finish has already run, so
        // the late call does nothing.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(false, "splash video timeout");
            }
        }, config.getSplashTimeout() * 1000L);
    }

    private void show(View next) {
        // Removes the previous view before adding the next, so only one splash view is on screen.
        close();
        view = next;
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void finish(boolean status, String errMsg) {
        if (finished) {
            return;
        }
        finished = true;
        Logger.d("splash finished", status + " " + errMsg);
        listener.splashResult(status, errMsg);
    }

    /** Takes the splash off the screen */
    public void close() {
        // Detaches the view only while it still has a parent, so a second call does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        // The video is not restarted once the splash has finished, so coming back does not replay
        // a video that already ended or timed out.
        if (videoView != null && !finished) {
            videoView.start();
        }
    }
}
