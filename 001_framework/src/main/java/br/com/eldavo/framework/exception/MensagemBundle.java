package br.com.eldavo.framework.exception;

/**
 * Essa classe é um 'DTO'. Representa uma mensagem de erro ou informativa
 * a ser exibida para o usuario do sistema (ou log).
 * É importante salientar que essa mensagem pode ter dados "off brasileiro"
 * como por exemplo mensagens em inglês. 
 * Se for necessario o tratamento por nacionalidade você deve adequar 
 * esse tratamento antes de dar um Throw na AplicationException.
 * 
 *
 *
 */
public class MensagemBundle
{
	// Chave para tratar a localização das mensagens
	private String chaveCodigo = null;
	/**
	 * Each parametroNChaveCodigo flag tells whether parameter N is itself a translation key. All
	 * flags default to true; only the flag-taking constructors or the setters turn them off.
	 */
	private String parametro1 = null;
	private boolean parametro1ChaveCodigo = true;
	private String parametro2 = null;
	private boolean parametro2ChaveCodigo = true;
	private String parametro3 = null;
	private boolean parametro3ChaveCodigo = true;
	private String parametro4 = null;
	private boolean parametro4ChaveCodigo = true;

	// Texto da mensagem
	private String mensagem = null;

	/**
	 * Construtor sobrecarregado para mensagem de 0 parâmetros.
	 * 
	 * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo)
	{
		// Shorter constructors chain down to the six-string one, filling the missing parameters
		// with "" rather than null.
		this(pMensagem, pChaveCodigo,"");
	}

	/**
	 * Construtor sobrecarregado para mensagem de 1 parâmetro.
     * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo,String pParametro1)
	{
		this(pMensagem, pChaveCodigo,pParametro1,"");
	}

	/**
	 * Construtor sobrecarregado para mensagem de 1 parâmetro informando se este deve ser traduzido.
	 * 
	 * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro1ChaveCodigo Informa se o 1º parâmetro deve ser traduzido.
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1,boolean pParametro1ChaveCodigo)
	{
		// this(...) must run first, and the flag is overwritten afterwards. Flags not passed keep
		// their default of true.
		this(pMensagem, pChaveCodigo,pParametro1,"");
		this.parametro1ChaveCodigo = pParametro1ChaveCodigo;
	}

	/**
	 * Construtor sobrecarregado para mensagem de 2 parâmetros informando se cada um deve ser traduzido.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro1ChaveCodigo Informa se o 1º parâmetro deve ser traduzido.
     * @param pParametro2 2º parâmetro da mensagem
     * @param pParametro2ChaveCodigo Informa se o 2º parâmetro deve ser traduzido.
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1,boolean pParametro1ChaveCodigo, String pParametro2, boolean pParametro2ChaveCodigo)
	{
		// Chains to the plain two-parameter constructor, then applies both flags. Parameters 3 and
		// 4 become "" and keep the flag true.
		this(pMensagem, pChaveCodigo,pParametro1,pParametro2);
		this.parametro1ChaveCodigo = pParametro1ChaveCodigo;
		this.parametro2ChaveCodigo = pParametro2ChaveCodigo;
	}

	/**
	 * Construtor sobrecarregado para mensagem de 3 parâmetros informando o status do tradução do 1º, 2º e 3ª parâmetro.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro1ChaveCodigo Informa se o 1º parâmetro deve ser traduzido.
     * @param pParametro2 2º parâmetro da mensagem
     * @param pParametro2ChaveCodigo Informa se o 2º parâmetro deve ser traduzido.
     * @param pParametro3 3º parâmetro da mensagem
	 * @param pParametro3ChaveCodigo Parâmetro booleano que informa se o terceiro parâmetro deve ser traduzido.
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1,boolean pParametro1ChaveCodigo, String pParametro2, boolean pParametro2ChaveCodigo,String pParametro3, boolean pParametro3ChaveCodigo)
	{
		// Parameter 4 becomes "" and keeps its flag true.
		this(pMensagem, pChaveCodigo,pParametro1,pParametro2,pParametro3);
		this.parametro1ChaveCodigo = pParametro1ChaveCodigo;
		this.parametro2ChaveCodigo = pParametro2ChaveCodigo;
		this.parametro3ChaveCodigo = pParametro3ChaveCodigo;
	}

	/**
	 * Construtor sobrecarregado para mensagem de 4 parâmetros informando o status do tradução do 1º, 2º, 3ª e 4º parâmetro.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro1ChaveCodigo Informa se o 1º parâmetro deve ser traduzido.
     * @param pParametro2 2º parâmetro da mensagem
     * @param pParametro2ChaveCodigo Informa se o 2º parâmetro deve ser traduzido.
     * @param pParametro3 3º parâmetro da mensagem
	 * @param pParametro3ChaveCodigo Parâmetro booleano que informa se o terceiro parâmetro deve ser traduzido.
     * @param pParametro4 4º parâmetro da mensagem
	 * @param pParametro4ChaveCodigo Parâmetro booleano que informa se o quarto parâmetro deve ser traduzido.
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1,boolean pParametro1ChaveCodigo, String pParametro2, boolean pParametro2ChaveCodigo,String pParametro3, boolean pParametro3ChaveCodigo,String pParametro4, boolean pParametro4ChaveCodigo)
	{
		this(pMensagem, pChaveCodigo,pParametro1,pParametro2,pParametro3, pParametro4 );
		this.parametro1ChaveCodigo = pParametro1ChaveCodigo;
		this.parametro2ChaveCodigo = pParametro2ChaveCodigo;
		this.parametro3ChaveCodigo = pParametro3ChaveCodigo;
		this.parametro4ChaveCodigo = pParametro4ChaveCodigo;
	}

	/**
	 * Construtor sobrecarregado para mensagem de 2 parâmetros.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro2 2º parâmetro da mensagem
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1, String pParametro2)
	{
		this(pMensagem, pChaveCodigo,pParametro1,pParametro2, "" );
	}


	/**
	 * Construtor sobrecarregado para mensagem de 3 parâmetros.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro2 2º parâmetro da mensagem
     * @param pParametro3 3º parâmetro da mensagem
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1, String pParametro2, String pParametro3)
	{
		this(pMensagem, pChaveCodigo,pParametro1,pParametro2, pParametro3, "" );
	}

	/**
	 * Construtor sobrecarregado para mensagem de 4 parâmetros.
	 * 
     * @param pMensagem Mensagem livre não utilizada para compor a chave de tradução.
     * @param pChaveCodigo Chave de código para realizar a tradução da mensagem.
     * @param pParametro1 1º parâmetro da mensagem
     * @param pParametro2 2º parâmetro da mensagem
     * @param pParametro3 3º parâmetro da mensagem
     * @param pParametro4 4º parâmetro da mensagem
	 */
	public MensagemBundle(String pMensagem, String pChaveCodigo, String pParametro1, String pParametro2, String pParametro3, String pParametro4)
	{
		// Flags are not touched here, so they keep the field initializer value true.
		this.mensagem = pMensagem;
		this.chaveCodigo = pChaveCodigo;
		this.parametro1 = pParametro1;
		this.parametro2 = pParametro2;
		this.parametro3 = pParametro3;
		this.parametro4 = pParametro4;
	}


	/**
	 * Método sobrescrito visando verificar a igualdade entre objetos. 
	 * 
	 * @param obj
	 */
	@Override
	public boolean equals(Object obj)
	{
		// All ten fields take part, flags included. Null and "" are different values here, so a
		// bundle built with "" parameters differs from one whose parameters were set to null.
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		MensagemBundle other = (MensagemBundle) obj;
		if (chaveCodigo == null)
		{
			if (other.chaveCodigo != null)
			{
				return false;
			}
		}
		else if (!chaveCodigo.equals(other.chaveCodigo))
		{
			return false;
		}
		if (mensagem == null)
		{
			if (other.mensagem != null)
			{
				return false;
			}
		}
		else if (!mensagem.equals(other.mensagem))
		{
			return false;
		}
		if (parametro1 == null)
		{
			if (other.parametro1 != null)
			{
				return false;
			}
		}
		else if (!parametro1.equals(other.parametro1))
		{
			return false;
		}
		if (parametro1ChaveCodigo != other.parametro1ChaveCodigo)
		{
			return false;
		}
		if (parametro2 == null)
		{
			if (other.parametro2 != null)
			{
				return false;
			}
		}
		else if (!parametro2.equals(other.parametro2))
		{
			return false;
		}
		if (parametro2ChaveCodigo != other.parametro2ChaveCodigo)
		{
			return false;
		}
		if (parametro3 == null)
		{
			if (other.parametro3 != null)
			{
				return false;
			}
		}
		else if (!parametro3.equals(other.parametro3))
		{
			return false;
		}
		if (parametro3ChaveCodigo != other.parametro3ChaveCodigo)
		{
			return false;
		}
		if (parametro4 == null)
		{
			if (other.parametro4 != null)
			{
				return false;
			}
		}
		else if (!parametro4.equals(other.parametro4))
		{
			return false;
		}
		if (parametro4ChaveCodigo != other.parametro4ChaveCodigo)
		{
			return false;
		}
		return true;
	}

	/**
	 * Obtém a chave de código para tradução da mensagem.
	 */
	public String getChaveCodigo()
	{
		return this.chaveCodigo;
	}


	/**
	 * Obtém a mensagem. 
	 */
	public String getMensagem()
	{
		return this.mensagem;
	}
	
	
	/**
	 * Obtém o primeiro parâmetro utilizado para formar a mensagem.
	 */
	public String getParametro1()
	{
		return parametro1;
	}

	/**
	 * Obtém o segundo parâmetro utilizado para formar a mensagem.
	 */
	public String getParametro2()
	{
		return parametro2;
	}

	/**
	 * Obtém o terceiro parâmetro utilizado para formar a mensagem.
	 */
	public String getParametro3()
	{
		return parametro3;
	}

	/**
	 * Obtém o quarto parâmetro utilizado para formar a mensagem.
	 */
	public String getParametro4()
	{
		return parametro4;
	}

	/**
	 * Número de parâmetros da mensagem.
	 */
	public int getQtdParametros()
	{
		int retorno = 0;
		// Returns the position of the highest non-empty parameter, not how many are filled:
		// parametro1 = "" with parametro3 = "x" gives 3. Null and "" both count as empty.
		if(this.parametro4 != null && !"".equals(this.parametro4))
			retorno = 4;
		else if(this.parametro3 != null && !"".equals(this.parametro3))
			retorno = 3;
		else if(this.parametro2 != null && !"".equals(this.parametro2))
			retorno = 2;
		else if(this.parametro1 != null && !"".equals(this.parametro1))
			retorno = 1;
		return retorno;
	}

	/**
	 * Método que computa o hashcode deste objeto.
	 * 
	 */
	
	@Override
	public int hashCode()
	{
		// Uses exactly the fields compared in equals, so change both together. 1231 and 1237 are
		// what Boolean.hashCode returns for true and false. The fields are mutable, so a bundle
		// changed after insertion into a hash-based collection may no longer be found.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chaveCodigo == null) ? 0 : chaveCodigo.hashCode());
		result = prime * result + ((mensagem == null) ? 0 : mensagem.hashCode());
		result = prime * result + ((parametro1 == null) ? 0 : parametro1.hashCode());
		result = prime * result + (parametro1ChaveCodigo ? 1231 : 1237);
		result = prime * result + ((parametro2 == null) ? 0 : parametro2.hashCode());
		result = prime * result + (parametro2ChaveCodigo ? 1231 : 1237);
		result = prime * result + ((parametro3 == null) ? 0 : parametro3.hashCode());
		result = prime * result + (parametro3ChaveCodigo ? 1231 : 1237);
		result = prime * result + ((parametro4 == null) ? 0 : parametro4.hashCode());
		result = prime * result + (parametro4ChaveCodigo ? 1231 : 1237);
		return result;
	}

	/**
	 * Informa se o primeiro parâmetro deve ser traduzido. 
	 */
	public boolean isParametro1ChaveCodigo()
	{
		return this.parametro1ChaveCodigo;
	}

	/**
	 * Informa se o segundo parâmetro deve ser traduzido. 
	 */
	public boolean isParametro2ChaveCodigo()
	{
		return this.parametro2ChaveCodigo;
	}

	/**
	 * Informa se o terceiro parâmetro deve ser traduzido. 
	 */
	public boolean isParametro3ChaveCodigo()
	{
		return this.parametro3ChaveCodigo;
	}

	/**
	 * Informa se o quarto parâmetro deve ser traduzido. 
	 */
	public boolean isParametro4ChaveCodigo() 
	{
		return this.parametro4ChaveCodigo;
	}

	/**
	 * Método que "zera" o conteúdo desta mensagem.
	 */
	public void reset()
	{
		// Strings go back to null, not the "" the constructors use. A reset bundle is therefore
		// not equal to new MensagemBundle(null, null), whose parameters are "". Flags return to
		// true.
		this.mensagem = null;
		this.chaveCodigo = null;
		this.parametro1 = null;
		this.parametro1ChaveCodigo = true;
		this.parametro2 = null;
		this.parametro2ChaveCodigo = true;
		this.parametro3 = null;
		this.parametro3ChaveCodigo = true;
		this.parametro4 = null;
		this.parametro4ChaveCodigo = true;
	}

	/**
	 * Define a chave de código para tradução da mensagem.
	 * 
	 */
	public void setChaveCodigo(String pChaveCodigo)
	{
		this.chaveCodigo = pChaveCodigo;
	}

	/**
	 * Define a mensagem.
	 */
	public void setMensagem(String pMensagem)
	{
		this.mensagem = pMensagem;
	}

	/**
	 * Informa o primeiro parâmetro utilizado para formar a mensagem.
	 * 
	 * @param pParametro1
	 */
	public void setParametro1(String pParametro1)
	{
		// Accepts null or "". Both mean absent to getQtdParametros, but equals treats them as
		// different.
		this.parametro1 = pParametro1;
	}

	/**
	 * Informa se o primeiro parâmetro da mensagem deve ser traduzido. 
	 * 
	 * @param pParametro1ChaveCodigo
	 */
	public void setParametro1ChaveCodigo(boolean pParametro1ChaveCodigo) 
	{
		this.parametro1ChaveCodigo = pParametro1ChaveCodigo;
	}

	/**
	 * Informa o segundo parâmetro utilizado para formar a mensagem.
	 * 
	 * @param pParametro2
	 */
	public void setParametro2(String pParametro2)
	{
		this.parametro2 = pParametro2;
	}

	/**
	 * Informa se o segundo parâmetro da mensagem deve ser traduzido. 
	 * 
	 * @param pParametro2ChaveCodigo
	 */
	public void setParametro2ChaveCodigo(boolean pParametro2ChaveCodigo) 
	{
		this.parametro2ChaveCodigo = pParametro2ChaveCodigo;
	}

	/**
	 * Informa o terceiro parâmetro utilizado para formar a mensagem.
	 * 
	 * @param pParametro3
	 */
	public void setParametro3(String pParametro3)
	{
		this.parametro3 = pParametro3;
	}

	/**
	 * Informa se o terceiro parâmetro da mensagem deve ser traduzido. 
	 * 
	 * @param pParametro3ChaveCodigo
	 */
	public void setParametro3ChaveCodigo(boolean pParametro3ChaveCodigo)
	{
		this.parametro3ChaveCodigo = pParametro3ChaveCodigo;
	}

	/**
	 * Informa o quarto parâmetro utilizado para formar a mensagem.
	 * 
	 * @param pParametro4
	 */
	public void setParametro4(String pParametro4)
	{
		this.parametro4 = pParametro4;
	}

	/**
	 * Informa se o quarto parâmetro da mensagem deve ser traduzido. 
	 * 
	 * @param pParametro4ChaveCodigo
	 */
	public void setParametro4ChaveCodigo(boolean pParametro4ChaveCodigo)
	{
		this.parametro4ChaveCodigo = pParametro4ChaveCodigo;
	}
}
