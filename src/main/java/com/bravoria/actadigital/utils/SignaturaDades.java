package com.bravoria.actadigital.utils;

/**
 * Signature of a model's data: the models hash their fields with it to tell whether they changed.
 */
public class SignaturaDades {

    public static String getMd5Hash(String dades) throws Exception {
        return MD5.Digest(dades);
    }
}
