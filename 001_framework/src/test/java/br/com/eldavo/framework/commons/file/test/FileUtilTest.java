package br.com.eldavo.framework.commons.file.test;

import static org.junit.Assert.assertEquals;

import br.com.eldavo.framework.commons.file.FileUtil;

import java.io.File;

import org.junit.Test;

public class FileUtilTest {

	/**
	 * A directory that does not exist has no file to delete.
	 */
	@Test
	public void deleteFilesDeDiretorioInexistente() {
		File diretorio = new File(System.getProperty("java.io.tmpdir"), "inexistente-" + System.nanoTime());
		assertEquals(0, FileUtil.deleteFiles(diretorio.getPath(), ".tmp"));
	}
}
