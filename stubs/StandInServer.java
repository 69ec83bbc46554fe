// STAND-IN del server del launcher: il server vero qui non c'è, questo ne fa le veci in locale.
// Porta 7070, il protocollo a righe di Main.connect:
//   -1 login: username, email, password -> canLog, isPro (sempre 0: nessun account pro pagato)
//    5 registrazione: username, email, password -> alreadyExist, isRegistered
// Gli account vivono solo in memoria finché il programma gira.
// Avvio, dalla cartella del progetto: java stubs/StandInServer.java

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	// username -> email e password
	private static final Map<String, String> accounts = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(7070);
		System.out.println("Stand-in in ascolto sulla porta 7070");
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	//-------------------------------------------#
	//UNA RICHIESTA PER CONNESSIONE
	//-------------------------------------------#

	private static void serve(Socket socket) {
		try (socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				PrintStream out = new PrintStream(socket.getOutputStream(), true)) {
			String request = in.readLine();
			if ("-1".equals(request)) {
				String username = in.readLine();
				String data = in.readLine() + "\n" + in.readLine();
				out.print((data.equals(accounts.get(username)) ? 1 : 0) + "\n0\n");
			} else if ("5".equals(request)) {
				String username = in.readLine();
				boolean stored = accounts.putIfAbsent(username, in.readLine() + "\n" + in.readLine()) == null;
				out.print((stored ? 0 : 1) + "\n" + (stored ? 1 : 0) + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
