/*
 * Serves one accepted socket on a daemon thread that the constructor starts. run reads the whole
 * request; splits out the request line, headers, query and form parameters; fills the
 * NanoHttpRequest; and hands everything to RestServer.ExecServ. The answered flag links the reply
 * helpers to run: send, BackJSONToLocal, BackToLocal or TransTo with back set it, and run then
 * writes nothing more. Otherwise a non-null result goes back as JSON, and a null one falls through
 * to a file under the builder's local path. The socket is always closed when run ends, so a
 * connection carries one request.
 */
package com.obtavio.locweb;

import android.util.Log;

import com.obtavio.locweb.web.BWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * One request to the local web service, read and answered on its own thread. A service route runs
 * its script through RestServer.ExecServ; the script answers through BackJSONToLocal, BackToLocal
 * or TransTo, or returns the reply. Any other path is a file under the local path, or 404.
 */
public class HTTPSession implements Runnable {
    private static final String TAG = "HTTPSession";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Socket mSocket;
    private final LocalWebService.Builder mBuilder;
    /**
     * Holds the parsed request and backOut, the client stream that send and TransTo write replies
     * to.
     */
    private final NanoHttpRequest mRequest = new NanoHttpRequest();
    /**
     * Set once any reply has been written, so run never writes a second one.
     */
    private boolean answered;

    public HTTPSession(Socket socket, LocalWebService.Builder builder) {
        mSocket = socket;
        mBuilder = builder;
        // Constructing the session is enough to serve it; a daemon thread does not keep the JVM
        // from exiting.
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            InputStream in = mSocket.getInputStream();
            // Set before parsing, so every reply helper has a stream to write to.
            mRequest.backOut = new PrintStream(mSocket.getOutputStream());
            byte[] buf = readMessage(in);
            int headerEnd = findHeaderEnd(buf, buf.length);
            // With no blank line closing the headers there is no request to serve, and the socket
            // is just closed.
            if (headerEnd == 0) {
                return;
            }
            Properties pre = new Properties();
            Properties parms = new Properties();
            Properties headers = new Properties();
            String[] lines = new String(buf, 0, headerEnd, UTF8).split("\r\n");
            // A request line without a path throws here; the catch logs it and the socket closes
            // unanswered.
            String[] requestLine = lines[0].split(" ");
            for (int i = 1; i < lines.length; i++) {
                int p = lines[i].indexOf(':');
                if (p >= 0) {
                    // Names are lower-cased, so lookups such as content-type and host match any
                    // case the client used; a repeated header keeps its last value.
                    headers.put(lines[i].substring(0, p).trim().toLowerCase(), lines[i].substring(p + 1).trim());
                }
            }
            String method = requestLine[0];
            String uri = requestLine[1];
            int q = uri.indexOf('?');
            if (q >= 0) {
                // The query is split off at the raw '?' before the path is decoded, so an encoded
                // '?' in the path stays part of the path.
                decodeParms(uri.substring(q + 1), parms);
                uri = uri.substring(0, q);
            }
            // uri is now the decoded path without its query; mRequest.uri below keeps the raw
            // request target.
            uri = URLDecoder.decode(uri, "utf-8");
            // ExecServ reads the headers, content-length among them, from pre.
            pre.putAll(headers);
            pre.put("method", method);
            pre.put("uri", uri);
            // The body is everything readMessage returned after the headers; for a chunked request
            // it still contains the chunk framing.
            int bodyLen = buf.length - headerEnd;
            byte[] body = new byte[bodyLen];
            System.arraycopy(buf, headerEnd, body, 0, bodyLen);
            // String.valueOf turns a missing content-type into "null", which fails the test
            // instead of throwing.
            if (String.valueOf(headers.getProperty("content-type")).startsWith("application/x-www-form-urlencoded")) {
                // Form fields go into the same parms as the query, so a body field replaces a
                // query field of the same name.
                decodeParms(new String(body, UTF8), parms);
            }
            mRequest.method = method;
            mRequest.uri = requestLine[1];
            mRequest.hosts = headers.getProperty("host");
            mRequest.fbuf = buf;
            mRequest.setPre(pre);
            mRequest.setParms(parms);
            mRequest.setHeader(headers);
            mRequest.setbHeader(buf, headerEnd);
            mRequest.setBody(body, bodyLen);

            // ExecServ may answer through this session itself; its return value is used only when
            // it did not.
            String result = RestServer.ExecServ(this, uri, method, pre, parms, body, buf, buf.length);
            if (answered) {
                return;
            }
            if (result != null) {
                BackJSONToLocal(result);
            } else {
                // With nothing written and no result, the path is served as a file under the local
                // path.
                sendFile(uri);
            }
        } catch (Exception e) {
            // Failures are only logged; if nothing had been sent, the client just sees the socket
            // close.
            Log.e(TAG, "request failed: " + e);
        } finally {
            try {
                mSocket.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The header block and as much body as content-length announces, or, for a chunked body, up to
     * its closing zero-length chunk.
     */
    private static byte[] readMessage(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int headerEnd = 0;
        // total starts unbounded, so reading goes on until the headers have arrived and tell how
        // long the message is.
        int total = Integer.MAX_VALUE;
        boolean chunked = false;
        int n;
        // Stops at end of stream or, once the headers are known, when total bytes are in or the
        // chunked body has ended.
        while ((chunked ? !chunksEnded(buf.toByteArray(), headerEnd) : buf.size() < total) && (n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
            // Runs only until the header end is first found; e.g. headers ending at byte 200 with
            // content-length 50 give total 250.
            if (headerEnd == 0 && (headerEnd = findHeaderEnd(buf.toByteArray(), buf.size())) > 0) {
                String head = new String(buf.toByteArray(), 0, headerEnd, UTF8).toLowerCase();
                int p = head.indexOf("content-length:");
                // Without content-length total is just headerEnd, so bytes already read past it
                // are kept but no more are awaited unless chunked.
                total = headerEnd + (p < 0 ? 0 : Integer.parseInt(head.substring(p + 15, head.indexOf("\r\n", p)).trim()));
                // Chunked framing is honoured only when content-length is absent; the pattern
                // needs the header to follow a CRLF, so the first line cannot match.
                chunked = p < 0 && head.matches("(?s).*\r\ntransfer-encoding:[^\r]*chunked.*");
            }
        }
        return buf.toByteArray();
    }

    /**
     * Whether the chunked body from start holds its closing zero-length chunk and the blank line
     * after any trailers.
     */
    private static boolean chunksEnded(byte[] buf, int start) {
        // ISO-8859-1 maps each byte to one char, so string positions equal byte offsets, which the
        // size arithmetic needs.
        String body = new String(buf, start, buf.length - start, Charset.forName("ISO-8859-1"));
        int pos = 0;
        int eol;
        while ((eol = body.indexOf("\r\n", pos)) >= 0) {
            // Sizes are hex, with any extension after ';' dropped; e.g. "1a;x" is 26.
            int size = Integer.parseInt(body.substring(pos, eol).split(";")[0].trim(), 16);
            if (size == 0) {
                // After the zero-size chunk the body is complete only once a blank line follows,
                // either at once or after trailers.
                return body.indexOf("\r\n\r\n", eol) >= 0;
            }
            // Skips the size line's CRLF, the data and its closing CRLF; e.g. size 26 with the
            // line ending at 4 moves pos to 4 + 2 + 26 + 2 = 34.
            pos = eol + 2 + size + 2;
        }
        // Running out of complete size lines means more data must be read.
        return false;
    }

    /**
     * Returns the offset just past the first CRLF CRLF, where the body starts, or 0 when there is
     * none; e.g. "GET / HTTP/1.1\r\n\r\n" gives 18. A real match always ends at 4 or more, so 0
     * cannot be mistaken for one.
     */
    private static int findHeaderEnd(byte[] buf, int len) {
        for (int i = 0; i + 3 < len; i++) {
            if (buf[i] == '\r' && buf[i + 1] == '\n' && buf[i + 2] == '\r' && buf[i + 3] == '\n') {
                return i + 4;
            }
        }
        return 0;
    }

    /**
     * Decodes name and value as UTF-8; pairs without '=' or with an empty name are dropped, and a
     * repeated name keeps its last value, e.g. "a=1&b&=2&a=x%20y" gives only a = "x y".
     */
    private static void decodeParms(String query, Properties parms) throws Exception {
        for (String pair : query.split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) {
                parms.put(URLDecoder.decode(pair.substring(0, e), "utf-8"), URLDecoder.decode(pair.substring(e + 1), "utf-8"));
            }
        }
    }

    /**
     * Writes a complete reply with an exact Content-Length and Connection: close, matching run
     * closing the socket afterwards. PrintStream does not throw on write errors, so failure shows
     * only through checkError in the return value, and the session counts as answered even then.
     */
    private boolean send(String status, String mime, byte[] body) {
        PrintStream out = mRequest.backOut;
        out.print("HTTP/1.1 " + status + "\r\nContent-Type: " + mime + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n");
        out.write(body, 0, body.length);
        out.flush();
        answered = true;
        return !out.checkError();
    }

    private void sendFile(String uri) throws Exception {
        // The leading '/' is dropped before appending, so the local path must end with its own
        // separator; e.g. "/img/a.png" under "/data/www/" gives "/data/www/img/a.png".
        File file = new File(mBuilder.getLocalPath() + uri.substring(1));
        if (!file.isFile()) {
            send("404 Not Found", "text/plain", "Not Found".getBytes(UTF8));
            return;
        }
        // Looks up the lower-cased text after the last '.'; when nothing is found the reply falls
        // back to application/octet-stream.
        String mime = (String) BWebViewClient.theMimeTypes.get(uri.substring(uri.lastIndexOf('.') + 1).toLowerCase());
        // The whole file is read into memory first, because send needs its length for
        // Content-Length.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                content.write(chunk, 0, n);
            }
        }
        send("200 OK", mime == null ? "application/octet-stream" : mime, content.toByteArray());
    }

    /**
     * Answers the request with a JSON reply.
     */
    public boolean BackJSONToLocal(String json) {
        // Returns false when the write to the client failed; after any call, run sends nothing
        // more.
        return send("200 OK", "application/json; charset=utf-8", json.getBytes(UTF8));
    }

    /**
     * Answers the request with a text or HTML reply.
     */
    public boolean BackToLocal(String data) {
        // Works like BackJSONToLocal, but the reply is labelled as HTML.
        return send("200 OK", "text/html; charset=utf-8", data.getBytes(UTF8));
    }

    /**
     * Sends a raw request to the host its Host header names (port 80 unless given) and returns
     * the reply's body; with back, the whole reply also goes back to this request's client.
     */
    public String TransTo(byte[] request, int len, boolean back) {
        // Only the header part is searched; with no blank line in the request the head is empty
        // and the call returns null.
        String head = new String(request, 0, findHeaderEnd(request, len), UTF8);
        String host = null;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("host:")) {
                // If Host appears more than once, the last one wins.
                host = line.substring(5).trim();
            }
        }
        if (host == null) {
            return null;
        }
        // The port follows the last ':'; e.g. "example.com:8080" connects to port 8080 and
        // "example.com" to 80. A colon at position 0 is not taken as a port separator.
        int colon = host.lastIndexOf(':');
        try (Socket remote = colon > 0 ? new Socket(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)))
                : new Socket(host, 80)) {
            OutputStream out = remote.getOutputStream();
            // The request bytes go out unchanged, Host line included.
            out.write(request, 0, len);
            out.flush();
            // The reply is read by readMessage's rules, framed by content-length or chunked
            // encoding.
            byte[] reply = readMessage(remote.getInputStream());
            if (back) {
                // The raw reply, headers included, goes straight to the client, and the session
                // counts as answered.
                mRequest.backOut.write(reply, 0, reply.length);
                mRequest.backOut.flush();
                answered = true;
            }
            // With no header end found this is 0 and the whole reply is returned; a chunked body
            // keeps its framing.
            int bodyStart = findHeaderEnd(reply, reply.length);
            return new String(reply, bodyStart, reply.length - bodyStart, UTF8);
        } catch (Exception e) {
            // Connect, write and read failures, including a bad port number, all return null, and
            // the client gets no reply from this call.
            Log.e(TAG, "TransTo " + host + " failed: " + e);
            return null;
        }
    }

    /**
     * This request, addressed to the service's host instead of the local one.
     */
    public byte[] changeHttpDirect() {
        // Updates the stored host header to the builder's host, then has mRequest rebuild the raw
        // request bytes.
        mRequest.setHeaderProperty("host", mBuilder.getHost());
        return mRequest.RecombineRequest();
    }
}
