package br.com.eldavo.framework.commons.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Métodos básicos de criptografia.
 * 
 */
public final class Encrypt {

    public static String calculaHash(String pStr) {
    	System.out.println(" *** Método calculaHash ***");
    	
        MessageDigest messageDigest = null;
        
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.reset(); 
            messageDigest.update(pStr.getBytes());
            return new String(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;     
    }
    
    public static String getDecrypt(
    		String pTxt, 
    		Integer pKey) {

    	System.out.println(" *** Método getDecrypt *** ");
    	
        String ret = "";
        String texto = pTxt;
        Integer chave = pKey;
        int c = 0;//atual - valor atual da tabela ASCII
        int r = 0;//resto - resto da divisão do próximo valor ASCII pelo maior valor válido desejado (75)
        int old = 0;//valor anterior da tabela ASCII
        int mLen = 0;        

        if (texto.length() == 0)
            return ret;
        if (chave == -1) 
        {
            if (texto.length() > 4) 
            {
                old = texto.charAt(3) - 48;
                texto = texto.substring(0, 3) + texto.substring(4, texto.length());             
            } 
            else 
            {
                old = texto.charAt(texto.length() - 1) - 48;
                texto = texto.substring(0, texto.length() - 1);
            }
        } 
        else 
        {
            old = chave.intValue();
        }                     
        
        mLen = texto.length();
        ret = "";

        for (int i = 0; i < mLen; i++) 
        {
            chave = new Integer(texto.charAt(i));

            if (chave == 123) 
            { //Encriptado
                c = new Integer(texto.charAt(i + 1)).intValue() - 48;                
                r = new Integer(texto.charAt(i + 2)).intValue() - 48;
                i += 2;                
                chave = new Integer(c * 75 + r);
            }

            c = chave.intValue() - old;

            if (c < 0)
                c += 256;

            ret += (char) c;
            old = chave.intValue();
        }

        return ret;

    }

    /**
     * Encripta uma sequencia de caracteres.
     * @param pTxt Texto a ser criptografado.
     * @param pKey Inteiro que é a chave a ser criptografada.
     * @return texto encripitado.
     */
    public static String getEncrypt(
    		String pTxt, 
    		Integer pKey) {
    	
    	System.out.println(" *** Método getEncrypt ***");

        int c = 0;//atual - valor atual da tabela ASCII
        int r = 0;//resto - resto da divisão do próximo valor ASCII pelo maior valor válido desejado (75)
        int d = 0;//divisão - divisão do próximo valor ASCII pelo maior valor válido desejado (75)
        int old = 0;//valor anterior da tabela ASCII
        int mLen = 0;
        int key = 0;
        String ret = "";
        String now = "";
        if (pTxt.length() == 0)
            return ret;
        if (pKey == -1) 
        {
            DateFormat formatter = new SimpleDateFormat("s", Locale.getDefault());
            now = formatter.format(new Date());
            key = new Integer(now).intValue() + 1;            
            old = key;
        }
        else 
        {
           old = pKey.intValue();         
        }
        
        mLen = pTxt.length();
        ret = "";
        
        for (int i = 0; i < mLen; i++) 
        {
            c = pTxt.charAt(i);
            c = c + old;
            
            if (c > 255)
               c = c - 256;

            if (c >= 48 && c <= 122) 
            { //não Encriptado
                ret += (char) c;
            } 
            else 
            {
                r = (c % 75 + 48);
                d = (c / 75 + 48);
                ret = ret + '{' + (char) d + (char) r;
            }
            old = c;
        }
        
        if (pKey == -1) 
        {
            if (ret.length() > 3) 
            {
                ret = ret.substring(0, 3) + (char) (key + 48) + ret.substring(3, ret.length());
            } else {
                ret = ret + (char) (key + 48);
            }
        }       
        
        return ret;
    }

    /**
     * Construtor privado esconde construtor implícito dessa classe de 
     * utilidades.    
     * 
     */
    private Encrypt() {
        super();
    }
}
