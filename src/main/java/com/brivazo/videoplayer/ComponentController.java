package com.brivazo.videoplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a video view's components: attaches them to the view's context (those added before the
 * context is known, once it is), detaches removed ones, and hands every video event to each in
 * the order they were added.
 */
public class ComponentController {
    private final List<IComponent> mComponents = new ArrayList<IComponent>();
    private IContext mContext;

    public void dispatchAttach(IContext context) {
        mContext = context;
        for (IComponent component : new ArrayList<IComponent>(mComponents)) {
            component.onAttach(context);
        }
    }

    public void addComponent(IComponent... components) {
        if (components == null) {
            return;
        }
        for (IComponent component : components) {
            if (component != null && !mComponents.contains(component)) {
                mComponents.add(component);
                if (mContext != null) {
                    component.onAttach(mContext);
                }
            }
        }
    }

    public void removeComponent(IComponent... components) {
        if (components == null) {
            return;
        }
        for (IComponent component : components) {
            if (component != null && mComponents.remove(component)) {
                component.onDetach();
            }
        }
    }

    public void dispatchEvent(IVideo.Event event, Object... args) {
        for (IComponent component : new ArrayList<IComponent>(mComponents)) {
            component.onEvent(event, args);
        }
    }
}
