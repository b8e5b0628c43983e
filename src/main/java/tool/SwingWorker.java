/*
 * Runs construct on a new thread and then queues finished on the Swing event thread. Each call to
 * start makes a new thread.
 */
package tool;

import javax.swing.SwingUtilities;

/**
 * 時間のかかる処理を別スレッドで実行するクラスです。<br>
 * start() で construct() を別スレッドで実行し、終了後に finished() をイベントスレッドで実行します。
 */
public abstract class SwingWorker {
  private Thread thread;

  /** 別スレッドで実行する処理です。 */
  public abstract Object construct();

  /** construct() の終了後にイベントスレッドで実行する処理です。 */
  public void finished() {}

  /** 処理を開始します。 */
  public void start() {
    thread = new Thread(new Runnable() {
      public void run() {
        // The return value is dropped, and if construct throws, finished is never queued.
        construct();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finished();
          }
        });
      }
    });
    thread.start();
  }

  /** 処理中のスレッドに割り込みます。 */
  public void interrupt() {
    thread.interrupt();
  }
}
