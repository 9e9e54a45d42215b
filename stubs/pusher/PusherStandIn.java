/*
 * Stand-in for the Pusher Channels server (ws-mt1.pusher.com, not served here): a WebSocket server
 * on 127.0.0.1 speaking the parts of Pusher protocol 7 that com.pusher:pusher-java-client uses:
 * pusher:connection_established on connect, pusher:subscribe answered by
 * pusher_internal:subscription_succeeded, pusher:unsubscribe, pusher:ping answered by pusher:pong,
 * and channel events that a test sends with trigger(...). Point the app at it with
 * PusherSettings.host = "127.0.0.1", PusherSettings.wsPort = port(), PusherSettings.useTLS = false.
 * Only the JDK and Gson are used.
 */
package pusher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PusherStandIn {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One client connection: its app key, socket id and subscribed channels. */
    private final class Client {
        final Socket socket;
        final OutputStream out;
        final String appKey;
        final String socketId;
        final Set<String> channels = ConcurrentHashMap.newKeySet();

        Client(Socket socket, OutputStream out, String appKey, String socketId) {
            this.socket = socket; this.out = out; this.appKey = appKey; this.socketId = socketId;
        }

        synchronized void send(String text) throws IOException {
            byte[] payload = text.getBytes(StandardCharsets.UTF_8);
            out.write(0x81); // FIN + text frame; server frames are not masked
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126); out.write(payload.length >>> 8); out.write(payload.length & 0xFF);
            } else {
                out.write(127);
                long n = payload.length;
                for (int i = 7; i >= 0; i--) out.write((int) (n >>> (8 * i)) & 0xFF);
            }
            out.write(payload);
            out.flush();
        }

        synchronized void sendControl(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            out.write(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> appKeys = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextSocket = new AtomicInteger(1);
    private ServerSocket server;

    public PusherStandIn() { }

    // ---- lifecycle ----
    public synchronized void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "pusher-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        try { if (server != null) server.close(); } catch (IOException ignored) { }
        server = null;
        for (Client c : clients) {
            try { c.socket.close(); } catch (IOException ignored) { }
        }
        clients.clear();
    }

    public synchronized int port() { return server.getLocalPort(); }

    public String host() { return "127.0.0.1"; }

    // ---- what a test asks or checks ----
    /** The app keys that clients connected with (the path /app/KEY), in order. */
    public List<String> appKeys() { return new ArrayList<>(appKeys); }

    /** Every text message received from clients, in order. */
    public List<String> received() { return new ArrayList<>(received); }

    /** The channels subscribed by currently connected clients. */
    public List<String> subscribedChannels() {
        List<String> all = new ArrayList<>();
        for (Client c : clients) all.addAll(c.channels);
        return all;
    }

    /** Waits until a client has subscribed to the channel; true when it has. */
    public boolean awaitSubscribed(String channel, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (subscribedChannels().contains(channel)) return true;
            Thread.sleep(20);
        }
        return subscribedChannels().contains(channel);
    }

    /**
     * Sends an event on a channel to every client subscribed to it, the way the Pusher HTTP API's
     * trigger does: data is a string (JSON text, as sent by the builder). Returns the number of
     * clients it reached.
     */
    public int trigger(String channel, String event, String data) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data);
        int reached = 0;
        for (Client c : clients) {
            if (c.channels.contains(channel)) {
                c.send(message.toString());
                reached++;
            }
        }
        return reached;
    }

    // ---- the WebSocket server ----
    private void acceptLoop() {
        ServerSocket s;
        synchronized (this) { s = server; }
        while (s != null && !s.isClosed()) {
            try {
                Socket socket = s.accept();
                Thread t = new Thread(() -> serve(socket), "pusher-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String requestLine = readLine(in);
            String key = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key"))
                    key = line.substring(colon + 1).trim();
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "";
            if (key == null || !path.startsWith("/app/")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                socket.close();
                return;
            }
            // Any key is accepted and the query string is dropped unread, whereas Pusher answers
            // an unknown key with a pusher:error event and then closes the connection.
            String appKey = path.substring("/app/".length());
            int query = appKey.indexOf('?');
            if (query >= 0) appKey = appKey.substring(0, query);
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();

            int n = nextSocket.getAndIncrement();
            client = new Client(socket, out, appKey, n + "." + (100000 + n));
            appKeys.add(appKey);
            clients.add(client);

            JsonObject established = new JsonObject();
            established.addProperty("event", "pusher:connection_established");
            JsonObject info = new JsonObject();
            info.addProperty("socket_id", client.socketId);
            // The timeout is announced, but this server never drops an idle connection, unlike
            // Pusher, which pings after this many seconds without traffic and disconnects a client
            // that does not answer.
            info.addProperty("activity_timeout", 120);
            established.addProperty("data", info.toString());
            client.send(established.toString());

            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                if (b0 < 0) break;
                int b1 = in.readUnsignedByte();
                boolean fin = (b0 & 0x80) != 0;
                int opcode = b0 & 0x0F;
                long length = b1 & 0x7F;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                if ((b1 & 0x80) != 0)
                    for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];

                if (opcode == 0x8) { // close: answer and end
                    client.sendControl(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    break;
                } else if (opcode == 0x9) { // ping
                    client.sendControl(0xA, payload);
                } else if (opcode == 0x1 || opcode == 0x0) { // text or its continuation
                    message.write(payload);
                    if (fin) {
                        handle(client, message.toString("UTF-8"));
                        message.reset();
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (client != null) clients.remove(client);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    private void handle(Client client, String text) throws IOException {
        received.add(text);
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String event = message.has("event") ? message.get("event").getAsString() : "";
        JsonElement dataElement = message.get("data");
        JsonObject data = null;
        if (dataElement != null && dataElement.isJsonObject()) data = dataElement.getAsJsonObject();
        else if (dataElement != null && dataElement.isJsonPrimitive()) {
            try { data = JsonParser.parseString(dataElement.getAsString()).getAsJsonObject(); } catch (Exception ignored) { }
        }
        switch (event) {
            case "pusher:subscribe": {
                String channel = data != null && data.has("channel") ? data.get("channel").getAsString() : null;
                if (channel == null) return;
                // Any channel is joined at once, and the reply's data is always an empty object,
                // whereas Pusher requires a valid auth signature for private- and presence-
                // channels and lists the members in a presence channel's reply.
                client.channels.add(channel);
                JsonObject reply = new JsonObject();
                reply.addProperty("event", "pusher_internal:subscription_succeeded");
                reply.addProperty("channel", channel);
                reply.addProperty("data", "{}");
                client.send(reply.toString());
                break;
            }
            case "pusher:unsubscribe": {
                if (data != null && data.has("channel")) client.channels.remove(data.get("channel").getAsString());
                break;
            }
            case "pusher:ping": {
                JsonObject reply = new JsonObject();
                reply.addProperty("event", "pusher:pong");
                reply.addProperty("data", "{}");
                client.send(reply.toString());
                break;
            }
            // Client events, whose names start with client-, are dropped here, while Pusher relays
            // them on private and presence channels to the channel's other subscribers.
            default:
                break;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }
}
