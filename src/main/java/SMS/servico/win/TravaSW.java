package SMS.servico.win;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.reconcavo.comum.log.Log;

/**
 * Trava que impede duas instancias do cliente: o arquivo nome + ".tmp" no diretorio de
 * trabalho fica travado enquanto o processo vive.
 */
public class TravaSW {

	// mantida alcancavel para que a trava dure ate o fim do processo
	private static FileLock trava = null;
	private boolean appActive = false;

	public TravaSW(String nome) {
		try {
			RandomAccessFile arquivo = new RandomAccessFile(System.getProperty("user.dir") + File.separator + nome + ".tmp", "rw");
			FileLock nova = arquivo.getChannel().tryLock();
			if (nova == null) {
				appActive = true;
				arquivo.close();
			} else {
				trava = nova;
			}
		} catch (OverlappingFileLockException e) {
			appActive = true;
		} catch (Exception e) {
			Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		}
	}

	public boolean isAppActive() {
		return appActive;
	}
}
