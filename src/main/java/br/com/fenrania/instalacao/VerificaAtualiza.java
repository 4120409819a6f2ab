/*
 * Walks a folder tree and rewrites matching files in place, replacing occurrences of the current
 * version text with the new version text. The constructor does all the work. searchFor recurses
 * through the folders, and acessarArquivo opens each matching file into the shared acesso field.
 * buscarAlterar then scans that file byte by byte, and verificarVersao compares and splices at the
 * current position.
 */
package br.com.fenrania.instalacao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.reconcavo.comum.log.Log;

public class VerificaAtualiza
{
	/**
	 * Handle of the file being processed, reassigned for each file and used by buscarAlterar and
	 * verificarVersao.
	 */
	protected RandomAccessFile acesso = null;
	protected File textoFonte = null;
	protected File[] listaArquivos = null;
	protected File[] listaDiretorios = null;
	private String versaoAtual = "";
	private String versaoNova = "";
	
	
	/**
	 * Matches on the name ending alone, with no dot required, so a name like notesjava also
	 * passes.
	 */
	private FilenameFilter filter = new FilenameFilter() 
	{
        public boolean accept(File dir, String name) 
        {
        if (name.endsWith("java") || name.endsWith("agisc") || 
            name.endsWith("jsp") || name.endsWith("txt") || name.endsWith("html"))
            return true;
        else
            return false;
        }
	};
	
	/**
	 * Nothing is searched when the two versions are equal ignoring case.
	 */
	public VerificaAtualiza(String raiz_, String versaoAtual_, String versaoNova_)
	{	
		System.out.println("--inicio-- ");
		System.out.println("Raiz \t" + raiz_ + "\narg1 " + versaoAtual_ + "\narg2 " + versaoNova_);
		versaoAtual = versaoAtual_;
		versaoNova = versaoNova_;
		if (!versaoAtual_.equalsIgnoreCase(versaoNova_))
			searchFor(new File(raiz_));
		System.out.println("--fim--");
	}
	
	private File searchFor(File folder)
	{
		System.out.println("buscando ");
		File[] list = folder.listFiles(filter);
		// null when the folder is not a directory or cannot be read
		if (list == null)
			return null;
		if (list.length > 0)
		{
			for (int j = 0; j < list.length; j++) 
			{
				// Skips the file named after this class, VerificaAtualiza.java.
				if (!list[j].getName().equals(this.getClass().getSimpleName() +".java"))
					acessarArquivo(list[j]);
			}
		}
		
		File location = null;
		
		// The second listing takes subfolders only, and each one is searched depth-first.
		list = folder.listFiles(new FolderFilter());	
		for (int i = 0; i < list.length; i++)
	   	{
			location = searchFor(list[i]);
        	System.out.println("olhando em :"+ list[i]);
        	if (location != null)
        	{
        		return location;
        	}
        }
	
       return null;
	}
	
	private void acessarArquivo(File arq)
	{
		try 
		{
			// Mode rw needs write access, so a file that cannot be opened that way is logged and
			// skipped.
			acesso = new RandomAccessFile(arq, "rw");
			buscarAlterar();
			
			try 
			{
				acesso.close();
			} 
			catch (IOException e) 
			{
				Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);		
			}
		
		}
		catch (FileNotFoundException e)
		{
			Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		}		
	}
	
	private void buscarAlterar()
	{
		// Any start value other than -1 lets the loop run, and read returns -1 at end of file.
		int caractere = -3;
		
		do
		{
			try
			{
				caractere = acesso.read();
				char[] temp = versaoAtual.toCharArray();
				if (caractere == temp[0])				//compara se o primeiro caracter existe no arquivo
				{
					verificarVersao();
				}				
			}			
			catch (IOException e)
			{
				Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
			}
		}
		while (caractere != -1);
	}
	
	private void verificarVersao()
	{
		int temp = 0;
		
		String versao = "";
		try
		{
			// The pointer is one past the byte that matched the first version character.
			long pointer = acesso.getFilePointer();
			
			// Reads as many bytes as versaoAtual has, starting at the matched byte: with a match
			// at offset 10 and the version 1.0, it reads offsets 10, 11 and 12.
			for (int i = -1; i < versaoAtual.length()-1; i++)
			{
				acesso.seek(pointer + i);
				temp = acesso.read();
				versao += (char)temp;
			}
			
			if (versao.equals(versaoAtual))		//verifica versão...
			{
				//sobrescrever aqui... o resto do arquivo segue a versao nova, de qualquer tamanho
				acesso.seek(pointer - 1 + versaoAtual.length());
				// Saves everything after the old version, so the new version can be of any length.
				byte[] resto = new byte[(int) (acesso.length() - acesso.getFilePointer())];
				acesso.readFully(resto);
				acesso.seek(pointer - 1);
				char[] caracteresNovos = versaoNova.toCharArray();
				
				for (int i = 0; i < caracteresNovos.length; i++)
				{
					// RandomAccessFile.write(int) stores only the low eight bits of each char.
					acesso.write(caracteresNovos[i]);
				}
				acesso.write(resto);
				// Cuts off leftover bytes when the new version is shorter than the old one.
				acesso.setLength(acesso.getFilePointer());
				// a busca continua logo depois da versao nova
				acesso.seek(pointer - 1 + caracteresNovos.length);
				
				System.out.println("Alteração realizada com sucesso");
			}	
			else
				acesso.seek(pointer);
		}
		catch (IOException e)
		{
			Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		}
	}

	
}
