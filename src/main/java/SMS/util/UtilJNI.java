/*
 * Loads the native infoSistema library and exposes one native method whose string main prints.
 */
package SMS.util;

public class UtilJNI 
{
	static {
	       System.loadLibrary("infoSistema");
	}

	public native synchronized static String getDataSistema();

	public static void main(String[] args) 
	{
		System.out.println(UtilJNI.getDataSistema());
	}
}
