/*
 * Stand-in for the native library infoSistema (Windows' own date for SMS.util.UtilJNI).
 * getDataSistema returns the local date and time as "dd/MM/yyyy HH:mm".
 */
#include <jni.h>
#include <time.h>

JNIEXPORT jstring JNICALL Java_SMS_util_UtilJNI_getDataSistema(JNIEnv *env, jclass classe)
{
	char texto[32];
	time_t agora = time(NULL);
	strftime(texto, sizeof texto, "%d/%m/%Y %H:%M", localtime(&agora));
	return (*env)->NewStringUTF(env, texto);
}
