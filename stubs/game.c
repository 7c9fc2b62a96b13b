/*
 * Stand-in for the game's native library (libcocos2dcpp.so); the game itself is not here. It
 * implements the JNIHelper natives that the Java code calls, and prints through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static void println(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, method, (*env)->NewStringUTF(env, line));
}

/* A completed rewarded video: the game grants its reward of that type. */
JNIEXPORT void JNICALL Java_puzzle_game_tetris_blockpuzzle_JNIHelper_onRewardVideoComplete(JNIEnv *env, jclass cls, jstring type)
{
	char line[256];
	const char *name = (*env)->GetStringUTFChars(env, type, NULL);
	snprintf(line, sizeof line, "game: reward granted, type \"%s\"", name);
	(*env)->ReleaseStringUTFChars(env, type, name);
	println(env, line);
}
