/*
 * Empty marker interface with no methods; EditImage implements it.
 */
package com.brivazo.uni.biz.mine.modelcard;

public interface IModelData {
}
