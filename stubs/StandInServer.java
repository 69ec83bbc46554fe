// STAND-IN del server del launcher: il server vero qui non c'è, questo ne fa le veci in locale.
// Porta 7070, il protocollo a righe di Main.connect:
//   -1 login: username, email, password -> canLog, isPro (sempre 0: nessun account pro pagato)
//    5 registrazione: username, email, password -> alreadyExist, isRegistered
//    2 versioni: il numero delle versioni (una cifra), poi il nome di ogni jar
//    1 ultima versione: url e nome del jar, url e nome dello zip dei suoni
//    3 versione scelta: niente da rispondere, il launcher la scarica da sé
// Porta 80, HTTP: i file sotto /SuperPierluBros/ServerSide/releases/, fatti all'avvio e tenuti in memoria:
// i jar di StandInGame (più sotto) e uno zip di suoni muti.
// Gli account vivono solo in memoria finché il programma gira.
// Avvio, dalla cartella del progetto: java stubs/StandInServer.java

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class StandInServer {

	private static final String RELEASES = "/SuperPierluBros/ServerSide/releases/";
	private static final String[] VERSIONS = { "gioco-1.0.jar", "gioco-1.1.jar" }; // l'ultima in fondo
	private static final String SOUNDS = "suoni.zip";

	// username -> email e password
	private static final Map<String, String> accounts = new ConcurrentHashMap<>();
	// nome -> contenuto dei file serviti via HTTP
	private static final Map<String, byte[]> files = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		for (String version : VERSIONS)
			files.put(version, jar(version.substring("gioco-".length(), version.length() - ".jar".length())));
		files.put(SOUNDS, zip("salto.wav", "moneta.wav"));

		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext(RELEASES, exchange -> {
			byte[] file = files.get(exchange.getRequestURI().getPath().substring(RELEASES.length()));
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
			if (file != null)
				exchange.getResponseBody().write(file);
			exchange.close();
		});
		http.start();

		ServerSocket server = new ServerSocket(7070);
		System.out.println("Stand-in in ascolto sulle porte 7070 e 80");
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
			} else if ("2".equals(request)) {
				out.print(VERSIONS.length + "\n" + String.join("\n", VERSIONS) + "\n");
			} else if ("1".equals(request)) {
				// gli url puntano all'indirizzo su cui il launcher ci ha raggiunti
				String url = "http://" + socket.getLocalAddress().getHostAddress() + RELEASES;
				String latest = VERSIONS[VERSIONS.length - 1];
				out.print(url + latest + "\n" + latest + "\n" + url + SOUNDS + "\n" + SOUNDS + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//-------------------------------------------#
	//I FILE SERVITI
	//-------------------------------------------#

	// jar eseguibile di StandInGame che sa di essere la versione data
	private static byte[] jar(String version) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "StandInGame");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes, manifest)) {
			jar.putNextEntry(new ZipEntry("StandInGame.class"));
			jar.write(StandInServer.class.getResourceAsStream("/StandInGame.class").readAllBytes());
			jar.putNextEntry(new ZipEntry("versione"));
			jar.write(version.getBytes());
		}
		return bytes.toByteArray();
	}

	// zip di file wav muti (mezzo secondo di silenzio ciascuno)
	private static byte[] zip(String... names) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4000]),
						new AudioFormat(8000, 8, 1, true, false), 4000), AudioFileFormat.Type.WAVE, zip);
			}
		}
		return bytes.toByteArray();
	}
}

// STAND-IN del gioco: il gioco vero qui non c'è. Una finestra che dice quale versione è partita.
class StandInGame {

	public static void main(String[] args) throws IOException {
		String version = new String(StandInGame.class.getResourceAsStream("/versione").readAllBytes());
		JFrame frame = new JFrame("Gioco stand-in " + version);
		frame.add(new JLabel("Versione " + version, SwingConstants.CENTER));
		frame.setSize(320, 120);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
