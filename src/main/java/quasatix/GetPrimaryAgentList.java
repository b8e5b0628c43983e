/*
 * Collects agent addresses from proxy.txt in the working folder into a set that keeps file order.
 * readProxyFile fills the set, and getProxys hands out that same set rather than a copy.
 */
package quasatix;

import autoraidclass.IPEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 既知の管理エージェントの一覧を proxy.txt から読み出すクラスです。
 */
public class GetPrimaryAgentList {
  MainFrame parent;

  /** 管理エージェントの一覧です。 */
  Set proxys = new LinkedHashSet();

  public GetPrimaryAgentList(MainFrame parent) {
    this.parent = parent;
  }

  /**
   * proxy.txt を一行一アドレスとして読み込みます。ファイルがない場合は空の一覧になります。
   *
   * @throws IOException 読み込みに失敗した場合
   */
  public void readProxyFile() throws IOException {
    File file = new File("proxy.txt");
    if (!file.exists()) return;
    BufferedReader in = new BufferedReader(new FileReader(file));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        // Lines are trimmed and blank ones are skipped, and a second read adds to the entries
        // already held.
        if (line.trim().length() > 0) proxys.add(new IPEntry(line.trim()));
      }
    } finally {
      in.close();
    }
  }

  /** 管理エージェントの一覧を戻します。 */
  public Set getProxys() {
    return proxys;
  }
}
