package com.bravoria.actadigital.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *+--------------------------------------------------------------------------+
 *| Per utilitzar aquesta classe s'ha de fer:                                |
 *|   * CryptoAES aes = new CryptoAES("La clau secreta" );                   |
 *|   * aes.encrypt(ValorAEncriptar)                                          |
 *|   * aes.decryptToString(TextBase64)                                       |
 *|                                                                          |
 *+--------------------------------------------------------------------------+
 */
public class CryptoAES {

		private Cipher cipher;
		private byte [] key;

		/**
		*
		* @param secret  la contrasenya secreta, de la qual s'obté la clau amb SHA-1
		*
		* @throws Exception
		*/
		public CryptoAES(String secret) throws Exception
		{
			this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			this.key = SHA1(secret);
		}

	/**
	 *
	 * @param text   El texte que s'ha d'encriptar
	 *
	 * @return El text encriptat i codificat (BASE64)
	 *
	 * @throws Exception
	 */
		public String encrypt(String text) throws  Exception
		{

			IvParameterSpec ivspec = new IvParameterSpec(this.key);

			SecretKeySpec keyspec = new SecretKeySpec(this.key,"AES");

			this.cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

			byte [] encrypted = cipher.doFinal(text.getBytes("utf8"));

			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		}

	/**
	 * Desencriptar un valor
	 *
	 * @param encryptedText   Valor a desencriptar (BASE64)
	 * @return byte array
	 * @throws Exception
	 */
		public byte[] decryptToByteArray(String encryptedText) throws Exception
		{
			byte [] cryted = Base64.decode(encryptedText, Base64.DEFAULT);

			IvParameterSpec ivspec = new IvParameterSpec(this.key);

			SecretKeySpec keyspec = new SecretKeySpec(this.key,"AES");

			this.cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

			byte[] decrypted = cipher.doFinal(cryted);

			return decrypted;
		}

	/**
	 *
	 * @param encryptedText  El text a desencriptar (BASE64)
	 * @return    El texte desencriptat.
	 *
	 * @throws Exception
	 */
		public String decryptToString(String encryptedText) throws  Exception
		{
			byte[] decrypted= decryptToByteArray(encryptedText);

			return new String(decrypted, "utf8");
		}

	/**
	 * Obtiene una clave para encriptar de 16 bytes.

	 * @param toHash  Cadena a convertir
	 *
	 * @return Los primeros 16 bytes del SHA-1 de la cadena
	 *
	 * @throws NoSuchAlgorithmException
	 */
		private byte[] SHA1(String toHash) throws NoSuchAlgorithmException
		{
			MessageDigest digest;
			byte resum[];

			digest = MessageDigest.getInstance("SHA-1");
			digest.update(toHash.getBytes());
			resum = digest.digest();

			//Les claus AES son de 16 caracter i el SHA-1 fa 20 bytes --> s'ha de cortar ;-)

			byte miniClau[]= new byte[16];
			for (int i=0 ; i<16; i++) miniClau[i]=resum[i];

			return miniClau;
	    }

}
