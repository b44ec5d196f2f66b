package com.brivazo.login.coreapi.data;

/**
 * A login answer inside a node flow, with the node data of the next step.
 */
public class NodeLoginData extends LoginData {
    private NodeFramworkData nyx;

    public NodeFramworkData getNyx() {
        return nyx;
    }
}
