/*
 * Stand-in for the room management server, which can't be had here. It listens on a port (9999
 * by default), reads one EUC-KR request line a connection, "<gate>,<movement>,<entry position>,
 * <resident>" with movement 0 rooming, 1 check-out, 2 go-out, records the resident's movement in
 * memory and writes back one EUC-KR line. Run it with: java stubs/RoomServer.java [port]
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class RoomServer {
    private static final String[] MOVEMENTS = {"rooming", "check-out", "go-out"};
    private static final Map<String, String> lastMovement = new HashMap<>();

    public static void main(String[] args) throws IOException {
        serve(new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 9999));
    }

    public static void serve(ServerSocket server) {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "euc-kr"));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "euc-kr"), true);
                out.println(answer(in.readLine()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static String answer(String line) {
        try {
            String[] fields = line.split(",", 4);
            int gate = Integer.parseInt(fields[0].trim());
            String movement = MOVEMENTS[Integer.parseInt(fields[1].trim())];
            Integer.parseInt(fields[2].trim());
            String resident = fields[3].trim();
            if (resident.isEmpty()) throw new IllegalArgumentException("empty resident");
            String before = lastMovement.put(resident, movement);
            return resident + ": " + movement + " at gate " + gate + ", before: " + (before == null ? "none" : before);
        } catch (RuntimeException e) {
            return "error: cannot read request '" + line + "'";
        }
    }
}
