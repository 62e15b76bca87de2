package br.com.eldavo.framework.gui.to;

/**
 * Codes are explicit and do not follow declaration order: Like1 (13) and Like2 (14) sit between
 * Like (1) and Igual (2). Both factory methods return the first match, so codes and names must
 * stay unique.
 */
public enum Operador {
	
    /**
     * Representa operador vazio
     */
    Vazio("Vazio", 0, true),
    /**
     * Representa operador "<something> like <something-else>"
     */
    Like("Contém", 1, true),

    /**
     * Representa operador "<something> like <something-else>"
     */
    Like1("Termina com", 13, true),

    /**
     * Representa operador "<something> like <something-else>"
     */
    Like2("Começa com", 14, true),

    /**
     * Representa operador "<something> = <something-else>"
     */
    Igual("Igual", 2, true),

    /**
     * Representa operador "<something> > <something-else>"
     */
    Maior("Maior", 3, true),

    /**
     * Representa operador "<something> <= <something-else>"
     */
    MenorIgual("Menor ou Igual", 4, true),

    /**
     * Representa operador "<something> >= <something-else>"
     */
    MaiorIgual("Maior ou Igual", 5, true),

    /**
     * Representa operador "<something> < <something-else>"
     */
    Menor("Menor", 6, true),
    
    /**
     * Representa operador "<something> in (<something-else>)"
     */
    In("Pertence a", 7, true),
    
    /**
     * Representa operador "<something> not in (<something-else>)"
     */
    NotIn("Não Pertence a", 8, true),
    
    /**
     * DataCorrente, UltimaSemana and MesCorrente are the only constants created with operadorComum
     * false.
     */
    DataCorrente("Data Corrente", 9, false),
    
    UltimaSemana("Última Semana", 10, false),
    
    MesCorrente("Mês Corrente", 11, false),
    
    Diferente("Diferente", 12, true),
    
    NaoVazio("Não vazio", 15, true);
    /**
     * Nome do operador.
     */
    private String nome;

    /**
     * Código do operador.
     */
    private int codigo;

    /**
     * Indicador de operador comum, ou seja todos os operadores, exceto os
     * customizados por data.
     */
    private boolean operadorComum;

    /**
     * Método de fábrica para criação da Enum Operador.
     * 
     * @param pCodigo Código do operador.
     * @return Operador corresponte ao código.
     */
    public static Operador factory(int pCodigo) {
        // The match uses the codigo field rather than ordinal(), so reordering constants does not
        // change lookup. A code with no match, such as 16, returns null and throws nothing.
        Operador retorno = null;
        // The code is read on every call, so a value changed through setCodigo takes effect here
        // right away.
        if (pCodigo == Operador.Like.getCodigo()) {
            retorno = Operador.Like;
        } else if (pCodigo == Operador.Igual.getCodigo()) {
            retorno = Operador.Igual;
        } else if (pCodigo == Operador.Maior.getCodigo()) {
            retorno = Operador.Maior;
        } else if (pCodigo == Operador.MaiorIgual.getCodigo()) {
            retorno = Operador.MaiorIgual;
        } else if (pCodigo == Operador.Menor.getCodigo()) {
            retorno = Operador.Menor;
        } else if (pCodigo == Operador.MenorIgual.getCodigo()) {
            retorno = Operador.MenorIgual;
        } else if (pCodigo == Operador.In.getCodigo()) {
            retorno = Operador.In;
        } else if (pCodigo == Operador.NotIn.getCodigo()) {
            retorno = Operador.NotIn;
        } else if (pCodigo == Operador.DataCorrente.getCodigo()) {
            retorno = Operador.DataCorrente;
        } else if (pCodigo == Operador.UltimaSemana.getCodigo()) {
            retorno = Operador.UltimaSemana;
        } else if (pCodigo == Operador.MesCorrente.getCodigo()) {
            retorno = Operador.MesCorrente;
        } else if (pCodigo == Operador.Diferente.getCodigo()) {
            retorno = Operador.Diferente;
        } else if (pCodigo == Operador.Like1.getCodigo()) {
            retorno = Operador.Like1;
        } else if (pCodigo == Operador.Like2.getCodigo()) {
            retorno = Operador.Like2;
        } else if (pCodigo == Operador.Vazio.getCodigo()) {
            retorno = Operador.Vazio;
        } else if (pCodigo == Operador.NaoVazio.getCodigo()) {
            retorno = Operador.NaoVazio;
        }
        return retorno;
    }

    /**
     * Método de fábrica para criação da Enum Operador.
     * 
     * @param pNome Nome do operador, pode ser diferente da chave.
     * @return Operador corresponte ao nome.
     */
    public static Operador factory(String pNome) {
        Operador retorno = null;
        // A null pNome throws NullPointerException here. The comparison ignores case but keeps
        // accents, so "menor ou igual" resolves to MenorIgual, while a name without the accent,
        // like "Nao vazio" for NaoVazio, returns null.
        if (pNome.equalsIgnoreCase(Operador.Like.getNome())) {
            retorno = Operador.Like;
        } else if (pNome.equalsIgnoreCase(Operador.Igual.getNome())) {
            retorno = Operador.Igual;
        } else if (pNome.equalsIgnoreCase(Operador.Maior.getNome())) {
            retorno = Operador.Maior;
        } else if (pNome.equalsIgnoreCase(Operador.MaiorIgual.getNome())) {
            retorno = Operador.MaiorIgual;
        } else if (pNome.equalsIgnoreCase(Operador.Menor.getNome())) {
            retorno = Operador.Menor;
        } else if (pNome.equalsIgnoreCase(Operador.MenorIgual.getNome())) {
            retorno = Operador.MenorIgual;
        } else if (pNome.equalsIgnoreCase(Operador.In.getNome())) {
            retorno = Operador.In;
        } else if (pNome.equalsIgnoreCase(Operador.NotIn.getNome())) {
            retorno = Operador.NotIn;
        } else if (pNome.equalsIgnoreCase(Operador.DataCorrente.getNome())) {
            retorno = Operador.DataCorrente;
        } else if (pNome.equalsIgnoreCase(Operador.UltimaSemana.getNome())) {
            retorno = Operador.UltimaSemana;
        } else if (pNome.equalsIgnoreCase(Operador.MesCorrente.getNome())) {
            retorno = Operador.MesCorrente;
        } else if (pNome.equalsIgnoreCase(Operador.Diferente.getNome())) {
            retorno = Operador.Diferente;
        } else if (pNome.equalsIgnoreCase(Operador.Like1.getNome())) {
            retorno = Operador.Like1;
        } else if (pNome.equalsIgnoreCase(Operador.Like2.getNome())) {
            retorno = Operador.Like2;
        } else if (pNome.equalsIgnoreCase(Operador.Vazio.getNome())) {
            retorno = Operador.Vazio;
        } else if (pNome.equalsIgnoreCase(Operador.NaoVazio.getNome())) {
            retorno = Operador.NaoVazio;
        }
        return retorno;
    }

    /**
     * Construtor.
     * 
     * @param pNome
     *            do Operador do Criterio.
     * @param pCodigo
     *            do Operador do Criterio.
     * @param pOperadorComum
     *            se o operador é comum ou não.
     */
    private Operador(String pNome, int pCodigo, boolean pOperadorComum) {
        // Values set here are only the starting state, because the public setters below can
        // overwrite them later.
        nome = pNome;
        codigo = pCodigo;
        operadorComum = pOperadorComum;
    }

    /**
     * Getter para código.
     * 
     * @return código da Enum Operador.
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * Getter para nome.
     * 
     * @return nome da Enum Operador.
     */
    public String getNome() {
        return nome;
    }

    /**
     * Indicador de Operador comum.
     * 
     * @return True se o operador não for customizado, false caso contrário.
     */
    public boolean isOperadorComum() {
        return operadorComum;
    }

    /**
     * Setter do campo código.
     * 
     * @param pCodigo
     *            código a ser atribuído à Enum Operador.
     */
    public void setCodigo(int pCodigo) {
        // Enum constants are single JVM-wide instances, so this and the other setters change the
        // operator for every caller. The factory lookups then match on the new value.
        this.codigo = pCodigo;
    }

    /**
     * Setter do campo nome.
     * 
     * @param pNome
     *            nome a ser atribuído à Enum Operador.
     */
    public void setNome(String pNome) {
        this.nome = pNome;
    }

    /**
     * Setter do indicador de operador comum.
     * 
     * @param pOperadorComum
     *            se o operador é comum ou não.
     */
    public void setOperadorComum(boolean pOperadorComum) {
        this.operadorComum = pOperadorComum;
    }

}
