/*
 * Stand-in for the device maker's native library libBLAccountEncryptAPI, which gives
 * cn.com.broadlink.account.BLAccountEncryptAPI the salts the account calls mix into the request
 * token, the password hash and the body. These salts are of this stand-in's own choosing; the
 * cloud stand-in (stubs/cloud/CloudState.java) holds the token and body salts too, and refuses an
 * encrypted account call whose body does not decrypt or whose token does not match.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountBodyEncrypt(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "local-body-salt-7f3a91");
}

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountPasswordEncrypt(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "local-password-salt-2c8e54");
}

JNIEXPORT jstring JNICALL
Java_cn_com_broadlink_account_BLAccountEncryptAPI_blAccountTokenEncrypt(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "local-token-salt-d41b07");
}
