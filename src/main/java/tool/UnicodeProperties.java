package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 文字コードを指定してプロパティファイルを読み込むクラスです。
 */
public class UnicodeProperties extends Properties {

  /**
   * 指定された文字コードでプロパティファイルを読み込みます。
   *
   * @param in 入力ストリームです。
   * @param encoding 文字コード名です。(例: UTF-16)
   * @throws IOException 読み込みに失敗した場合
   */
  public void load(InputStream in, String encoding) throws IOException {
    load(new InputStreamReader(in, encoding));
  }
}
