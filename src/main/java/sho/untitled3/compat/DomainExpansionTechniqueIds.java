/*
 * Technique numbers used as registry keys for cast motions. DEFAULT (0) is both the key that
 * allRegistered files the default animation under and the number returned when no technique can be
 * resolved.
 */
package sho.untitled3.compat;

/**
 * 영역전개 시전 모션 등록에 쓰이는 술식 번호 상수.
 */
public final class DomainExpansionTechniqueIds {
    public static final int DEFAULT = 0;
    public static final int GOJO = 2;
    public static final int OKKOTSU_YUTA = 5;
    public static final int SUKUNA = 6;
    public static final int MAHITO = 7;
    public static final int JOGO = 8;
    public static final int TSUKUMO = 9;
    public static final int ISHIGORI_RYU = 12;
    public static final int KASHIMO = 16;
    public static final int URO_TAKAKO = 38;

    private DomainExpansionTechniqueIds() {
    }
}
