/*
 * Pairs each attachment type constant with its MIME type string, read through getTipo.
 * AnexoByteArray falls back to OctetStream, the generic binary type, when no type is given.
 */
package br.com.eldavo.framework.mailer.bean;

public enum MimeTypeEnum {
    OctetStream("application/octet-stream"),

    HTML("text/html"),

    CSS("text/css"),

    TextPlain("text/plain"),

    XML("text/xml"),

    Richtext("text/richtext"),

    PDF("application/pdf"),

    ZIP("application/zip"),

    MSWord("application/msword"),

    MSExcel("application/vnd.ms-excel"),

    MSPowerPoint("application/vnd.ms-powerpoint"),

    JPEG("image/jpeg"),

    GIF("image/gif"),

    PNG("image/png"),

    TIFF("image/tiff"),

    AudioMPEG("audio/mpeg"),

    VideoMPEG("video/mpeg"),

    MOV("video/quicktime");

    private final String tipo;

    MimeTypeEnum(final String pTipo) {
        tipo = pTipo;
    }

    /**
     * Returns the MIME string fixed at construction, e.g. HTML gives text/html.
     */
    public String getTipo() {
        return tipo;
    }
}
