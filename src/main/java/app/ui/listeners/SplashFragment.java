package app.ui.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.torriro.travelcostcalculator.R;

import java.io.IOException;

import app.ui.base.BaseFragment;

import pl.droidsonroids.gif.GifImageView;

import pl.droidsonroids.gif.GifDrawable;

import timber.log.Timber;

/**
 * Fragment that plays the splash animation and tells the host activity when it has finished.
 */
public class SplashFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach; the callbacks below check it for null before
     * calling it.
     */
    public OnSplashFinishListener listener;

    /**
     * Attaching to a host that does not implement OnSplashFinishListener throws, so the fragment
     * cannot be used by any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Verify that the host activity implements the callback interface
        if (context instanceof OnSplashFinishListener) {
            listener = (OnSplashFinishListener) context;
        } else {
            // Activity must implement fragment's callbacks.
            throw new RuntimeException(context.toString() + " must implement OnSplashFinishListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);

        GifImageView gifImageView = rootView.findViewById(R.id.gif_iv);
        try {
            // Inflate the drawable to show in the imageview
            GifDrawable gifDrawable =  new GifDrawable( getResources(), R.raw.logo);

            // Notify the listener when the animation completes
            gifDrawable.addAnimationListener(index -> {
                // This runs when the animation completes, and only then does the host learn the
                // splash is over.
                if(listener != null) {
                    listener.onSplashFinished();
                }
            });

            // Set the number of times to loop the animation
            gifDrawable.setLoopCount(1);

            // Change the speed of playback
            gifDrawable.setSpeed(1.3f);

            // Set the animation to the imageview
            gifImageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch(IOException ex) {
            // If the GIF cannot be loaded, the host is told right away so it is never left waiting
            // on the splash.
            Timber.d(ex);
            if(listener != null) {
                listener.onSplashFinished();
            }
        }

        return(rootView);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy %s", SplashFragment.class.getSimpleName());
        super.onDestroy();
    }

    /**
     * Callback for the host when the splash animation is over.
     */
    public interface OnSplashFinishListener {

        void onSplashFinished();
    }
}
