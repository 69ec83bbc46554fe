package main;

import java.io.File;

public class Infos {
	
	//-------------------------------------------#
	//LA VERSIONE È GIÀ IN data/versions/ ?
	//-------------------------------------------#
	
	public static boolean checkInstalled(String name){
		// The paths are relative, so they depend on the working directory. A directory with that
		// name does not count as installed.
		return new File("data/versions/", name).isFile();
	}
	
	//-------------------------------------------#
	//LO ZIP DEI SUONI È GIÀ IN data/res/Audio/SFX/ ?
	//-------------------------------------------#
	
	public static boolean checkAudio(String name){
		return new File("data/res/Audio/SFX/", name).isFile();
	}
}
