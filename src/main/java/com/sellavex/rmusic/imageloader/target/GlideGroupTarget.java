/*
 * Lets Glide load an image into a ViewGroup by showing each drawable it receives as the group's
 * background. Placeholder, error and cleared states set the background directly. A finished
 * resource is handed to the subclass's setResource, so each subclass decides how a loaded value of
 * type Z is shown.
 */
package com.sellavex.rmusic.imageloader.target;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public abstract class GlideGroupTarget<Z> extends ViewTarget<ViewGroup, Z> implements GlideAnimation.ViewAdapter {

    public GlideGroupTarget(ViewGroup view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        // Reading and writing the background here lets a GlideAnimation read and replace what the
        // group currently shows.
        return view.getBackground();
    }


    @Override
    public void setDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }
    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setBackground(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setBackground(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setBackground(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        setResource(resource);
    }

    /**
     * Sets the current resource on the view backed by this class.
     *
     * @param resource The resource to display.
     */
    protected abstract void setResource(Z resource);
}
