/*
 * Accepts directories only, so listFiles with it returns just subfolders.
 */
package br.com.fenrania.instalacao;

import java.io.File;
import java.io.FileFilter;

public class FolderFilter implements FileFilter
{
	public boolean accept(File pathname)
	{
		return pathname.isDirectory();
	}
}
