package com.brivazo.login.coreapi.data;

/**
 * The answer of a checked registration SMS code: the token for the next step, a confirmation
 * when status is 1, and the node data of the registration flow.
 */
public class VirifyCapthcaData extends AlertData {
    private NodeFramworkData nyx;

    public NodeFramworkData getNyx() {
        return nyx;
    }
}
