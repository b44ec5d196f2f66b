package brivazo.Interface;

/**
 * Maps a page address before it is loaded (debug proxy and virtual host).
 */
public interface MGWebViewDebugClientInterface {

    String getMapUrl(String url);
}
