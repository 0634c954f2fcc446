/*
 * Adapts SqlContext to MySQL. It supplies the driver class, the default port, an escape table for
 * string literals, LIMIT/OFFSET paging, a MID-based substring, a primary-key clause and hex
 * literals for binary inserts. It also produces the column-type clauses used in CREATE TABLE for
 * numeric, character and binary fields. The type_* methods choose a definition from the field's
 * JDBC type id and dataSize, returning null when the size is beyond the ranges they handle. Only
 * type_NUMBER falls back to the base class, for types other than TINYINT, NUMERIC and DECIMAL. The
 * escape map is built on its first request and reused afterwards.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode.Unicode;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

/**
 *
 * データ型は以下の通り
 * NUMBER   --  DECIMAL
 * CHAR     --  CHAR(n)
 *              文字数 -- 255 以下
 * VARCHAR  --  VARCHAR(n)
 *              文字数 -- 65,535 以下
 * TEXT     --  TINYTEXT       --  最大文字数 -- 2^8 - 1    = 255
 *              TEXT           --  最大文字数 -- 2^16 - 1   = 65,535
 *              MEDIUMTEXT     --  最大文字数 -- 2^24 - 1   = 16,777,215 (16MB)
 *              LONGTEXT       --  最大文字数 -- 2^32 - 1   = 4,294,967,295 (4GB)
 * BINARY   --  BINARY(n)
 *              バイト数 -- 255 以下
 * VARBINARY  --  VARBINARY(n)
 *              バイト数 -- 65,535 以下
 * BLOB     --  TINYBLOB       --  最大文字数 -- 2^8 - 1    = 255 バイト
 *              BLOB           --  最大文字数 -- 2^16 - 1   = 65,535 バイト
 *              MEDIUMBLOB     --  最大文字数 -- 2^24 - 1   = 16,777,215 バイト (16MB)
 *              LONGBLOB       --  最大文字数 -- 2^32 - 1   = 4,294,967,295 バイト (4GB)
 *
 *
 * equalとisnullは共有値としてキャッシュしているか
 * set limit文の設定する場所はcreateSelect()だけでよいか?
 *   ストアドのサポートは必須? --  未対応
 *
 */
public
class SqlContext_MySQL
  extends SqlContext {

  static public final String DRIVER_CLASS_NAME = "com.mysql.jdbc.Driver";
  static public final String DRIVER_CLASS_NAME_v8 = "com.mysql.cj.jdbc.Driver";
  static public final String[] DRIVER_CLASS_NAMES = { DRIVER_CLASS_NAME, };
  static public final int PORT_DEFAULT = 3306;

  /**
   * getEscapeCharacterMap fills this lazily and caches it on the instance; it maps each special
   * character to the sequence written in its place inside a literal.
   */
  private Map<Character, String> escapeCharacterMap;

  /*******************************************************************
   * Construction
   ******************************************************************/
  public
  SqlContext_MySQL(SqlConstants.DatabaseProduct databaseProduct) {
    super( databaseProduct );
  }

  /*******************************************************************
   * Properties
   ******************************************************************/
  @Override
  public
  String[] getDriverClassNames() {
    return DRIVER_CLASS_NAMES;
  }

  @Override
  public
  int getDefaultPort() {
    return PORT_DEFAULT;
  }

  /*******************************************************************
   * Override methods
   ******************************************************************/
  boolean NO_BACKSLASH_ESCAPES = true;

  @Override
  public
  Map<Character, String> getEscapeCharacterMap() {
    if (escapeCharacterMap == null) {
      escapeCharacterMap = new HashMap<Character, String>();
      // Control characters get a backslash prefix in both quote modes; for example, a tab becomes
      // a backslash followed by the tab.
      escapeCharacterMap.put(Unicode.BS.char_, "" + Unicode.reverseSolidus.char_ + Unicode.BS.char_);
      escapeCharacterMap.put(Unicode.HT.char_, "" + Unicode.reverseSolidus.char_ + Unicode.HT.char_);
      escapeCharacterMap.put(Unicode.LF.char_, "" + Unicode.reverseSolidus.char_ + Unicode.LF.char_);
      escapeCharacterMap.put(Unicode.FF.char_, "" + Unicode.reverseSolidus.char_ + Unicode.FF.char_);
      escapeCharacterMap.put(Unicode.CR.char_, "" + Unicode.reverseSolidus.char_ + Unicode.CR.char_);
      if (NO_BACKSLASH_ESCAPES) {
	escapeCharacterMap.put(Unicode.quotationMark.char_, "" + Unicode.quotationMark.char_ + Unicode.quotationMark.char_);
	escapeCharacterMap.put(Unicode.apostrophe.char_, "" + Unicode.apostrophe.char_ + Unicode.apostrophe.char_);
      } else {
	escapeCharacterMap.put(Unicode.quotationMark.char_, "" + Unicode.reverseSolidus.char_ + Unicode.quotationMark.char_);
	escapeCharacterMap.put(Unicode.apostrophe.char_, "" + Unicode.reverseSolidus.char_ + Unicode.apostrophe.char_);
      }
    }
    return escapeCharacterMap;
  }

  @Override
  public
  String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition)
    throws Exception {
    String definition = null;
    // TINYINT is widened to SMALLINT. NUMERIC or DECIMAL with dataSize 10 and decimalDigit 2 gives
    // "NUMERIC(10, 2)", while a dataSize above 65 leaves the definition null.
    switch (mmdField.sqlTypeId) {
    case Types.TINYINT: {
      definition = "SMALLINT";
      break;
    }
    case Types.NUMERIC:
    case Types.DECIMAL: {
      if (mmdField.dataSize <= 65) {
	definition = "NUMERIC(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
      }
      break;
    }
    default: {
      definition = super.type_NUMBER(mmdField, definitionCondition);
    }
    }
    return definition;
  }

  @Override
  public
  String type_CHAR(MmdField mmdField, SqlDefinitionCondition definitionCondition)
    throws Exception {
    String definition = null;
    // Type ids not listed in this switch yield null, since no default branch delegates to the base
    // class.
    switch (mmdField.sqlTypeId) {
    case Types.CHAR:
    case Types.NCHAR: {
      if (mmdField.dataSize <= 255) {
	definition = "CHAR(" + mmdField.dataSize + ")";
      }
      break;
    }
    case Types.VARCHAR:
    case Types.NVARCHAR:
    case Types.LONGVARCHAR:
    case Types.LONGNVARCHAR: {
      // The long variants are mapped to VARCHAR as well, with the size text from
      // SqlUtil.toSizeStr, as long as dataSize does not exceed 65535.
      if (mmdField.dataSize <= 65535) {
	definition = "VARCHAR" + SqlUtil.toSizeStr(mmdField.dataSize);
      }
      break;
    }
    case Types.CLOB:
    case Types.NCLOB: {
      // CLOB sizes pick the first text type whose bound covers dataSize: 300 gives TEXT and 100000
      // gives MEDIUMTEXT, while sizes beyond the last bound yield null.
      if (mmdField.dataSize <= 255) {
	definition = "TINYTEXT";
      } else if (mmdField.dataSize <= 65535) {
	definition = "TEXT";
      } else if (mmdField.dataSize <= 16777255) {
	definition = "MEDIUMTEXT";
      } else if (mmdField.dataSize <= 4294967295L) {
	definition = "LONGTEXT";
      }
      break;
    }
    }
    return definition;
  }

  @Override
  public
  String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition)
    throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.BINARY: {
      if (mmdField.dataSize <= 255) {
	definition = "BINARY" + SqlUtil.toSizeStr(mmdField.dataSize);
      }
      break;
    }
    case Types.VARBINARY: {
      // VARBINARY is emitted as a BLOB type chosen by size, like LONGVARBINARY and BLOB below, not
      // as VARBINARY(n); 1000 bytes gives BLOB.
      if (mmdField.dataSize <= 65535) {
	definition = "BLOB";
      } else if (mmdField.dataSize <= 16777255) {
	definition = "MEDIUMBLOB";
      } else if (mmdField.dataSize <= 4294967295L) {
	definition = "LONGBLOB";
      }
      break;
    }
    case Types.LONGVARBINARY:
    case Types.BLOB: {
      if (mmdField.dataSize <= 65535) {
	definition = "BLOB";
      } else if (mmdField.dataSize <= 16777255) {
	definition = "MEDIUMBLOB";
      } else if (mmdField.dataSize <= 4294967295L) {
	definition = "LONGBLOB";
      }
      break;
    }
    }
    return definition;
  }

  /*******************************************************************
   * Public methods
   ******************************************************************/
  /**
   * {@inheritDoc}
   */
  @Override
  public
  String getTimestampFormatForUpdate() {
    return "yyyy-MM-dd HH:mm:ss";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public
  String getDateFormatForCondition() {
    return "yyyy-MM-dd";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public
  String setLimit(String srcSql, int limit, int offset)
    throws Exception {
    StringBuilder sb = new StringBuilder(srcSql.length() + 20);
    sb.append(srcSql);
    // The same paging rule applies: values of zero or less drop their clause, so limit 50, offset
    // 100 gives "... LIMIT 50 OFFSET 100".
    if (limit > 0) {
      sb.append(" LIMIT ").append(limit);
    }
    if (offset > 0) {
      sb.append(" OFFSET ").append(offset);
    }
    return sb.toString();
  }

  @Override
  public
  String func_substring(String columnName, int startIndex, int length)
    throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("MID(");
    sb.append(columnName);
    sb.append(",").append(startIndex);
    // A length of zero or less omits the length argument, which the two-argument overload relies
    // on: func_substring("name", 3) gives "MID(name,3)".
    if (length > 0) {
      sb.append(",").append(length);
    }
    sb.append(")");
    return sb.toString();
  }

  @Override
  public
  String func_substring(String columnName, int startIndex)
    throws Exception {
    return this.func_substring(columnName, startIndex, -1);
  }

  @Override
  public
  String createCreateTableQuery_primaryKey(MmdModel mmdModel, String lineSep)
    throws Exception {
    StringBuilder sb = new StringBuilder();
    MmdIndex primaryKey = mmdModel.getPrimaryIndex();
    // Without a primary index the result is an empty string; with columns a and b it is "PRIMARY
    // KEY (a, b)" followed by lineSep.
    if (primaryKey != null) {
      sb.append("PRIMARY KEY");
      sb.append(" (");
      for (int i = 0; i < primaryKey.indexElementList.size(); i++) {
	MmdIndexElement indexElement = primaryKey.indexElementList.get(i);
	if (i > 0) {
	  sb.append(", ");
	}
	sb.append(indexElement.columnName);
      }
      sb.append(")");
      sb.append(lineSep);
    }
    return sb.toString();
  }

  @Override
  public
  String createBinaryInsert(byte[] bytes)
    throws Exception {
    // The bytes become a hex string, quoted by BcStringUtil.singleQuotation and wrapped in
    // UNHEX(...) so MySQL converts it back to binary.
    String hex = new String(Hex.encodeHex(bytes));
    return "UNHEX(" + BcStringUtil.singleQuotation(hex) + ")";
  }

}
