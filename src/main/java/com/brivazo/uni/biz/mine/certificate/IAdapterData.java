/*
 * Read-only source of an image count and per-index small and big image URLs.
 */
package com.brivazo.uni.biz.mine.certificate;

public interface IAdapterData {

    int getSize();

    String showSmallImgUrl(int index);

    String showBigImgUrl(int index);

}
