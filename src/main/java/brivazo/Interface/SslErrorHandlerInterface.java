package brivazo.Interface;

/**
 * Settles a request that hit an SSL error.
 */
public interface SslErrorHandlerInterface {

    void cancel();

    void proceed();
}
