package com.brivazo.videoplayer;

/**
 * A part of a video view's interface (cover, progress, controls...): attached to the view's
 * context, told of every video event, detached when removed.
 */
public interface IComponent {
    void onAttach(IContext videoContext);

    void onDetach();

    void onEvent(IVideo.Event event, Object... args);
}
