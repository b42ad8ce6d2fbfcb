/*
 * Serves HTTPS requests on a loopback port for tests, one connection at a time. The constructor
 * loads the server key, binds a free port, points the process-wide proxy and trust properties at
 * that port and starts a daemon thread running run, so constructing the object is all a test needs
 * to do. The test reads requests afterwards and may change response between calls, since each
 * reply reads it afresh.
 */
package com.elsarix.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The token endpoint on loopback for getToken. The JVM settings point HTTPS at it as a proxy
 * (https.proxyHost/Port) and trust its certificate for www.googleapis.com (javax.net.ssl.trustStore,
 * the test keystore loopback-tls.p12), so the request never reaches the network. It accepts the
 * CONNECT tunnel, ends TLS, records each request body and answers with the JSON it holds.
 */
public class LoopbackTokenServer implements Runnable
{
    /**
     * Set by the test thread and read by the server thread for every reply, hence volatile.
     */
    public volatile String response;
    /**
     * Filled by the server thread while the test reads it; iterating over it still needs a lock on
     * the list.
     */
    public final List<String> requests = Collections.synchronizedList( new ArrayList<>() );
    private final ServerSocket _server;
    private final SSLContext _tls;


    public LoopbackTokenServer( String response ) throws Exception
    {
        this.response = response;
        String keystore = getClass().getResource( "/loopback-tls.p12" ).getPath();
        KeyStore keys = KeyStore.getInstance( "PKCS12" );
        keys.load( getClass().getResourceAsStream( "/loopback-tls.p12" ), "changeit".toCharArray() );
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
        keyManagers.init( keys, "changeit".toCharArray() );
        _tls = SSLContext.getInstance( "TLS" );
        _tls.init( keyManagers.getKeyManagers(), null, null );
        // Port 0 lets the system pick a free port, which the proxy setting below then reads back.
        _server = new ServerSocket( 0, 10, InetAddress.getLoopbackAddress() );
        // These properties are process-wide, and the default SSL context reads the trust store
        // once when it is first built, so this must run before the first HTTPS call.
        System.setProperty( "https.proxyHost", "127.0.0.1" );
        System.setProperty( "https.proxyPort", String.valueOf( _server.getLocalPort() ) );
        System.setProperty( "javax.net.ssl.trustStore", keystore );
        System.setProperty( "javax.net.ssl.trustStorePassword", "changeit" );
        Thread thread = new Thread( this, "loopback-token-server" );
        // Daemon, so the endless accept loop never holds the JVM open.
        thread.setDaemon( true );
        thread.start();
    }


    @Override
    public void run()
    {
        while (true)
        {
            try (Socket tunnel = _server.accept())
            {
                BufferedReader connect = new BufferedReader( new InputStreamReader( tunnel.getInputStream(), StandardCharsets.ISO_8859_1 ) );
                String line;
                // Drains the CONNECT line and its headers up to the blank line; the requested host
                // is not checked.
                while ((line = connect.readLine()) != null && !line.isEmpty()) { }
                tunnel.getOutputStream().write( "HTTP/1.1 200 Connection established\r\n\r\n".getBytes( StandardCharsets.ISO_8859_1 ) );
                SSLSocket socket = (SSLSocket) _tls.getSocketFactory().createSocket( tunnel, "127.0.0.1", tunnel.getPort(), true );
                socket.setUseClientMode( false );
                BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream(), StandardCharsets.UTF_8 ) );
                int length = 0;
                while ((line = in.readLine()) != null && !line.isEmpty())
                {
                    // 15 is the length of "content-length:", so "Content-Length: 42" gives 42.
                    if (line.toLowerCase().startsWith( "content-length:" )) length = Integer.parseInt( line.substring( 15 ).trim() );
                }
                char[] body = new char[length];
                for (int read = 0; read < length; ) read += in.read( body, read, length - read );
                requests.add( new String( body ) );
                byte[] json = response.getBytes( StandardCharsets.UTF_8 );
                OutputStream out = socket.getOutputStream();
                out.write( ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + json.length + "\r\nConnection: close\r\n\r\n").getBytes( StandardCharsets.ISO_8859_1 ) );
                out.write( json );
                out.flush();
                socket.close();
            }
            catch (Exception e)
            {
                // A closed server socket ends the thread; other errors are printed and the loop
                // serves the next connection.
                if (_server.isClosed()) return;
                e.printStackTrace();
            }
        }
    }
}
