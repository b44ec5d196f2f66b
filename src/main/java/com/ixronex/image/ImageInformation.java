package com.ixronex.image;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Cache key made of URL and width; the same URL with a different width is a different key.
 */
public class ImageInformation {
    private String url;
    private int width;

    public ImageInformation(String url, int width) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.url = url;
        this.width = width;
    }

    /*
     * 重写equals方法，必须满足三点:
     * 自反性：对任意引用值 x，x.equals(x) 的返回值一定为 true。 
     * 对称性：对任意引用值 x 和 y，当且仅当 y.equals(x) 返回值为 true 时，x.equals(y) 的返回值一定为 true。
     * 传递性：对任意引用值 x、y 和 z，如果 x.equals(y) 返回值为 true，且 y.equals(z) 返回值为 true，那么 x.equals(z) 的返回值一定为 true。 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ImageInformation))
            return false;
        final ImageInformation other = (ImageInformation) o;
        if (this.width != other.width)
            return false;
        // equals and hashCode both require url to be non-null.
        if (!this.url.equals(other.url))
            return false;
        return true;

    }

    @Override
    public int hashCode() {
        int hashCode = url.hashCode();
        // Uses the same two fields as equals, so equal keys always hash alike.
        hashCode = 31 * hashCode + width;
        return hashCode;
    }
}
