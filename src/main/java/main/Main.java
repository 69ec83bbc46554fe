/*
 * Talks to the launcher server over a socket, then installs and starts game versions. Static
 * fields hold the credentials, the last replies and the download names, and the panels read and
 * set them. connect opens a fresh connection for each call, sends a request code and reads the
 * reply laid out for that code. For codes 1 and 3 it downloads what is missing, then starts the
 * jar in a new java process and exits, or returns after an error. pathInside and newFile keep each
 * written file inside its target folder.
 */
package main;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;

public class Main {

	public static JFrame frame = new JFrame("Pierlu Launcher");
	public static BufferedReader in = null;
	public static PrintStream out = null;
	public static Socket socket = null;
	/**
	 * Host comes from the pierlu.server system property, with a fixed fallback.
	 */
	public static String output = "";
	/**
	 * Filled by request 2 with the reply lines joined by '!'; VersionPanel reads it.
	 */
	public static int request = 0;
	public static String DownloadURL, DownloadName, audioURL, audioName;
	
	public static String email = "";
	public static String password = "";
	public static String username = "";
	private static final int BUFFER_SIZE = 4096; 
	/**
	 * Parsed from single-digit replies in connect; the code clamps each of them to 0 or above.
	 */
	public static int canLog, isPro, alreadyExist, isRegistered;
	public static boolean isInstalled = false;
	public static String server = System.getProperty("pierlu.server", "203.0.113.10");
	
	public Main() {}
	
	/**
	 * Sends the credentials as a login request (code -1); afterwards canLog and isPro hold the
	 * answer.
	 */
	public static void getCred(String name, String mail, String pass) {
		email = mail;
		password = pass;
		username = name;
		connect(-1);
	}
	
	/**
	 * Sends the credentials as a registration request (code 5); afterwards alreadyExist and
	 * isRegistered hold the answer.
	 */
	public static void register(String name, String mail, String pass) {
		email = mail;
		password = pass;
		username = name;
		connect(5);
	}
	
	/**
	 * Each reply branch expects the server to answer in the fixed layout for that code. The
	 * readers are closed at the end unless a branch returns or exits the process first.
	 */
	public static void connect(int type){
		try {
			socket = new Socket(server, 7070);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	        out = new PrintStream(socket.getOutputStream(), true);
		request = type;
		out.println(request);
		int i=0;
		if( request == 5) {
			System.out.println("username: -"+username);
			out.println(username);
			out.println(email);
			out.println(password);
			// The reply is read one char at a time: a digit, a line break, a second digit, then
			// one more char.
			alreadyExist = in.read();
			int newline = in.read(); //Salto INVIA
			isRegistered = in.read();
			int dash = in.read(); //Altro trattino
			// Subtracting 48, the code of '0', turns a digit char into its value, so '1' (49)
			// becomes 1. End of stream gives -1, which becomes -49 and is clamped to 0 below.
			alreadyExist-=48;
			isRegistered-=48;
			if(alreadyExist < 0)
				alreadyExist = 0;
			if(isRegistered < 0)
				isRegistered = 0;
			System.out.println(newline+" - "+dash);
			System.out.println(alreadyExist+" - "+isRegistered);
		}
		if( request == -1) {
			System.out.println("username: -"+username);
			out.println(username);
			out.println(email);
			out.println(password);
			// Same four-char layout as registration, and the same digit conversion follows.
			canLog = in.read();
			i = in.read(); //Salto INVIA
			isPro = in.read();
			i = in.read(); //Altro trattino
			canLog-=48;
			isPro-=48;
			if(canLog < 0)
				canLog = 0;
			if(isPro < 0)
				isPro = 0;
			System.out.println(canLog+" - "+isPro);
		}
		if( request == 2) {
			int line=0;
			// The first char gives the line count plus one digit offset: subtracting 47 instead of
			// 48 adds one, so '2' (50) means 3 lines are read.
			line = in.read();
			line-=47;
			for(i=0;i<line;i++) {
				if( i == 0)
					output = in.readLine();
				else
					output += "!"+in.readLine();
				
			}
			System.out.println(i);
		}
		if( request == 1) {
			// Four lines in fixed order: jar URL, jar name, audio URL, audio name.
			DownloadURL = in.readLine();
			DownloadName = in.readLine();
			audioURL = in.readLine();
			audioName = in.readLine();
			
			System.out.println("AUDIO DATA: "+audioURL+"    -    "+audioName);
			// Checked with the bare name, before pathInside turns it into a path under
			// data/versions.
			boolean isInstalled = Infos.checkInstalled(DownloadName);
			
			DownloadName = pathInside(System.getProperty("user.dir") + "/data/versions/", DownloadName);
			// Three cases: jar and audio both present, so start at once; only the audio present,
			// so fetch the jar; otherwise fetch the jar and the audio zip.
			if(isInstalled && Infos.checkAudio(audioName)) {
				// Starts the jar as a separate java process, then ends this launcher.
				Runtime.getRuntime().exec(new String[] {"java", "-jar", DownloadName});
				System.exit(0);
			}else if(Infos.checkAudio(audioName)){
				try (BufferedInputStream in = new BufferedInputStream(new URL(DownloadURL).openStream());
		             FileOutputStream fileOutputStream = new FileOutputStream(DownloadName)) {
		            byte dataBuffer[] = new byte[1024];
		            int bytesRead;
		            // Copies the HTTP body in 1024-byte chunks until read returns -1.
		            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
		                fileOutputStream.write(dataBuffer, 0, bytesRead);
		            }
		        } catch (IOException e) {
		        	System.out.println("1");
		            e.printStackTrace();
		            new File(DownloadName).delete(); // niente jar a metà: non si avvia e al prossimo giro si riscarica
		            socket.close();
		            return;
		        }
				Runtime.getRuntime().exec(new String[] {"java", "-jar", DownloadName});
				System.exit(0);
			}else {
				try (BufferedInputStream in = new BufferedInputStream(new URL(DownloadURL).openStream());
			             FileOutputStream fileOutputStream = new FileOutputStream(DownloadName)) {
			            byte dataBuffer[] = new byte[1024];
			            int bytesRead;
			            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
			                fileOutputStream.write(dataBuffer, 0, bytesRead);
			            }
			        } catch (IOException e) {
			        	System.out.println("2");
			            e.printStackTrace();
			            new File(DownloadName).delete();
			            socket.close();
			            return;
			        }
				// ZIP DOWNLOAD
				System.out.println(audioName);
				// The zip is saved in the SFX folder, with its name checked the same way as the
				// jar name.
				audioName = pathInside(System.getProperty("user.dir") + "/data/res/Audio/SFX/", audioName);
		        try (BufferedInputStream in = new BufferedInputStream(new URL(audioURL).openStream());
		             FileOutputStream fileOutputStream = new FileOutputStream(audioName)) {
		            byte dataBuffer[] = new byte[1024];
		            int bytesRead;
		            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
		                fileOutputStream.write(dataBuffer, 0, bytesRead);
		            }
		            File file = new File(audioName); 
		            boolean exists = file.exists();
		            if(exists) {
		            	String fileZip = audioName;
		            	String destPath = "data/res/Audio/SFX/";
		                File destDir = new File(destPath);

		                byte[] buffer = new byte[1024];
		                // Each entry goes through newFile, so a name such as ../x that resolves
		                // outside destDir throws. That IOException reaches the outer catch, which
		                // deletes the zip.
		                ZipInputStream zis = new ZipInputStream(new FileInputStream(fileZip));
		                ZipEntry zipEntry = zis.getNextEntry();
		                while (zipEntry != null) {
		                    File newFile = newFile(destDir, zipEntry);
		                    FileOutputStream fos = new FileOutputStream(newFile);
		                    int len;
		                    while ((len = zis.read(buffer)) > 0) {
		                        fos.write(buffer, 0, len);
		                    }
		                    fos.close();
		                    zipEntry = zis.getNextEntry();
		                }
		                zis.closeEntry();
		                zis.close();
		                Runtime.getRuntime().exec(new String[] {"java", "-jar", DownloadName});
						System.exit(0);
		            }
		            else {
		            	try (BufferedInputStream in2 = new BufferedInputStream(new URL(audioURL).openStream());
					             FileOutputStream fileOutputStream2 = new FileOutputStream(audioName)) {
					            byte dataBuffer2[] = new byte[1024];
					            int bytesRead2;
					            while ((bytesRead2 = in2.read(dataBuffer2, 0, 1024)) != -1) {
					                fileOutputStream2.write(dataBuffer2, 0, bytesRead2);
					            }
					            //UnZip
					            String fileZip = audioName;
					            
					            String destPath = "data/res/Audio/SFX/";
					            File destDir = new File(destPath);
					
					            byte[] buffer = new byte[1024];
					            ZipInputStream zis = new ZipInputStream(new FileInputStream(fileZip));
					            ZipEntry zipEntry = zis.getNextEntry();
					            while (zipEntry != null) {
					                File newFile = newFile(destDir, zipEntry);
					                FileOutputStream fos = new FileOutputStream(newFile);
					                int len;
					                while ((len = zis.read(buffer)) > 0) {
					                    fos.write(buffer, 0, len);
					                }
					                fos.close();
					                zipEntry = zis.getNextEntry();
					            }
					            zis.closeEntry();
					            zis.close();
			            
		        	} catch (IOException e) {
		            	System.out.println("3");
		                e.printStackTrace();
		            }
		            	Runtime.getRuntime().exec(new String[] {"java", "-jar", DownloadName});
						System.exit(0);
		            }
		        } catch (IOException e) {
		        	System.out.println("4");
		            e.printStackTrace();
		            new File(audioName).delete(); // uno zip a metà passerebbe per suoni già installati
		        }
			}
		}
		if( request == 3) {
			// Uses the version picked in VersionPanel, so currentVersion must be set before this
			// request. A missing jar is fetched over HTTP from the same server.
			String versionName = VersionPanel.currentVersion;
			String versionPath = pathInside(System.getProperty("user.dir") + "/data/versions/", versionName);
			boolean isInstalled = Infos.checkInstalled(versionName);
			if(isInstalled) {
				Runtime.getRuntime().exec(new String[] {"java", "-jar", versionPath});
				System.exit(0);
			}
			else {
				try (BufferedInputStream in = new BufferedInputStream(new URL("http://" + server + "/SuperPierluBros/ServerSide/releases/"+versionName).openStream());
			             FileOutputStream fileOutputStream = new FileOutputStream(versionPath)) {
			            byte dataBuffer[] = new byte[1024];
			            int bytesRead;
			            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
			                fileOutputStream.write(dataBuffer, 0, bytesRead);
			            }
			        } catch (IOException e) {
			            e.printStackTrace();
			            new File(versionPath).delete();
			            socket.close();
			            return;
			        }
				Runtime.getRuntime().exec(new String[] {"java", "-jar", versionPath});
				System.exit(0);
			}
		}
		
		out.close();
		in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Returns baseDir + name only when name is non-empty, has no double quote and its canonical
     * path lies strictly inside baseDir. A name such as ../x throws IOException. The returned path
     * is the plain concatenation, so baseDir must end with a separator for it to match the checked
     * file.
     */
    private static String pathInside(String baseDir, String name) throws IOException {
        File base = new File(baseDir);
        File target = new File(base, name);
        if (name == null || name.isEmpty() || name.contains("\"")
                || !target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return baseDir + name;
    }

    /**
     * Resolves the entry name against destinationDir and compares canonical paths. The trailing
     * separator in the check means a sibling folder such as SFX2 does not count as inside SFX.
     */
    public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());

        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();

        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destFile;
    }
	
	/**
	 * Builds the launcher window around a LauncherPanel; pack sizes the frame to its contents.
	 */
	public static void main(String args[]){
		frame.add(new LauncherPanel());
	    
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame.setResizable(false);
	    frame.pack();
	    
	    frame.setVisible(true);
	  }
}
