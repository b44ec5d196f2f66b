/*
 * Supplies the string label that IRequest inherits through this interface.
 */
package com.brivazo.uni.basebiz.network.framework.zcccryptex.net;

public interface IRequestLabel {
    /**
     * 每个接口的label应该唯一
     * @return
     */
    String getLabel();
}
