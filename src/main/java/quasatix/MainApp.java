/*
 * Holds only the program entry point, which creates, centres and shows the main window.
 */
package quasatix;

/**
 * ＲＡＩＤ管理ツールを起動するクラスです。
 */
public class MainApp {

  /** メイン画面を作成し、画面の中央に表示します。 */
  public static void main(String[] args) {
    MainFrame frame = new MainFrame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
}
