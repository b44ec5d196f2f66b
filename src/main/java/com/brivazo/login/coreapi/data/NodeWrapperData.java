package com.brivazo.login.coreapi.data;

/**
 * An answer in a node flow that carries only the node data of the next step.
 */
public class NodeWrapperData {
    private NodeFramworkData nyx;

    public NodeFramworkData getNyx() {
        return nyx;
    }
}
