package com.mivetix.iride.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;

/**
 * Socket factory for HTTPS connections. Its sockets come from a TLS context
 * that validates servers through {@link PinnedTrustManager}, host name included.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    /**
     * The SSL context, created on first use.
     */
    private SSLContext sslContext = null;

    /**
     * Create the SSLContext that will be used with the sockets that this factory creates.
     * @return the SSLContext object
     *
     * @throws IOException if there is an error
     */
    private static SSLContext createSslContext() throws IOException {
        // Any failure while building the context, including a missing "TLS" provider, surfaces as
        // an IOException that keeps only the original message.
        try
        {
            SSLContext ctx = null;
            String sslVersion = "TLS";
            ctx = SSLContext.getInstance(sslVersion);

            // Only one trust manager is installed, so every server chain passes through the
            // sorting in PinnedTrustManager before the platform check.
            TrustManager[] trustManagers = new TrustManager[] { new PinnedTrustManager(null) };

            // Null key managers mean no client certificate is offered; null randomness leaves the
            // choice to the provider.
            ctx.init( null, trustManagers, null);
            return ctx;
        }
        catch(Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * @return An SSLContext available for initiating SSLSockets.
     *
     * @throws IOException if there is an error
     */
    private SSLContext getSslContext() throws IOException {
        // The context is built lazily and then reused by every socket this factory creates; the
        // check is not synchronized.
        if (this.sslContext == null) {
            this.sslContext = TlsSocketFactory.createSslContext();
        }
        return this.sslContext;
    }

    /**
     * Connects the socket to the remote address:port without a timeout, binding
     * it to the local address first when one is given.
     *
     * @see SocketFactory#connectSocket(Socket, String, int, InetAddress, int, HttpParams)
     */
    @Override
    public Socket connectSocket(final Socket sock, final String host,
            final int port, final InetAddress localAddress, final int localPort,
            final HttpParams params) throws IOException {

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A caller-supplied socket must already be an SSLSocket, or the cast throws
        // ClassCastException.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive port is given; a negative port
        // with an address binds to any port, as 0.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            int port2boundport = (localPort < 0) ? 0 : localPort; // indicates
                                                                  // "any"
            InetSocketAddress localSocketAddress = new InetSocketAddress(
                    localAddress, port2boundport);
            sslsock.bind(localSocketAddress);
        }

        // 0 for no timeout
        sslsock.connect(remoteAddress, 0);

        // set timeout on the socket itself to 0
        sslsock.setSoTimeout(0);

        // The returned socket may be the same instance that was passed in.
        return sslsock;
    }

    /**
     * @see SocketFactory#createSocket()
     * @return A new instance of an SSLSocket with the socket that this factory creates.
     *
     * @throws IOException if there is an error
     */
    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; connectSocket binds and connects it later.
        return checkingHostName(getSslContext().getSocketFactory().createSocket());
    }

    /**
     * Has the socket's handshake also check that the server's certificate is issued for the host
     * name the socket is connected to.
     */
    private static Socket checkingHostName(Socket socket) {
        SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        ((SSLSocket) socket).setSSLParameters(parameters);
        return socket;
    }

    /**
     * Checks whether a socket connection is secure. This factory creates
     * connections that are always secure (layered over SSL/TLS).
     *
     * @see SocketFactory#isSecure(Socket)
     *
     * @param sock the connected socket
     *
     * @return <code>true</code>
     */
    @Override
    public boolean isSecure(Socket sock) {
        // Always true, whatever socket is passed, since every socket here is layered over TLS.
        return true;
    }

    /**
     * @see LayeredSocketFactory#createSocket(Socket,String,int,boolean)
     *
     * @param socket the existing socket
     * @param host the server host
     * @param port the server port
     * @param autoClose whether closing the new socket closes the existing one
     * @return the socket
     *
     * @throws IOException if there is an error
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected plain socket, for example one opened through a
        // proxy.
        return checkingHostName(getSslContext().getSocketFactory().createSocket(socket,host,port,autoClose));
    }

    /**
     * All instances are interchangeable, so any two factories compare equal; an exact class match
     * excludes subclasses.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && object.getClass().equals(TlsSocketFactory.class);
    }

    @Override
    public int hashCode() {
        // Matches equals: every instance shares the hash code of the class.
        return TlsSocketFactory.class.hashCode();
    }

}
