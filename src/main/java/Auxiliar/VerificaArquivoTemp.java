/*
 * Lists processes through bash with ps -ef filtered by grep java. It deletes the lock file named
 * by Util.ARQUIVO_LOCK from the working directory only when no listed line mentions GerenteConexao
 * or TraySMS.
 */
package Auxiliar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.reconcavo.comum.log.Log;

public class VerificaArquivoTemp {
	public static boolean achou = false;
	public static void main(String[] args){
		 try {
         // Needs /bin/bash and ps. Any failure, such as a missing shell, is logged and the lock
         // file is left in place.
         Process p = Runtime.getRuntime().exec(new String[] { "/bin/bash","-c", "ps -ef | grep java" });
         BufferedReader resultado = new BufferedReader(new InputStreamReader(p.getInputStream()));
         String s;
         while ((s = resultado.readLine()) != null) {
             if (s.contains("GerenteConexao") || s.contains("TraySMS")) {
                 System.out.println(s);
                 achou=true;
             }
         }
         resultado.close();
         // The output is read to the end before waiting, so the child is not left blocked on a
         // full pipe.
         p.waitFor();
         if (!achou) {//se nao achou uma instancia executando
             File file = new File(System.getProperty("user.dir") + File.separator + Util.ARQUIVO_LOCK);
             if(file.exists()){
                 file.delete();
             }
         }
         } catch (Exception ex) {
             Log.getInstancia().addLog(VerificaArquivoTemp.class, ex.getMessage(), Log.Priority.ERROR, ex);
         }
		
	}

}
