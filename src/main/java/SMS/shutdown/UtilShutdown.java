/*
 * Shuts down the host machine, choosing a route from the os.name property and running outside
 * programs. Names containing "indow" go through desligaXP2k. That path closes Office with helper
 * executables under user.dir\shutdown, waits, appends c:\sms_msoffice.log to a copy under
 * user.dir, clears the original and runs shut.exe. Names without a "W" run shutdown -h now. Other
 * names start the helpers without waiting and call rundll32. The file helpers ler, escrever, apaga
 * and apagaTexto all work on the same fixed c:\ log path.
 */
package SMS.shutdown;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.reconcavo.comum.log.Log;

public class UtilShutdown {

    public static final int WIN_XP_2k = 1;
    public static final int WIN_GENERICO = 2;
    public static final int LINUX = 3;


    /**
     * Desliga o computador conforme o sistema operacional
     */
    public static synchronized void shutdown() {
        String sistema = "Windows 98";
        try {
            sistema = System.getProperty("os.name");
        } catch (Exception e) {
            // If reading the property throws, the Windows 98 default routes the call into the
            // "indow" branch.
            sistema = "Windows 98";
        }
        // Desliga o mac
        if (sistema.equalsIgnoreCase("Mac OS X")){
            // "Mac OS X" contains neither "indow" nor "W", so after the script it also reaches the
            // shutdown -h now branch below.
            desligarMac();
        }

        if (sistema.indexOf("indow") != -1) {
            try {
                // Apaga o arquivo log de excessoes
                apaga();
            } catch (Exception e) {
            }
            try {
                // Executa a captura dos processos windows e grava no arquivo.
                gerarLogProcessos();
            } catch (Exception e) {
            }
            desligaXP2k();
        } else if (sistema.indexOf("W") == -1) {
            try {
                // linux
                java.lang.Runtime.getRuntime().exec("shutdown -h now");
            } catch (java.io.IOException e) {
                Log.getInstancia().addLog(UtilShutdown.class, e.getMessage(), Log.Priority.ERROR, e);
            }
        } else {
            try {
                // Executa a captura dos processos windows e grava no arquivo.
                gerarLogProcessos();
            } catch (Exception e) {
            }
            // Windows Generico
            // Fecha o MSExcel
            try {
                // These three helpers are started without waitFor, so they run at the same time.
                // The 3-second sleep below is the only wait before the rundll32 call.
                Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaExcel.exe" });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Fecha o PowerPoint
            try {
                Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaPPoint.exe" });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Fecha o Word
            try {
                Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaWord.exe" });
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                Runtime.getRuntime().exec("rundll32.exe shell32.dll,SHExitWindowsEx 5");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This does the same steps as the generic branch in shutdown, except that it waits for each
     * helper to exit and copies and clears the log before the rundll32 call.
     */
    private static void desligaWinGenerico() {
        try {
            // Fecha o MSExcel
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaExcel.exe" });
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fecha o PowerPoint
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaPPoint.exe" });
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fecha o Word
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaWord.exe" });
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // aguarda 3 segundos
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // verifica se o arquivo existe e faz a copia para sms_msoffice.log
        try {
            copia();
            // apaga arquivo de excessoes
            apaga();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // executa o shutdown...
        try {
            Runtime.getRuntime().exec("rundll32.exe shell32.dll,SHExitWindowsEx 5");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void desligarMac() {

        try {
            // The path uses a forward slash, unlike the Windows helper paths.
            String script = System.getProperty("user.dir")+"/Shutdown";
            System.out.println(script);
            Process p = Runtime.getRuntime().exec(new String[] { script });
            // waitFor returns the script's exit code, and that code is used as a sleep in
            // milliseconds: exit 0 means no sleep. A negative code makes sleep throw, and the
            // error is logged.
            Thread.sleep(p.waitFor());
        } catch (Exception e) {
            Log.getInstancia().addLog(UtilShutdown.class, "desligarMac(): Erro ao Executar script!", Log.Priority.ERROR, e);
        }


    }

    private static void desligaXP2k() {
        try {
            // Fecha o MSExcel
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaExcel.exe" });
            // waitFor makes the helpers run one after another, each finishing before the next
            // starts.
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Fecha o PowerPoint
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaPPoint.exe" });
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fecha o Word
            Process p = Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\FechaWord.exe" });
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // aguarda 6 segundos
        try {
            Thread.sleep(6000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // verifica se o arquivo existe e faz a copia para sms_msoffice.log
        try {
            // copia runs before apaga, so the contents are saved to the user.dir copy before the
            // original is cleared.
            copia();
            // apaga arquivo de excessoes
            apaga();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // executa o shut.exe...
        try {
            // shut.exe is started and not waited for, so this method returns while it runs.
            Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + "\\shutdown\\shut.exe" });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void apaga() {

        File f = new File("c:\\sms_msoffice.log");
        // delete returns false when the file is missing or cannot be removed. In either case the
        // fallback truncates the file, or creates it empty, so afterwards the path is absent or
        // empty.
        if (!f.delete()) {
            apagaTexto();
        }

    }

    private static void apagaTexto() {
        try {
            // Without the append flag, FileWriter cuts the file to zero length.
            FileWriter fw = new FileWriter("c:\\sms_msoffice.log");

            fw.close();
        } catch (IOException ioe) {
            System.out.println("IO error:" + ioe);
        }
    }

    private static void copia() {
        String strLog = ler();
        escrever(strLog);
    }

    private static void escrever(String log) {
        String dir = System.getProperty("user.dir");
        try {
            // The append flag adds each copy to the end of the user.dir file, one entry per call
            // followed by a line separator.
            FileWriter fw = new FileWriter(dir + File.separator + "sms_msoffice.log", true);
            fw.write(log + System.getProperty("line.separator"));
            fw.close();
        } catch (IOException ioe) {
            System.out.println("IO error:" + ioe);
        }
    }

    private static String ler() {
        StringBuffer log = new StringBuffer();
        int i = 0;
        int bytesRead = 0;
        File f = new File("c:\\sms_msoffice.log");

        //check if file exist
        if (!f.exists()) {
            System.out.println("No such file");
            // A missing file gives a single space and not an empty string, so copia still appends
            // a line holding one space.
            return " ";
        }
        try {
            FileReader fr = new FileReader(f);
            // read returns -1 only at end of stream, and that value ends the loop after the last
            // chunk of up to 1024 characters.
            while (i != -1) {
                char ch[] = new char[1024];
                i = fr.read(ch);
                // Only the characters read are appended, so a short read adds no NUL characters.
                if (i > 0) {
                    log.append(ch, 0, i);
                }

                if (i != -1) {
                    bytesRead++;
                }
            }
            fr.close();
        } catch (IOException ioe) {
            // On an IOException the text read so far is kept and returned.
            System.out.println("IO error:" + ioe);
        }
        return log.toString().trim();
    }

    public static void gerarLogProcessos() {
        try {
            // The program is started without waiting, so the process capture may still be running
            // when the shutdown steps go on.
            java.lang.Runtime.getRuntime().exec(new String[] { System.getProperty("user.dir") + File.separator + "GerarLog.exe" });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void main(String args[]) {
        shutdown();
    }

}
