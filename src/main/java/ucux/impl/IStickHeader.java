package ucux.impl;

/**
 * The pinyin key and the letter header under which a contact row is grouped.
 */
public interface IStickHeader {

    String getPYCode();

    String getFirstChar();

    String getHeaderString();
}
