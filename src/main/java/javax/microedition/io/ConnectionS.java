/*
 * Wraps a java.net.Socket as a SocketConnection. Input is read straight from the socket's stream.
 * Output goes through one Send object, built around a ByteArrayOutputStream and the socket. Both
 * output openers create that Send lazily and share it, setSocket swaps in a new socket and
 * rebuilds Send, and the address and port queries read whatever socket is current.
 */
package javax.microedition.io;

import connectServer.Send;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ConnectionS implements SocketConnection {

    public ConnectionS(Socket _socket) throws IOException {
        innerSocket = _socket;
    }

    public InputStream openInputStream() throws IOException {
        if (innerSocket != null) {
            return innerSocket.getInputStream();
        } else {
            // With no socket set, callers get null here rather than an exception;
            // openDataInputStream has no such check.
            return null;
        }
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(innerSocket.getInputStream());
    }

    public void close() throws IOException {
        innerSocket.close();
    }

    public OutputStream openOutputStream() throws IOException {
        // Both output openers share this one Send, so writes through either stream end up in the
        // same buffer and socket.
        if (send == null) {
            send=new Send(new ByteArrayOutputStream(), innerSocket);
        }
        return send;
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        if (send == null) {
            send=new Send(new ByteArrayOutputStream(), innerSocket);
        }
       return send;
    }

    public String getLocalAddress() throws IOException {
        return innerSocket.getLocalAddress().getHostAddress();
    }

    public int getLocalPort() throws IOException {
        return innerSocket.getLocalPort();
    }

    public String getAddress() throws IOException {
        return innerSocket.getInetAddress().getHostAddress();
    }

    public int getPort() throws IOException {
        return innerSocket.getPort();
    }

    /**
     * Options are accepted and ignored, and getSocketOption reports 0 for every option.
     */
    public void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException {
    }

    public int getSocketOption(byte option) throws IllegalArgumentException, IOException {
        return 0;
    }

    public void setSocket(Socket sk) {
        innerSocket = null;
        innerSocket = sk;
        // Send is rebuilt unconditionally, so any stream handed out earlier stays bound to the
        // Send made for the previous socket.
        send=new Send(new ByteArrayOutputStream(), innerSocket);
    }
    
    private Send send;
    public Socket innerSocket;
}
