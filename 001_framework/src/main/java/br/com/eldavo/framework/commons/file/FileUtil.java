package br.com.eldavo.framework.commons.file;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Classe utilitária de arquivos.
 */
public class FileUtil {
    
    /** Logger da Classe. */
    private static Logger logger = Logger.getLogger(FileUtil.class, "SYNCHRO - COMMONS");
    
    /** Extensao de Arquivo "zip". */
    public static final String ZIP_EXTENSION = ".zip";
    
    /** Extensao de Arquivo "tar.gz". */
    public static final String TAR_GZ_EXTENSION = ".tar.gz";
    
    /**
     * Cria um arquivo compactado, aplicando as entradas passadas pela lista
     * de arquivos.
     * 
     * @param outFilename
     *            Nome do arquivo a ser criado.
     * @param files
     *            Arquivos que serao compactados.
     * @throws IOException
     *             Erro ao manipular o arquivo.
     */
    public static void createZipFile(String outFilename, List<Object[]> files)
            throws IOException {
        // Cria o ZIP file
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                outFilename));
        try {

        // Compacta os arquivos
        for (int i = 0; i < files.size(); i++) {
            // Each element is a pair: index 0 is the path prefix inside the archive and index 1 is
            // the file. The entry name is prefix and file name joined as is, so a folder prefix
            // needs its own trailing "/".
            Object[] dadosArquivos = files.get(i);
            String subDirFile = (String) dadosArquivos[0];
            File file = (File) dadosArquivos[1];

            // Abre o arquivo de alvo para compactacao (input file)
            FileInputStream in = new FileInputStream(file);
            try {

            String fileName = file.getName();
            // The buffer is sized to the whole file. For an empty file it has length 0, read
            // returns 0, and the entry is written empty.
            byte buf[] = new byte[(int) file.length()];

            // Adiciona a entrada ao zip file e copia os dados
            out.putNextEntry(new ZipEntry(subDirFile + fileName));
            int len;
            len = in.read(buf);
            // The loop ends on -1 at end of stream and also on a 0 return.
            while (len > 0) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }

            // Encerra a entrada
            out.closeEntry();
            } finally {
            in.close();
            }
        }
        } finally {
        // Fecha
        out.close();       
        }
    }

    /**
     * Cria um arquivo no file system baseado no nome e conteudo passado como
     * parametro.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo a ser criado.
     * @param pConteudoArquivo
     *            Vetor de bytes que sera gravado no arquivo.
     * @return Caso o arquivo seja criado com sucesso retorna <b>true</b>.
     * @throws FileNotFoundException
     *             Caso o arquivo nao exista.
     * @throws IOException
     *             Caso nao tenha direitos para gravar o arquivo no caminho.
     */
    public static boolean criarArquivo(String pNomeArquivo,
            byte[] pConteudoArquivo) throws FileNotFoundException, IOException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no m\u00e9todo criarArquivo(final String pNomeArquivo, final byte[] pConteudoArquivo) com os seguintes par\u00e2metros:\n");
            logMsg.append("Nome do Arquivo: ").append(pNomeArquivo).append(
                    "\n");
            // Appending a byte array logs its type and identity hash, not its bytes.
            logMsg.append("Conte\u00fado do Arquivo: ").append(pConteudoArquivo);
            logger.debug(logMsg);
        }
        boolean retorno = false;
        File arq = new File(pNomeArquivo);
        // Any existing file is deleted first so that createNewFile can succeed. If createNewFile
        // still returns false, nothing is written and false is returned.
        if (arq.exists()) {
            arq.delete();
        }
        if (arq.createNewFile()) {
            // A null content leaves the new file empty, and the method still returns true.
            escreverNoArquivo(arq, pConteudoArquivo);
            retorno = true;
        }
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do m\u00e9todo criarArquivo(final String pNomeArquivo, final byte[] pConteudoArquivo), arquivo criado com sucesso.");
            logger.debug(logMsg);
        }
        return retorno;
    }

    /**
     * Cria um arquivo no file system baseado no nome e conteudo passado como
     * parametro.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo a ser criado.
     * @param pConteudoArquivo
     *            Texto que sera gravado no arquivo.
     * @return File gerado.
     * @throws FileNotFoundException
     *             Caso o arquivo nao exista.
     * @throws IOException
     *             Caso nao tenha direitos para gravar o arquivo no caminho.
     */
    public static File criarArquivo(String pNomeArquivo, String pConteudoArquivo)
            throws FileNotFoundException, IOException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no m\u00e9todo criarArquivo(final String pNomeArquivo, final String pConteudoArquivo) com os seguintes par\u00e2metros:\n");
            logMsg.append("Nome do Arquivo: ").append(pNomeArquivo).append(
                    "\n");
            logMsg.append("Conte\u00fado do Arquivo: ").append(pConteudoArquivo);
            logger.debug(logMsg);
        }
        File arq = new File(pNomeArquivo);
        if (arq.exists()) {
            arq.delete();
        }
        if (arq.createNewFile()) {
            // The File is returned even when createNewFile failed and nothing was written.
            escreverNoArquivo(arq, pConteudoArquivo);
        }
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do m\u00e9todo criarArquivo(final String pNomeArquivo, final byte[] pConteudoArquivo), arquivo criado com sucesso.");
            logger.debug(logMsg);
        }

        return arq;

    }



    /**
     * Cria um arquivo temporario no file system baseado no nome e conteudo
     * passado como parametro.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo a ser criado.
     * @param pConteudoArquivo
     *            Vetor de bytes que sera gravado no arquivo.
     * @return File temporario gerado.
     * @throws IOException
     *             Caso nao tenha direitos para gravar o arquivo no caminho.
     */
    public static File criarArquivoTemporario(String pNomeArquivo,
            byte[] pConteudoArquivo) throws IOException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no m\u00e9todo criarArquivoTempor\u00e1rio(final String pNomeArquivo, final byte[] pConteudoArquivo) com os seguintes par\u00e2metros:\n");
            logMsg.append("Nome do Arquivo: ").append(pNomeArquivo).append(
                    "\n");
            logMsg.append("Conte\u00fado do Arquivo: ").append(pConteudoArquivo);
            logger.debug(logMsg);
        }
        // createTempFile throws IllegalArgumentException for a prefix shorter than three
        // characters, and a null suffix makes the name end in ".tmp". The file goes to the
        // temporary directory with a generated part added, so its name differs from pNomeArquivo.
        File arq = File.createTempFile(pNomeArquivo, null);
        escreverNoArquivo(arq, pConteudoArquivo);
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do m\u00e9todo criarArquivoTempor\u00e1rio(final String pNomeArquivo, final byte[] pConteudoArquivo), arquivo criado com sucesso.");
            logger.debug(logMsg);
        }
        return arq;
    }

    /**
     * Cria um arquivo temporario no file system baseado no nome e conteudo
     * passado como parametro.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo a ser criado.
     * @param pConteudoArquivo
     *            Texto que sera gravado no arquivo.
     * @return File temporario gerado.
     * @throws IOException
     *             Caso nao tenha direitos para gravar o arquivo no caminho.
     */
    public static File criarArquivoTemporario(String pNomeArquivo,
            String pConteudoArquivo) throws IOException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no m\u00e9todo criarArquivoTempor\u00e1rio(final String pNomeArquivo, final byte[] pConteudoArquivo) com os seguintes par\u00e2metros:\n");
            logMsg.append("Nome do Arquivo: ").append(pNomeArquivo).append(
                    "\n");
            logMsg.append("Conte\u00fado do Arquivo: ").append(pConteudoArquivo);
            logger.debug(logMsg);
        }
        // The same prefix rules as the byte[] overload apply, and the text is then written with
        // the platform default charset.
        File arq = File.createTempFile(pNomeArquivo, null);
        escreverNoArquivo(arq, pConteudoArquivo);
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do m\u00e9todo criarArquivoTempor\u00e1rio(final String pNomeArquivo, final byte[] pConteudoArquivo), arquivo criado com sucesso.");
            logger.debug(logMsg);
        }
        return arq;
    }

    /**
     * Deleta os arquivos da lista.
     * 
     * @param pFileList
     *            lista de arquivos.
     */
    public static void deleteFiles(List<File> pFileList) {
        // delete results are ignored, so a file that cannot be removed stays and no error is
        // raised.
        for (int i = 0; i < pFileList.size(); i++) {
            File file = pFileList.get(i);
            file.delete();
        }
    }

    /**
     * Deleta arquivos contidos em um diretorio de acordo com uma extensão.
     * 
     * @param pDirSource
     *            Diretorio dos arquivos.
     * @param pFileExtension
     *            extensao dos aquivos que serao deletados.
     * @return Quantidade de arquivos deletados.
     */
    public static int deleteFiles(String pDirSource, String pFileExtension) {
        final String ext = pFileExtension;
        File javaFile = new File(pDirSource);

        FileFilter filter = new FileFilter() {
            public boolean accept(File pathname) {
                // Only regular files qualify, and the suffix compare is case-sensitive, so ".ZIP"
                // does not match ".zip".
                if (pathname.isFile() && pathname.getName().endsWith(ext)) {
                    return true;
                }
                return false;
            }
        };

        File[] javaFiles = javaFile.listFiles(filter);

        int deletedFiles = 0;
        // listFiles returns null when pDirSource is not a directory or cannot be read, and then
        // nothing is deleted.
        for (int i = 0; javaFiles != null && i < javaFiles.length; i++) {
            File file = javaFiles[i];
            // Only files that delete actually removed are counted.
            if (file.delete()) {
                deletedFiles++;
            }
        }
        return deletedFiles;
    }

    /**
     * Escreve no arquivo de acordo com o metodo write do FileOutputStream.
     * 
     * @param pArquivo
     *            Arquivo que sera gravado o conteudo.
     * @param pConteudo
     *            Conteudo a ser gravado.
     * @throws IOException
     *            Erro ao escrever no arquivo.
     */
    protected static void escreverNoArquivo(File pArquivo, byte[] pConteudo)
            throws IOException {
        // A null content opens nothing and writes nothing, so the file is left as it was.
        if (pConteudo != null) {
            FileOutputStream fous = new FileOutputStream(pArquivo);
            fous.write(pConteudo);
            fous.flush();
            fous.close();
        }        
    }

    /**
     * Escreve no arquivo de acordo com o metodo append do FileWriter.
     * 
     * @param pArq
     *            Arquivo que sera gravado o conteudo.
     * @param pConteudoArquivo
     *            Conteudo a ser gravado.
     * @throws IOException
     *            Erro ao escrever no arquivo.
     */
    private static void escreverNoArquivo(File pArq, String pConteudoArquivo)
            throws IOException {
        FileWriter writer = new FileWriter(pArq);
        // Writer.append with a null string writes the four characters "null".
        writer.append(pConteudoArquivo);
        writer.flush();
        writer.close();        
    }

    /**
     * Gera o checksum de um arquivo.
     * 
     * @param pDatafile
     *            Arquivo de dados para o qual deve ser gerado o checksum.
     * @return <code>String</code> com o checksum do arquivo.
     * @throws IOException
     *             Erro ao utilizar o arquivo.
     * @throws UnsupportedOperationException
     *             Caso o algoritmo MD5 nao esteja disponivel na JVM.
     */
    public static String gerarChecksum(File pDatafile) throws IOException,
            UnsupportedOperationException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(pDatafile);
            try {
            byte[] dataBytes = new byte[1024];
            int nread = 0;
            // read returns -1 only at end of file. Only the nread bytes actually filled are fed to
            // the digest, since the last block is usually shorter than 1024.
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            } finally {
                fis.close();
            }
            byte[] mdbytes = md.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces a three-digit hex string, and substring(1) drops the leading
                // "1" to leave a zero-padded pair. For byte 0x0A that is 266, then "10a", then
                // "0a". MD5's 16 bytes thus give 32 lowercase hex characters.
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16)
                        .substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // NoSuchAlgorithmException is rethrown unchecked, with the original kept as its cause.
            throw new UnsupportedOperationException(
                    "Algoritmo MD5 nao disponivel", e);
        }
    }
    
    
    /**
     * Obtem a extensao do arquivo.
     * 
     * @param pArquivo
     *            arquivo para o qual quer a extensao.
     * @return extensao do arquivo.
     */
    public static String getExtensaoArquivo(File pArquivo) {
        return getExtensaoArquivo(pArquivo.getName());
    }

    /**
     * Obtem extensao do arquivo.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo
     * @return extensao do arquivo.
     */
    public static String getExtensaoArquivo(String pNomeArquivo) {
        String retorno = null;
        if ((pNomeArquivo.indexOf('.') > -1)) {
            // ".tar.gz" is returned with its leading dot, while other extensions come back without
            // one. "a.tar.gz" gives ".tar.gz" and "a.txt" gives "txt". A name with no dot gives
            // null, and a null name throws NullPointerException.
            if (pNomeArquivo.endsWith(TAR_GZ_EXTENSION)) {
                retorno = TAR_GZ_EXTENSION;
            } else {
                retorno = pNomeArquivo.substring(pNomeArquivo.lastIndexOf('.') + 1);
            }
        }

        return retorno;
    }

    /**
     * Obtem o nome do arquivo, sem a extensao.
     * 
     * @param pArquivo
     *            Arquivo para o qual quer o nome.
     * @return nome do arquivo.
     */
    public static String getNomeArquivo(File pArquivo) {
        return getNomeArquivo(pArquivo.getName());
    }

    /**
     * Obtem o nome do arquivo, sem a extensao.
     * 
     * @param pNomeArquivo
     *            Nome do arquivo.
     * @return nome do arquivo.
     */
    public static String getNomeArquivo(String pNomeArquivo) {
        String retorno = null;
        if (pNomeArquivo.indexOf('.') > -1) {
            // The cut is at the last dot, so "a.tar.gz" gives "a.tar" and ".bashrc" gives an empty
            // string. A name without a dot gives null, not the name itself.
            retorno = pNomeArquivo.substring(0, pNomeArquivo.lastIndexOf('.'));
        }

        return retorno;
    }

    /**
     * Le o conteudo binario do arquivo.
     * 
     * @param pArquivo
     *            Arquivo para ser lido.
     * @return Array de bytes com o conteudo binario do arquivo.
     * @throws FileNotFoundException
     *             Caso o arquivo nao seja encontrado.
     * @throws IOException
     *             Caso algum problema de IO ocorra.
     */
    public static byte[] lerConteudoArquivoBinario(File pArquivo)
            throws FileNotFoundException, IOException {
        byte[] retorno = null;
        if ((pArquivo != null) && (pArquivo.isFile())) {
            FileInputStream is = new FileInputStream(pArquivo);
            // The file length is narrowed to int. A null argument or a path that is not a regular
            // file returns null.
            retorno = new byte[new Long(pArquivo.length()).intValue()];
            is.read(retorno);
            is.close();
        }
        return retorno;
    }

    /**
     * Le o conteudo texto do arquivo, linha a linha.
     * 
     * @param pArquivo
     *            Arquivo para ser lido.
     * @return StringBuilder com o conteudo texto do arquivo.
     * @throws FileNotFoundException
     *             Caso o arquivo nao seja encontrado.
     * @throws IOException
     *             Caso algum problema de IO ocorra.
     */
    public static StringBuilder lerConteudoArquivoTexto(File pArquivo)
            throws FileNotFoundException, IOException {
        StringBuilder retorno = null;

        if ((pArquivo != null) && (pArquivo.isFile())) {
            retorno = new StringBuilder();
            FileReader fr = new FileReader(pArquivo);
            BufferedReader br = new BufferedReader(fr);
            // Every line, the last included, gets "\n", so "\r\n" and "\r" endings come back as
            // "\n". An empty file yields an empty builder, while null or a non-file yields null.
            // FileReader decodes with the platform default charset.
            String data = br.readLine();
            while (data != null) {
                retorno.append(data);
                retorno.append("\n");
                data = br.readLine();
            }

            br.close();
        }
        return retorno;
    }

    /**
     * Lista o conteudo do diretorio.
     * 
     * @param pDiretorio
     *            Diretorio.
     * @param pExtensao
     *            Extensao do arquivo.
     * @return Array de Arquivos.
     */
    public static File[] listarConteudoDiretorio(String pDiretorio,
            final String pExtensao) {
        File dir = new File(pDiretorio);
        FileFilter filter = null;

        // With a blank or null extension the filter stays null, and listFiles then returns every
        // entry, directories included.
        if (!Validator.isBlankOrNull(pExtensao)) {
            filter = new FileFilter() {
                public boolean accept(File pathname) {
                    // The match is on the absolute path, so directories whose name ends in
                    // pExtensao are returned too.
                    return pathname.getAbsolutePath().endsWith(pExtensao);
                }
            };

        }

        // Returns null when pDiretorio is not a directory or cannot be read.
        return dir.listFiles(filter);
    }

    /**
     * Carrega um recurso (arquivo) como um InputStream.
     * 
     * @param pResource nome do recurso (arquivo)
     * @return InputStream.
     */
    public static InputStream loadResourceStream(String pResource) {
		ClassLoader loader = FileUtil.class
				.getClassLoader();
		// The name is resolved from the class loader root and takes no leading "/". A missing
		// resource gives null.
		InputStream is = loader.getResourceAsStream(pResource);
		return is;
	}
    
    /**
     * Mover um arquivo.
     * 
     * @param pCaminhoOrigem
     *            Caminho absoluto atual do Arquivo
     * @param pCaminhoDestino
     *            Caminho destino do arquivo
     * @throws FileNotFoundException
     *             Caso o arquivo nao exista.
     * @throws IOException
     *             Caso nao tenha direitos para mover o arquivo.
     */
    public static void moverArquivo(String pCaminhoOrigem,
    		String pCaminhoDestino) throws FileNotFoundException, IOException {
        // This works as a copy followed by a delete. The destination is opened in "rw" mode, which
        // creates it when missing, and is truncated to the copied length afterwards.
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no m\u00e9todo moverArquivo(final String pCaminhoOrigem,");
            logMsg.append("final String pCaminhoDestino), com os seguintes par\u00e2metros:\n");
            logMsg.append("pCaminhoOrigem = ").append(pCaminhoOrigem);
            logMsg.append("pCaminhoDestino = ").append(pCaminhoDestino);
            logger.debug(logMsg);
        }

        // Cria o java.nio.channels.FileChannel relacionado ao arquivo origem.      
    	FileChannel from = new RandomAccessFile(pCaminhoOrigem, "r").getChannel();
        FileChannel to = null;
        try {
        // Cria o java.nio.channels.FileChannel relacionado ao arquivo destino.
        to = new RandomAccessFile(pCaminhoDestino, "rw").getChannel();

        // Transfere os bytes referentes ao arquivo, para o arquivo destinado
        long pos = 0;
        while (pos < from.size()) {
            pos += from.transferTo(pos, from.size() - pos, to);
        }
        to.truncate(pos);
        } finally {
        // Fecha os channels, liberando o arquivo
        try {
            from.close();
        } finally {
            if (to != null) {
                to.close();
            }
        }
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Novo arquivo criado com sucesso em ").append(
            		pCaminhoDestino);
            logger.debug(logMsg);
        }

        // Apaga o arquivo que foi movido para seu destino
        File f = new File(pCaminhoOrigem);

        // Short-circuiting means delete runs only when the source exists, and the message is
        // logged only when removal succeeded with debug on. A failed delete is not reported and
        // leaves the source beside the copy.
        if (f.exists() && f.delete() && logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Arquivo ").append(pCaminhoOrigem)
                    .append(" exclu\u00eddo com sucesso!!!");
            logger.debug(logMsg);
        }
    }

    /**
     * Remove as barras "/" e "\" iniciais e/ou finais do nome.
     * 
     * @param pNomeArquivo
     *            Nome do Arquivo a ser modificado, incluindo o caminho.
     * @param pTipoRemocao
     *            Define quais barras serão removidas: <ul><li> 1 (Inicial)
     *            </li><li> 2 (Final) </li><li> 3 (Inicial e Final)
     *            </li><li> outro valor (Nenhuma) </li></ul>
     * @return O nome do arquivo sem as '/' e '\' iniciais e finais.
     */
    public static String removerBarras(String pNomeArquivo, int pTipoRemocao) {
        String arquivo = pNomeArquivo;

        // Null or blank input is returned as received, and a type other than 1, 2 or 3 leaves the
        // name untouched.
        if (!Validator.isBlankOrNull(arquivo)) {
            if (pTipoRemocao == 2 || pTipoRemocao == 3) {
                // Trailing separators are stripped before leading ones, and repeats are all
                // removed. With type 3, "/a/b/" gives "a/b" and "///" gives an empty string.
                while (arquivo.endsWith("/") || arquivo.endsWith("\\")) {
                    arquivo = arquivo.substring(0, arquivo.length() - 1);
                } 
            }
            if (pTipoRemocao == 1 || pTipoRemocao == 3) {
                while (arquivo.startsWith("/") || arquivo.startsWith("\\")) {
                    arquivo = arquivo.substring(1);
                } 
            }

        }
        return arquivo;
    }

    /**
     * Construtor privado.
     */
    private FileUtil() {}
}
