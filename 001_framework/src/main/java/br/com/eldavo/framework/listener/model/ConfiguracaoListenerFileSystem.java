/*
 * Listener configuration that also owns a folder tree on disk, one folder per file status under
 * the root directory and the listener's identifier. The constructor creates any folder that is
 * missing and records each in a map keyed by status. If a folder cannot be created it throws
 * ConfiguracaoListenerException and the object is never built, so a live instance always has a
 * folder for every status.
 */
package br.com.eldavo.framework.listener.model;

import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.exception.ConfiguracaoListenerException;
import br.com.eldavo.framework.listener.executor.IProcessadorArquivoListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracaoListenerFileSystem extends ConfiguracaoListener {

    /**
     * Filled only by validarDiretorioArquivos during construction; nothing removes or replaces
     * entries afterwards.
     */
    private Map<StatusArquivoEnum, File> diretoriosListener = new HashMap<>();

    public ConfiguracaoListenerFileSystem( final String pIdentificadorConfiguracao, final IProcessadorArquivoListener pProcessadorArquivoListener, final IListenerDao pDaoListener, final Integer pTempoEsperaEmSegundos, final String pDiretorioRaiz )
    {
        super( pIdentificadorConfiguracao, pProcessadorArquivoListener, pDaoListener, pTempoEsperaEmSegundos );

        // Runs after super so that getIdentificadorConfiguracao already returns the identifier
        // used in the path.
        this.validarDiretorioArquivos( pDiretorioRaiz );
    }
    
    public ConfiguracaoListenerFileSystem( final String pIdentificadorConfiguracao, final IProcessadorArquivoListener pProcessadorArquivoListener,
            final TipoImplementacaoListenerEnum pTipoImplementacaoListener, final Integer pTempoEsperaEmSegundos, final String pDiretorioRaiz )
    {
        this( pIdentificadorConfiguracao, pProcessadorArquivoListener, pTipoImplementacaoListener.getImplementacaoDao(), pTempoEsperaEmSegundos, pDiretorioRaiz );
    }

    public File getDiretorio( final StatusArquivoEnum pStatus )
    {
        return this.diretoriosListener.get( pStatus );
    }

    private void validarDiretorioArquivos( final String pDiretorioRaiz )
    {
        // For a root of "/dados" and identifier "NFE", pathRaiz is "/dados/NFE/", and the NAO_LIDO
        // folder becomes "/dados/NFE/entrada".
        final String pathRaiz = pDiretorioRaiz + File.separatorChar + this.getIdentificadorConfiguracao() + File.separatorChar;

        for( final StatusArquivoEnum status : StatusArquivoEnum.values() ) {
            final File diretorio = new File( pathRaiz + status.getNomeDiretorio() );

            // An existing folder is accepted as is, even if it is a plain file; mkdirs creates
            // missing parents too, and a failure stops the loop, leaving any folders already
            // created in place.
            if( !diretorio.exists() && !diretorio.mkdirs() ) {
                final StringBuilder errMsg = new StringBuilder( "Não foi possível criar o diretório.\n" );

                errMsg.append( "Listener: " );
                errMsg.append( this.getIdentificadorConfiguracao() );

                errMsg.append( "Diretório: " );
                errMsg.append( diretorio.getPath() );

                throw new ConfiguracaoListenerException( errMsg.toString() );
            }
            this.diretoriosListener.put( status, diretorio );
        }
    }


}
